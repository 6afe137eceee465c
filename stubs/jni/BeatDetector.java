// Part of the stand-ins for the ECG native libraries (libecg_sdk, libNativeECG; not served): finds
// the R peaks in an ECG given sample by sample. The slope over 10 ms is squared and summed over
// 80 ms; a beat is the top of that sum once it passes a third of the level of the beats before
// (learned in the first second), at least 250 ms after the last beat. Without a beat for 1.5 s the
// level falls, so that a weaker signal is found again.
package jni;

public class BeatDetector {
    private final int rate;
    private final int lag;
    private final int window;
    private final int refractory;
    private final int[] history;
    private final long[] energy;
    private long sum;
    private long n;
    private double level;
    private long candidateMax;
    private long candidateAt = -1;
    private long lastBeat = -1;

    /**
     * @param rate samples a second
     */
    public BeatDetector(int rate) {
        this.rate = rate;
        lag = Math.max(1, rate / 100);
        window = Math.max(1, rate * 8 / 100);
        refractory = rate / 4;
        history = new int[lag];
        energy = new long[window];
    }

    /**
     * Adds one sample; true when it confirms a beat (its place is {@link #lastBeat()}).
     */
    public boolean add(int sample) {
        long slope = sample - history[(int) (n % lag)];
        history[(int) (n % lag)] = sample;
        long e = n >= lag ? slope * slope : 0;
        sum += e - energy[(int) (n % window)];
        energy[(int) (n % window)] = e;
        long at = n++;
        if (at < rate) {
            level = Math.max(level, sum);
            return false;
        }
        if (at - Math.max(lastBeat, rate) > rate * 3 / 2) {
            level *= 0.999;
        }
        if (candidateAt < 0) {
            if (sum > level / 3 && sum > 0 && (lastBeat < 0 || at - lastBeat >= refractory)) {
                candidateAt = at;
                candidateMax = sum;
            }
            return false;
        }
        if (sum > candidateMax) {
            candidateAt = at;
            candidateMax = sum;
            return false;
        }
        if (sum >= candidateMax / 2) {
            return false;
        }
        level = 0.875 * level + 0.125 * candidateMax;
        lastBeat = candidateAt;
        candidateAt = -1;
        return true;
    }

    /** Index of the sample of the last beat, -1 before the first. */
    public long lastBeat() {
        return lastBeat;
    }

    /** Samples added so far. */
    public long count() {
        return n;
    }

    public int rate() {
        return rate;
    }
}
