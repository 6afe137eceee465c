package com.prilerix.framework_common.display;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算：解析、比较与按日/周/月推算。Weeks start on Monday; months are numbered 1..12.
 * Parsing failures give null, except isSameDay which reports them.
 */
public class DateUtil2 {

    /**
     * 周一到周日
     */
    public static final String[] WEEK_DAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * True when the whole text is a valid date in the given format.
     */
    public static boolean matchesFormat(String dateStr, String fmt) {
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        sdf.setLenient(false);
        try {
            sdf.parse(dateStr);
            return dateStr.length() == fmt.length();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * An empty format means yyyy-MM-dd.
     */
    public static Date parseDate(String dateStr, String fmt) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            return new SimpleDateFormat(TextUtils.isEmpty(fmt) ? DATE_FORMAT : fmt).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date toDate(String dateStr, String fmt) {
        return parseDate(dateStr, fmt);
    }

    public static Date parseDateTime(String dateStr) {
        return parseDate(dateStr, DATE_TIME_FORMAT);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Number of calendar days between the two dates, whichever comes first.
     */
    public static int daysBetween(Date first, Date second) {
        long a = startOfDay(first).getTimeInMillis();
        long b = startOfDay(second).getTimeInMillis();
        // Rounded, so a daylight-saving hour does not lose a day.
        return (int) Math.round(Math.abs(b - a) / (24d * 60 * 60 * 1000));
    }

    /**
     * 从给定日期（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss）到今天的天数
     */
    public static int daysUntilNow(String dateStr) {
        Date date = dateStr != null && dateStr.length() > DATE_FORMAT.length()
                ? parseDateTime(dateStr) : parseDate(dateStr, DATE_FORMAT);
        return daysBetween(date, new Date());
    }

    public static boolean isSameDay(String first, String second) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        return isSameDay(sdf.parse(first), sdf.parse(second));
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(String dateStr, String fmt) {
        Date date = parseDate(dateStr, fmt);
        return date != null && isSameDay(date, new Date());
    }

    public static boolean isToday(String dateTime) {
        return isToday(dateTime, DATE_TIME_FORMAT);
    }

    public static boolean isYesterday(String dateTime) {
        Date date = parseDateTime(dateTime);
        return date != null && isSameDay(date, addDays(-1, new Date()));
    }

    public static boolean isThisWeek(String dateStr, String fmt) {
        Date date = parseDate(dateStr, fmt);
        if (date == null) {
            return false;
        }
        return !date.before(currentWeekStart()) && !startOfDay(date).getTime().after(currentWeekEnd());
    }

    public static boolean isThisYear(String dateStr, String fmt) {
        Date date = parseDate(dateStr, fmt);
        return date != null && getYear(date) == getYear(new Date());
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = calendar(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addDays(int days, Date date) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addToDate(int days, Date date) {
        return addDays(days, date);
    }

    public static Date addWeeks(int weeks, Date date) {
        return add(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    public static Date addMonths(int months, Date date) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date getDateAfterDays(int days) {
        return addDays(days, new Date());
    }

    public static Date getDateAfterMonths(int months) {
        return addMonths(months, new Date());
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /**
     * 1..12
     */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getWeekOfYear(Date date) {
        return calendar(date).get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The last day of the date's month.
     */
    public static Date toMonthEnd(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static Date currentWeekStart() {
        Calendar calendar = startOfDay(new Date());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date currentWeekEnd() {
        return addDays(6, currentWeekStart());
    }

    public static Date currentMonthStart() {
        Calendar calendar = startOfDay(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date currentMonthEnd() {
        return toMonthEnd(new Date());
    }

    /**
     * The first day of the given month (1..12) of this year.
     */
    public static Date monthStartOfYear(int month) {
        Calendar calendar = startOfDay(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getTime();
    }

    public static Date monthEndOfYear(int month) {
        return toMonthEnd(monthStartOfYear(month));
    }
}
