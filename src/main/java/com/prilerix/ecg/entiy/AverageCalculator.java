/*
 * Keeps a running int sum and count of the accepted values and returns their integer mean on
 * demand.
 */
package com.prilerix.ecg.entiy;

public class AverageCalculator {
    private int sum;
    private int count;

    /**
     * 累加一个数值；无法解析或为 0 的值不计入平均值。
     *
     * @param value
     */
    public void addValue(String value) {
        int valueToAdd;
        try {
            valueToAdd = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            valueToAdd = 0;
        }
        if (valueToAdd != 0) {
            sum += valueToAdd;
            count++;
        }
    }

    /**
     * Integer division truncates: "70" and "75" give 145 / 2 = 72. With no accepted values, the
     * method returns 0 rather than dividing by zero.
     */
    public int getAverage() {
        if (count == 0) {
            return 0;
        }


        return sum / count;
    }
}
