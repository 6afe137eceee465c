// Stand-in for libecg_sdk, the native ECG analysis library behind the JNI class
// com.telrerex.ecgsdklib.EcgAnalyzeSdk (not served): a check's analysis computed in Java from the
// samples it is given (512 a second, in µV), as far as the app reads it. Each R peak (BeatDetector)
// gives the heart rate of the last four beats; 5 s without a beat marks the check invalid. When the
// check stops: the average, highest and lowest rate, the SDNN of the R-R intervals, premature beats
// (an R-R under 80 % of the eight before), a stress index (100 less the SDNN in ms, 0 to 100) and the
// breathing rate (the ECG's mean between beats wanders with each breath: its swings are counted).
// The values go back through the SDK object's callback methods, as the native code calls them.
// The symptom engine turns the values (JSON) into findings. Nothing else of the library is here.
// Joined to the JNI class under Robolectric by src/test/java/com/telrerex/ecgsdklib/ShadowEcgAnalyzeSdk.
package jni;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrerex.ecgsdklib.EcgAnalyzeSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EcgSdkLibrary {
    public static final int RATE = 512;

    private final EcgAnalyzeSdk sdk;
    private BeatDetector beats;
    private final List<Integer> rr = new ArrayList<>();
    private final List<Double> baseline = new ArrayList<>();
    private long sinceBeat;
    private long beatSum;
    private boolean invalid;
    private int premature;

    public EcgSdkLibrary(EcgAnalyzeSdk sdk) {
        this.sdk = sdk;
        checkStart();
    }

    public void checkStart() {
        beats = new BeatDetector(RATE);
        rr.clear();
        baseline.clear();
        sinceBeat = 0;
        beatSum = 0;
        invalid = false;
        premature = 0;
    }

    public void checkInput(int microvolts) {
        long last = beats.lastBeat();
        beatSum += microvolts;
        sinceBeat++;
        if (beats.add(microvolts)) {
            invalid = false;
            if (last >= 0) {
                int interval = (int) ((beats.lastBeat() - last) * 1000 / RATE);
                if (rr.size() >= 3 && interval < 0.8 * mean(rr.subList(Math.max(0, rr.size() - 8), rr.size()))) {
                    premature++;
                    callback("TypeCallBackEcgDataAbnormal", (int) beats.lastBeat(), 1);
                }
                rr.add(interval);
                baseline.add((double) beatSum / sinceBeat);
                callback("TypeCallBackTypeDouble", EcgAnalyzeSdk.ECG_TYPE_HEART_RATE,
                        60000 / mean(rr.subList(Math.max(0, rr.size() - 4), rr.size())));
            }
            beatSum = 0;
            sinceBeat = 0;
        } else if (!invalid && beats.count() - Math.max(last, 0) > 5 * RATE) {
            invalid = true;
            callback("TypeCallBackTypeDouble", EcgAnalyzeSdk.ECG_TYPE_THIS_TEST_INVALID, 1.0);
        }
    }

    public void checkStop() {
        if (rr.size() < 2) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int interval : rr) {
            min = Math.min(min, interval);
            max = Math.max(max, interval);
        }
        double mean = mean(rr);
        double square = 0;
        for (int interval : rr) {
            square += (interval - mean) * (interval - mean);
        }
        double sdnn = Math.sqrt(square / rr.size());
        value(EcgAnalyzeSdk.ECG_TYPE_AVERAGE_HR, 60000 / mean);
        value(EcgAnalyzeSdk.ECG_TYPE_MAX_HEART_RATE, 60000.0 / min);
        value(EcgAnalyzeSdk.ECG_TYPE_MIN_HEART_RATE, 60000.0 / max);
        value(EcgAnalyzeSdk.ECG_TYPE_HRV_SDNN, sdnn);
        value(EcgAnalyzeSdk.ECG_TYPE_PREMATURE_BEAT, premature);
        value(EcgAnalyzeSdk.ECG_TYPE_STRESS_INDEX, Math.max(0, Math.min(100, 100 - sdnn)));
        value(EcgAnalyzeSdk.ECG_TYPE_BREATH_RATE, breathRate(baseline, rr));
    }

    /**
     * The findings for the values of a check (hrmean, pbcnt as text), a JSON list of
     * {sympcode, name, suggestion}.
     */
    public String sympEngine(String values) {
        JsonObject val = new JsonParser().parse(values).getAsJsonObject();
        JsonArray symptoms = new JsonArray();
        int hr = number(val.get("hrmean"));
        if (hr > 0 && hr < 60) {
            symptoms.add(symptom("SB", "窦性心动过缓", "心率偏慢，如有头晕、乏力等不适，请及时就医。"));
        } else if (hr > 100) {
            symptoms.add(symptom("ST", "窦性心动过速", "心率偏快，请注意休息，避免剧烈运动和浓茶咖啡；持续过快请及时就医。"));
        }
        if (number(val.get("pbcnt")) > 0) {
            symptoms.add(symptom("PB", "早搏", "检测到早搏，请避免劳累和情绪激动；频繁出现请及时就医。"));
        }
        if (symptoms.size() == 0 && hr > 0) {
            symptoms.add(symptom("N", "窦性心律", "本次心电未见明显异常，请保持良好的作息和运动习惯。"));
        }
        return symptoms.toString();
    }

    private static JsonObject symptom(String code, String name, String suggestion) {
        JsonObject symptom = new JsonObject();
        symptom.addProperty("sympcode", code);
        symptom.addProperty("name", name);
        symptom.addProperty("suggestion", suggestion);
        return symptom;
    }

    private static int number(JsonElement text) {
        try {
            return text == null || text.isJsonNull() ? 0 : Integer.parseInt(text.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Breaths a minute from the swings of the series (one a beat) about its mean, each past a third
     * of its spread (at least 10 µV): two swings a breath, timed over whole breaths.
     */
    static double breathRate(List<Double> series, List<Integer> rr) {
        double mean = 0;
        for (double v : series) {
            mean += v / series.size();
        }
        double square = 0;
        for (double v : series) {
            square += (v - mean) * (v - mean) / series.size();
        }
        double band = Math.max(10, Math.sqrt(square) / 3);
        List<Long> swings = new ArrayList<>();
        int side = 0;
        long at = 0;
        for (int i = 0; i < series.size(); i++) {
            at += rr.get(i);
            double v = series.get(i);
            int now = v > mean + band ? 1 : v < mean - band ? -1 : side;
            if (side != 0 && now != side) {
                swings.add(at);
            }
            side = now;
        }
        int last = (swings.size() - 1) / 2 * 2;
        return last <= 0 ? 0 : last / 2 * 60000.0 / (swings.get(last) - swings.get(0));
    }

    private static double mean(List<Integer> values) {
        double sum = 0;
        for (int v : values) {
            sum += v;
        }
        return sum / values.size();
    }

    private void value(int type, double value) {
        callback("TypeCallBackTypeDouble", type, value);
    }

    /** Calls the SDK object's callback method by name, as the native code does. */
    private void callback(String name, Object... args) {
        try {
            for (Method method : EcgAnalyzeSdk.class.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    method.invoke(sdk, args);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
