package com.prilerix.framework_model.patient.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * One formatter is shared by all methods. The pattern stops at seconds, so milliseconds are
     * lost on a format and parse round trip.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // 经格式化再解析，去掉毫秒部分
    public static Date dateFromMillis(long TimeInMillis) {
        // Returns null if parsing fails. For example, 1500 ms gives the same date as 1000 ms.
        Date date = null;
        try {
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

    /**
     * Returns null instead of throwing when the text does not match the pattern.
     */
    public static Date parseDate(String value) {
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new formatter on each call and lets ParseException reach the caller, unlike
     * parseDate.
     */
    public static Date parseDateWithPattern(String value, String pattern) throws ParseException {
        SimpleDateFormat sdf4 = new SimpleDateFormat(pattern);
        return sdf4.parse(value);
    }

    /**
     * 判断当前小时数（东八区）是否在 [start, end) 区间内
     */
    public static boolean isHourInRange(int start, int end) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

        //当前小时数（东八区）
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // For example, (8, 21) is true from 08:00 to 20:59. If start is not below end, this never
        // returns true.
        if (hour >= start && hour < end) {
            return true;
        } else {
            return false;
        }
    }

}
