/*
 * Odd-number checks for ints and for numeric strings.
 */
package com.prilerix.edtpatient.push;

public class BitFlags {
    /**
     * 判断某个数是不是奇数
     */
    public static boolean isOdd(int i) {
        // Testing the low bit also handles negatives: -3 & 1 is 1.
        return (i & 1) == 1;
    }

    /**
     * 字符串形式的整数（如 integrity），为空或不是整数时为 false
     */
    public static boolean isOdd(String s) {
        try {
            return isOdd(Integer.parseInt(s.trim()));
        } catch (Exception e) {
            return false;
        }
    }

}
