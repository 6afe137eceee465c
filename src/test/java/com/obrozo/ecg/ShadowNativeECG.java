// Joins the JNI class NativeECG to the Java stand-in of its missing native library
// (stubs/jni/NativeEcgLibrary) under Robolectric, the app's host: listed in robolectric.properties,
// it has the class instrumented, where System.loadLibrary does nothing (so loadLibraryException
// stays 0) and each native method calls the method of the same name here. Natives not here return
// nothing.
package com.obrozo.ecg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jni.NativeEcgLibrary;

@Implements(value = NativeECG.class, isInAndroidSdk = false)
public class ShadowNativeECG {
    @Implementation
    protected static void tgECGInit() {
        NativeEcgLibrary.init();
    }

    @Implementation
    protected static void tgECGAddSample(int sample) {
        NativeEcgLibrary.addSample(sample);
    }

    @Implementation
    protected static int tgECGGetSmoothedRaw() {
        return NativeEcgLibrary.smoothedRaw();
    }

    @Implementation
    protected static int tgECGGetRRint() {
        return NativeEcgLibrary.rrInterval();
    }

    @Implementation
    protected static int tgECGGetHeartRate() {
        return NativeEcgLibrary.heartRate();
    }

    @Implementation
    protected static int tgECGGetHRRobust() {
        return NativeEcgLibrary.robustHeartRate();
    }

    @Implementation
    protected static int tgECGIsRPeak() {
        return NativeEcgLibrary.isRPeak();
    }

    @Implementation
    protected static int tgECGComputeHeartRateNow() {
        return NativeEcgLibrary.averageHeartRate();
    }

    @Implementation
    protected static int tgECGComputeHRVNow() {
        return NativeEcgLibrary.sdnn();
    }

    @Implementation
    protected static int tgECGGetTotalRriCount() {
        return NativeEcgLibrary.intervals();
    }
}
