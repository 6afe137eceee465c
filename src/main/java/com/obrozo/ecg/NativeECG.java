package com.obrozo.ecg;

/**
 * JNI entry points of the ECG algorithm library. loadLibraryException stays 0 when the library
 * loaded and is 1 when it is missing; TGLibECG checks it before any native call.
 */
public class NativeECG {

    public static int loadLibraryException = 0;

    static {
        try {
            System.loadLibrary("NativeECG");
        } catch (UnsatisfiedLinkError e) {
            loadLibraryException = 1;
        }
    }

    public static native void tgECGInit();

    public static native void tgECGAddSample(int sample);

    public static native int tgECGGetSmoothedRaw();

    public static native int tgECGGetRRint();

    public static native int tgECGGetHeartRate();

    public static native int tgECGGetHRRobust();

    public static native int tgECGIsRPeak();

    public static native int tgECGComputeHeartRateNow();

    public static native int tgECGComputeHRVNow();

    public static native int tgECGComputeMoodNow();

    public static native int tgECGComputeStressNow();

    public static native double[] tgECGStressExportData();

    public static native void tgECGSetStressParam(int gender, int age, int height, int weight, double[] sampleValues);

    public static native void tgECGResetStress();

    public static native int tgECGComputeHeartAge(int age, int recordCount, int[] hrvs, int[] sampleValues);

    public static native String tgECGGetAlgoVersion();

    public static native double tgECGGetSignalQualitySoFar();

    public static native int tgECGGetSignalQuality();

    public static native void tgECGSetSignalQualityThreshold(int threshold);

    public static native int tgECGGetTotalRriCount();
}
