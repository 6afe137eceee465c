/*
 * Converts between beat timing and heart rate: averaging gaps between beat positions into beats
 * per minute, and turning a bpm string into milliseconds.
 */
package com.prilerix.ecg.device;

import android.text.TextUtils;

public class HeartRateUtils {

    public static int calculateHeartRate(int[] heartRates) {

        if (heartRates == null) return -1;

        double totalSpacing = 0.0;
        if (heartRates.length >= 3) {
            for (int i = 0; i < heartRates.length - 1; i++) {
                double intervalMs = heartRates[i + 1] - heartRates[i];
                // Treats 300 units as one second; e.g. positions 0, 300, 600 give a mean gap of
                // 1.0 s and 60 bpm.
                intervalMs /= 300.0;
                totalSpacing += intervalMs;
            }
            totalSpacing /= (heartRates.length - 1);
            return (int) Math.round(60 / totalSpacing);
        } else {
            return -1;
        }
    }

    /**
     * 将心率值转换为与上一个心跳间隔的毫秒数
     */
    public static int bpmToIntervalMs(String heartRate) throws NumberFormatException {
        // Empty input or any '-' gives 0; e.g. "75" gives 800 ms.
        if (!TextUtils.isEmpty(heartRate) && !heartRate.contains("-")) {
            int rate = Integer.valueOf(heartRate);
            return (int) (((float) 60 / rate) * 1000);
        }
        return 0;
    }
}
