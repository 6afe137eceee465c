package com.prilerix.framework_common.display;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 年龄与性别换算
 */
public class AgeUtils {

    /**
     * "M" gives 1 (male); anything else 0.
     */
    public static int parseSex(String sex) {
        return "M".equalsIgnoreCase(sex) ? 1 : 0;
    }

    /**
     * Whole years from a yyyy-MM-dd birthday to today, as text; "" when unknown.
     */
    public static String getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        Date date = DateUtil2.parseDate(birthday.length() > 10 ? birthday.substring(0, 10) : birthday, "yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }
}
