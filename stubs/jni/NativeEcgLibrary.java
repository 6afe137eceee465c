// Stand-in for libNativeECG, the native ECG algorithm library behind the JNI class
// com.obrozo.ecg.NativeECG (not served): the simple values that com.obrozo.ecg.TGLibECG reads,
// computed in Java from the samples added (512 a second): a smoothed wave (mean of the last five
// samples), R peaks (BeatDetector), the R-R interval in ms when a beat ends one, the heart rate of the
// last interval, a robust rate (median of the last eight), the average rate, the SDNN in ms and the
// count of intervals. One state per process, as in the library. Mood, stress, heart age and signal
// quality are not here. Joined to the JNI class under Robolectric by
// src/test/java/com/obrozo/ecg/ShadowNativeECG.
package jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeEcgLibrary {
    private static final int RATE = 512;

    private static BeatDetector beats = new BeatDetector(RATE);
    private static final List<Integer> rr = new ArrayList<>();
    private static final int[] recent = new int[5];
    private static long count;
    private static boolean peak;
    private static int newInterval = -1;

    public static synchronized void init() {
        beats = new BeatDetector(RATE);
        rr.clear();
        Arrays.fill(recent, 0);
        count = 0;
        peak = false;
        newInterval = -1;
    }

    public static synchronized void addSample(int sample) {
        recent[(int) (count++ % recent.length)] = sample;
        long last = beats.lastBeat();
        peak = beats.add(sample);
        newInterval = -1;
        if (peak && last >= 0) {
            newInterval = (int) ((beats.lastBeat() - last) * 1000 / RATE);
            rr.add(newInterval);
        }
    }

    public static synchronized int smoothedRaw() {
        int sum = 0;
        int n = (int) Math.min(count, recent.length);
        for (int i = 0; i < n; i++) {
            sum += recent[i];
        }
        return n == 0 ? 0 : sum / n;
    }

    public static synchronized int rrInterval() {
        return newInterval;
    }

    public static synchronized int isRPeak() {
        return peak ? 1 : 0;
    }

    /** Rate of the last interval, -1 before the first. */
    public static synchronized int heartRate() {
        return rr.isEmpty() ? -1 : 60000 / rr.get(rr.size() - 1);
    }

    public static synchronized int robustHeartRate() {
        if (rr.isEmpty()) {
            return -1;
        }
        List<Integer> last = new ArrayList<>(rr.subList(Math.max(0, rr.size() - 8), rr.size()));
        java.util.Collections.sort(last);
        return 60000 / last.get(last.size() / 2);
    }

    public static synchronized int averageHeartRate() {
        return rr.isEmpty() ? 0 : (int) Math.round(60000 / mean());
    }

    public static synchronized int sdnn() {
        if (rr.isEmpty()) {
            return 0;
        }
        double mean = mean();
        double square = 0;
        for (int interval : rr) {
            square += (interval - mean) * (interval - mean);
        }
        return (int) Math.round(Math.sqrt(square / rr.size()));
    }

    public static synchronized int intervals() {
        return rr.size();
    }

    private static double mean() {
        double sum = 0;
        for (int interval : rr) {
            sum += interval;
        }
        return sum / rr.size();
    }
}
