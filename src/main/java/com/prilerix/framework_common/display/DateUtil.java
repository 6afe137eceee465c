/*
 * Formats and parses date-time strings for display, mostly around the "yyyy-MM-dd HH:mm:ss"
 * pattern, and builds chat-list labels, a last-measurement label and a greeting based on the hour.
 * Most methods build a fresh SimpleDateFormat for each call. The default-pattern helpers share the
 * single static dateTimeFormat. The chat helpers first ask DateUtil2 whether the string is a full
 * timestamp, then pick an output pattern and pass through reformatDate, which parses with one
 * pattern and formats with another. The hour checks read the clock in fixed GMT+08:00, while the
 * same-day checks compare against Calendar.getInstance() in the device's default zone.
 */
package com.prilerix.framework_common.display;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Uses the device's default locale and time zone for both formatting and parsing.
     */
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 默认格式化
     */
    public static String formatDefault(long ts) {
        // DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return dateTimeFormat.format(ts);
    }

    public static String formatMillis(long ts, String fmt) throws ParseException {
        // Because normalizeDate already truncates to fmt's precision, the result equals
        // formatDate(new Date(ts), fmt).
        return formatDate(normalizeDate(ts, fmt), fmt);
    }

    public static String reformatDateString(String datetime, String fmt) throws ParseException {
        // The input must match the default pattern, or a ParseException is thrown to the caller.
        Date date = dateTimeFormat.parse(datetime);
        return new SimpleDateFormat(fmt).format(date);
    }

    /**
     * 默认格式解析，失败返回null
     */
    public static Date parseDefault(String source) {
        try {
            return dateTimeFormat.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A string that fails to parse yields null, which toMillis(String) then turns into 0.
        return null;
    }

    /**
     * 字符串转时间戳，失败返回0  yyyy-MM-dd HH:mm:ss
     *
     */
    public static long toMillis(String datetime) {
        try {
            // A null string makes parse throw NullPointerException, which parseDefault does not
            // catch; the catch below turns it into 0.
            Date date = parseDefault(datetime);
            if (date == null) {
                return 0L;
            }
            return toMillis(date);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 传入ts和日期格式，按该格式格式化后再解析回Date
     *
     */
    public static Date normalizeDate(long ts, String fmt) throws ParseException {
        // Round-trips through the pattern to drop finer fields. Example: fmt "yyyy-MM-dd" turns
        // any timestamp into local midnight of the same day.
        Date date = new Date(ts);
        String temp = formatDate(date, fmt);
        return parseDate(temp, fmt);
    }

    /**
     * A source that does not match fmt throws ParseException.
     */
    public static long parseToMillis(String source, String fmt) throws ParseException {
        Date date = parseDate(source, fmt);
        if (date == null) {
            return 0L;
        }

        return toMillis(date);
    }

    /**
     * 传入时间戳，格式化时间格式,不含今天
     *
     */
    public static String formatChatDateNoToday(String dateStr) throws ParseException{
        // With isnoToday true, a timestamp from today is shown as "MM-dd" instead of "今天".
        return formatChatDate(dateStr, true);
    }

    /**
     * 按指定格式格式化Date
     *
     */
    public static String formatDate(Date date, String fmt){
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        return sdf.format(date);
    }

    /**
     * 传入时间戳，格式化时间格式,含年月日
     *
     */
    public static String formatChatDateTime(String dateStr) throws ParseException{
        // With false, timestamps always come out as "MM-dd HH:mm", including today's.
        return formatChatTime(dateStr, false);
    }

    public static Date parseDate(String datetime, String fmt) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over instead of failing.
        return sdf.parse(datetime);
    }

    public static String formatChatDate(String dateStr, boolean isnoToday) throws ParseException{
        if(TextUtils.isEmpty(dateStr))
            return "";

        String reformaStr = "";
        if(DateUtil2.matchesFormat(dateStr,"yyyy-MM-dd HH:mm:ss")){//是时戳
            String dateformat = "";
            //这一天
            if(!isnoToday && DateUtil2.daysBetween(DateUtil2.parseDateTime(dateStr), Calendar.getInstance().getTime()) == 0){
                return "今天";
            }else {
                dateformat = "MM-dd";
            }
            reformaStr = reformatDate(dateStr, dateformat, "yyyy-MM-dd HH:mm:ss");
        }else{//不是时戳直接作为日期处理
            // Strings that are not full timestamps must be "yyyy-MM-dd"; anything else throws
            // ParseException.
            reformaStr = reformatDate(dateStr, "yyyy-MM-dd", "yyyy-MM-dd");
        }

        return reformaStr;
    }

    /**
     * 用于日期/时戳类型的字符串转成对应格式化的日期/时戳字符串
     *
     */
    public static String reformatDate(String unformatDate, String fmt, String resolveFmt) throws ParseException{
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        // Parses with resolveFmt and formats with fmt. A ParseException from the parse propagates
        // to the caller.
        return format.format(parseDate(unformatDate, resolveFmt));
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 算一下当前时间在不在某段specialHours内
     */
    public static boolean isInHourRange(int specialHoursStart, int specialHoursEnd){

        boolean canShow = false;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));     //时区必须要对（中国是GMT+0800)
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Start is inclusive and end exclusive, so (9, 18) is true from 09:00 through 17:59. A
        // range that wraps past midnight, such as (22, 6), never matches.
        if((hour>=specialHoursStart) && (hour<specialHoursEnd)){
            canShow = true;
        }

        return canShow;
    }

    public static String getGreeting(){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));	//时区必须要对（中国是GMT+0800)
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String greeting = "";
        // Hour bands are 4–5, 6–8, 9–10, 11–12 and 13–17. Hours 18 through 3 all fall into the
        // final else branch.
        if((hour>=4) && (hour<6)){
            greeting = "凌晨好！";
        }else if((hour>=6) && (hour<9)){
            greeting = "早上好！";
        }else if((hour>=9) && (hour<11)){
            greeting = "上午好！";
        }else if(hour>=11 && hour<13){
            greeting = "中午好！";
        }else if(hour>=13 && hour<18){
            greeting = "下午好！";
        }else{
            greeting = "晚上好！";
        }

        return greeting;
    }

    public static String formatLastMeasureTime(String chatTime) {
        // This default is returned both for empty input and when parsing fails.
        String resultTimeStr = "您还没有进行过测量哦！";
        if(TextUtils.isEmpty(chatTime)){
            return resultTimeStr;
        }else{
            try {
                boolean isToday = DateUtil2.isToday(chatTime);
                boolean isYesterday = DateUtil2.isYesterday(chatTime);
                // Today and yesterday show only "HH:mm" after a prefix; any other day shows
                // "yyyy-MM-dd HH:mm".
                if (isToday || isYesterday) {
                    String temp = reformatDate(chatTime, "HH:mm", "yyyy-MM-dd HH:mm:ss");
                    resultTimeStr = isToday ? "今日 " + temp : "昨日 " + temp;
                } else {
                    resultTimeStr = reformatDate(chatTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return resultTimeStr;
    }

    /**
     * 传入时间戳，格式化时间格式,含年月日
     *
     */
    public static String formatChatTime(String dateStr, boolean showTimeIfToday) throws ParseException{
        if(TextUtils.isEmpty(dateStr))
            return "";

        String reformaStr = "";
        if(DateUtil2.matchesFormat(dateStr,"yyyy-MM-dd HH:mm:ss")){//是时戳
            String dateformat = "";
            // When showTimeIfToday is set, a same-day timestamp shows only its "HH:mm".
            if(showTimeIfToday && DateUtil2.daysBetween(DateUtil2.parseDateTime(dateStr), Calendar.getInstance().getTime())==0){
                dateformat = "HH:mm";
            }else {
                dateformat = "MM-dd HH:mm";
            }
            reformaStr = reformatDate(dateStr, dateformat, "yyyy-MM-dd HH:mm:ss");
        }else{//不是时戳直接作为日期处理
            // A date-only input parses to midnight, so it shows with "00:00" as its time.
            reformaStr = reformatDate(dateStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        }

        return reformaStr;
    }
}
