/*
 * Formats doubles with at most two decimals and no trailing zeros, so 2.50 becomes "2.5".
 */
package com.prilerix.framework_model.patient.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static String formatDecimal(double value) {
        return new DecimalFormat("#######0.##").format(value);
    }
}
