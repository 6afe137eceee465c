package com.hyphenate.easeui.utils;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * 价格等数值的显示：最多两位小数，去掉末尾的 0，如 120.0 为 "120"，9.5 为 "9.5"。
     */
    public static String Double2String(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
