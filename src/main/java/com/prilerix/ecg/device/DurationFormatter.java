/*
 * Formats a seconds count: empty for zero or less, the plain number under 60, otherwise whole
 * minutes, "min", then any remaining seconds; e.g. 125 gives "2min5".
 */
package com.prilerix.ecg.device;

public class DurationFormatter {

    public static String formatDuration(int duration) {
        String durationTime = "";
        if (duration <= 0) {
            return durationTime;
        }
        if (duration < 60) {
            durationTime = duration + "";
        } else {
            int sec = duration % 60;
            if (sec == 0) {
                durationTime = (duration / 60) + "min";
            } else {
                durationTime = (duration / 60) + "min" + sec + "";
            }
        }
        return durationTime;
    }
}
