package com.prilerix.framework_common.display;

import java.math.BigDecimal;

/**
 * 金额显示：最多两位小数，去掉末尾的 0（30.0 → "30"，12.5 → "12.5"）
 */
public class PriceFormatter {

    public static String format(double price) {
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * A price given as text; text that is not a number is shown as it is.
     */
    public static String formatPrice(String price) {
        try {
            return format(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }
}
