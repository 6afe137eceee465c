/*
 * Converts between dates, epoch milliseconds and text, mostly through one shared "yyyy-MM-dd
 * HH:mm:ss" formatter in the default time zone. Pattern-taking helpers build a new formatter per
 * call. It also computes day differences and checks an hour window in GMT+8.
 */
package com.prilerix.framework_model.patient.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;

public class DateUtils {
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // 经格式化再解析，去掉毫秒部分
    public static Date dateFromMillis(long TimeInMillis) {
        Date date = null;
        try {
            // Example: 1500 ms formats to a whole second and parses back as 1000 ms. Any failure
            // yields null.
            date = parseDate(formatDate(new Date(TimeInMillis)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatMillis(long value) {
        return dateFormat.format(value);
    }

    public static String formatDate(Date value) {
        return dateFormat.format(value);
    }

    public static Date parseDate(String value) {
        try {
            // Text that does not start in the shared pattern is logged and gives null instead of
            // throwing.
            return dateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date parseDateWithPattern(String value, String pattern) throws ParseException {
        SimpleDateFormat sdf4 = new SimpleDateFormat(pattern);
        return sdf4.parse(value);
    }

    public static Date parse(String value) {
        return parseDate(value);
    }

    public static Date parse(String value, String pattern) throws ParseException {
        return parseDateWithPattern(value, pattern);
    }

    public static String format(long millis, String pattern) {
        // Builds a new formatter on each call, and SimpleDateFormat throws
        // IllegalArgumentException for an invalid pattern.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 当前时间，pattern 为空时按 yyyyMMdd-HHmmss（用作文件名）
     */
    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern == null || pattern.isEmpty() ? "yyyyMMdd-HHmmss" : pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 形式的时间只保留日期部分；其他形式原样返回
     */
    public static String format(String dateTime) {
        Date date = dateTime == null ? null : parseDate(dateTime);
        return date == null ? dateTime : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * end 在 start 之后的天数
     */
    public static int daysBetween(LocalDate start, LocalDate end) {
        // The result is negative when end is before start, and the long difference is cast to int.
        return (int) (end.toEpochDay() - start.toEpochDay());
    }

    /**
     * 判断当前小时数（东八区）是否在 [start, end) 区间内
     */
    public static boolean isHourInRange(int start, int end) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        //当前小时数（东八区）
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Example: isHourInRange(8, 21) is true from 08:00 through 20:59 in GMT+8 and false at
        // 21:00, whatever the device zone.
        if (hour >= start && hour < end) {
            return true;
        } else {
            return false;
        }
    }

}
