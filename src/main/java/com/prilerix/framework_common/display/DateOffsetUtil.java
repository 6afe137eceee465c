package com.prilerix.framework_common.display;

import java.util.Date;

public class DateOffsetUtil {

    /**
     * Now moved by the given number of days (negative = past).
     */
    public static Date daysFromNow(int days) {
        return DateUtil2.addDays(days, new Date());
    }
}
