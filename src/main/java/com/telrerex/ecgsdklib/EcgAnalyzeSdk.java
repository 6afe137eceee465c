/*
 * Java binding for the native "ecg_sdk" ECG analysis library, exposed as a single lazily created
 * instance. Most methods are native calls that pass samples, file names and arrays to the library.
 * The library reports results back by calling the private Type* methods, and each of these
 * forwards to whichever listener was last registered through the matching setter.
 */
package com.telrerex.ecgsdklib;

public class EcgAnalyzeSdk {
    static {
        // The library loads once, when the class is first initialized, so every native method
        // below can be bound before any instance exists.
        System.loadLibrary("ecg_sdk");
    }
    /**
     * These int codes identify kinds of measurement results. Their numbering is fixed and shared
     * with the native side.
     */
    public static final int ECG_TYPE_HEART_RATE = 0;
    public static final int ECG_TYPE_RDETECT = 1;
    public static final int ECG_TYPE_BREATH_RATE = 2;
    public static final int ECG_TYPE_ABNORMAL = 3;
    public static final int ECG_TYPE_EMOTION = 4;
    public static final int ECG_TYPE_SNS = 5;
    public static final int ECG_TYPE_PNS = 6;
    public static final int ECG_TYPE_STRESS_INDEX = 7;
    public static final int ECG_TYPE_KHMI = 8;
    public static final int ECG_TYPE_HEART_AGE = 9;
    public static final int ECG_TYPE_HRV_SDNN = 10;
    public static final int ECG_TYPE_PREMATURE_BEAT = 11;
    public static final int ECG_TYPE_AVERAGE_HR = 12;
    public static final int ECG_TYPE_RESET_APP = 13;
    public static final int ECG_TYPE_MAX_HEART_RATE = 14;
    public static final int ECG_TYPE_MIN_HEART_RATE = 15;
    public static final int ECG_TYPE_THIS_TEST_INVALID = 16;
    public static final int ECG_TYPE_THIS_TEST_Astril = 17;
    public static final int ECG_TYPE_THIS_TEST_KM = 18;
    public static final int ECG_TYPE_THIS_TEST_Disfrm = 19;
    public static final int ECG_TYPE_PACKET_LOST = 20;//心电丢包数目
    public static final int ECG_TYPE_TIME_IN_SEC = 21;//心电数据时间，单位秒

    /**
     * The field is volatile so that the unlocked check in getInstance never sees a partly built
     * instance.
     */
    private static volatile EcgAnalyzeSdk ecgAnalyzeSdk = null;

    /**
     * Double-checked locking: the lock is taken only while the field is still null, so the
     * constructor and its native init run once per process.
     */
    public static EcgAnalyzeSdk getInstance() {
        if (ecgAnalyzeSdk == null) {
            synchronized (EcgAnalyzeSdk.class) {
                if (ecgAnalyzeSdk == null) {
                    ecgAnalyzeSdk = new EcgAnalyzeSdk();
                }
            }
        }
        return ecgAnalyzeSdk;
    }

    private EcgAnalyzeSdk() {
        // The native state is initialized here, before the instance is published to any caller.
        EcgAnalyzeSdkInit();
    }

    private native void EcgAnalyzeSdkInit();

    //设置工作模式
    public native void SetMode(int mode);

    public native void EcgAnalyzeSdkCheckInput(int value);

    public native void ThirdPartFilterOutput(double value);

    public native void EcgSynAnalyzeTarFile(String strFileName);

    public native void EcgAnalyzeSdkCheckMakeReportFile();

    //设置人名称
    public native void SetPersonName(String strPersonName);

    public native void EcgAnalyzeSdkPackReportFile(String strLoginUid);

    public native void EcgAnalyzeSdkUnPackReportFile(String strFileName);

    public native int AnalyzeHeartPrint();

    public native void EcgAnalyzeSdkCheckSmoothedInput(int value);

    public native void EcgAnalyzeSdkCheckStop();

    public interface CallBackCheckRealTimeEcg {
        void callBackCheckRealTimeEcg(int value);
    }

    //由native层回调
    private void TypeCallBackCheckRealTimeEcg(int value) {
        // With no listener registered, the value is dropped. Registering a new listener replaces
        // the old one, because only one is kept.
        if (callBackCheckRealTimeEcg != null) {
            callBackCheckRealTimeEcg.callBackCheckRealTimeEcg(value);
        }
    }

