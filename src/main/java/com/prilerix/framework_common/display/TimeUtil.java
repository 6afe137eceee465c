package com.prilerix.framework_common.display;

import java.util.Date;

public class TimeUtil {

    public static Date stringToDate(String dateStr, String fmt) {
        return DateUtil2.parseDate(dateStr, fmt);
    }

    public static Date getCurrentDate() {
        return new Date();
    }
}
