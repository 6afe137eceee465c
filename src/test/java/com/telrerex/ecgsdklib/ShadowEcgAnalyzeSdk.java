// Joins the JNI class EcgAnalyzeSdk to the Java stand-in of its missing native library
// (stubs/jni/EcgSdkLibrary) under Robolectric, the app's host: listed in robolectric.properties,
// it has the class instrumented, where System.loadLibrary does nothing and each native method calls
// the method of the same name here. The JNI declarations stay as they are; natives not here return
// nothing.
package com.telrerex.ecgsdklib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import jni.EcgSdkLibrary;

@Implements(value = EcgAnalyzeSdk.class, isInAndroidSdk = false)
public class ShadowEcgAnalyzeSdk {
    @RealObject
    private EcgAnalyzeSdk sdk;
    private EcgSdkLibrary library;

    @Implementation
    protected void EcgAnalyzeSdkInit() {
        library = new EcgSdkLibrary(sdk);
    }

    @Implementation
    protected void EcgAnalyzeSdkCheckStart(String fileName) {
        library.checkStart();
    }

    @Implementation
    protected void EcgAnalyzeSdkCheckInput(int value) {
        library.checkInput(value);
    }

    @Implementation
    protected void EcgAnalyzeSdkCheckStop() {
        library.checkStop();
    }

    @Implementation
    protected String EcgSympEngine(String values) {
        return library.sympEngine(values);
    }
}