    public void setCallBackCheckRealTimeEcg(CallBackCheckRealTimeEcg callBackCheckRealTimeEcg) {
        this.callBackCheckRealTimeEcg = callBackCheckRealTimeEcg;
    }

    private CallBackCheckRealTimeEcg callBackCheckRealTimeEcg;

    public native void EcgAnalyzeSdkCheckStart(String FileName);

    /**
     * 返回文件名
     */
    public native String EcgAnalyzeSdkCheckMakeReportFileEx();

    public native String EcgSympEngine(String strData);

    /**
     * 加载AI神经网络的tar包文件
     */
    public native int SetAiNeuralNetWorkTarFile(String strData);

    /**
     * 得到AI的版本号
     */
    public native int GetAiNeuralNetWorkVersion();

    public native int GetUnitsFromMillimeterX(int nIndex, String CH);

    public native int GetUnitsFromMillimeterY(int nIndex, String CH);

    /**
     * 设置某一份心电档案
     */
    public native void SetHeartPrintEcgFile(String strFile);

    /**
     * The native call receives both string arrays and the header, and returns an int index.
     */
    public native int GetMatchedHeartPrintDeepIdIndex(String[] strData, String[] strInfo, String strHeader);

    public native double[] GetMatchedHeartPrintDeepIdInfoRatios();

    public native int[] GetMatchedHeartPrintDeepIdInfoIsSames();

    public native String GetCurrHeartPrintDeepId();

    /**
     * The caller supplies the output arrays and passes them by reference, so the native side can
     * fill them.
     */
    public native int EcgAnalyzeSdkGetEcgDataFromFile(String FileName, int iOffset, int iHeadBlankLen, int[] i1, int[] ECG);

    public native int EcgAnalyzeSdkGetRawEcgDataFromFile(String FileName, int iOffset, int iHeadBlankLen, int[] i1);

    public native int EcgAnalyzeSdkGetEcgDataLength(String FileName);

    /**
     * The mark count and the sPos and iType arrays are passed together, and each array is filled
     * in place.
     */
    public native void EcgAnalyzeSdkGetMark(String strFile, int iMarkCount, int[] sPos, int[] iType);

    public native int EcgAnalyzeSdkGetMarkCount(String strFile);

    public interface CallBackEcgDataAbnormal {
        void callBackEcgDataAbnormal(int nPos, int nType);
    }

    public void setCallBackEcgDataAbnormal(CallBackEcgDataAbnormal callBackEcgDataAbnormal) {
        this.callBackEcgDataAbnormal = callBackEcgDataAbnormal;
    }

    private CallBackEcgDataAbnormal callBackEcgDataAbnormal;

    public interface CallBackThirdPartFilterInput {
        void callBackThirdPartFilterInput(double value);
    }

    public void setCallBackThirdPartFilterInput(CallBackThirdPartFilterInput callBackThirdPartFilterInput) {
        this.callBackThirdPartFilterInput = callBackThirdPartFilterInput;
    }

    private CallBackThirdPartFilterInput callBackThirdPartFilterInput;

    public interface CallBackTypeDouble {
        void callBackTypeDouble(int type, double value);
    }

    public void setCallBackTypeDouble(CallBackTypeDouble callBackTypeDouble) {
        this.callBackTypeDouble = callBackTypeDouble;
    }

    private CallBackTypeDouble callBackTypeDouble;

    //由native层回调
    private void TypeCallBackEcgDataAbnormal(int nPos, int nType) {
        // The same null check and forwarding pattern applies to each native-invoked dispatcher
        // below.
        if (callBackEcgDataAbnormal != null) {
            callBackEcgDataAbnormal.callBackEcgDataAbnormal(nPos, nType);
        }
    }

    //由native层回调
    private void TypeCallBackThirdPartFilterInput(double value) {
        if (callBackThirdPartFilterInput != null) {
            callBackThirdPartFilterInput.callBackThirdPartFilterInput(value);
        }
    }

    //由native层回调
    private void TypeCallBackTypeDouble(int type, double value) {
        if (callBackTypeDouble != null) {
            callBackTypeDouble.callBackTypeDouble(type, value);
        }
    }
}
