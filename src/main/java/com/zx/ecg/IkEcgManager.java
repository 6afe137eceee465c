package com.zx.ecg;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prilerix.ecg.entiy.EcgRecord;
import com.telrerex.blelibrary.BLEClient;
import com.telrerex.blelibrary.imp.BLEOperationImp;
import com.telrerex.blelibrary.imp.BleCustomizedImp;
import com.telrerex.blelibrary.itf.BLEDataInterface;
import com.telrerex.blelibrary.itf.BLEStatusInterface;
import com.telrerex.blelibrary.tools.BLETools;
import com.telrerex.ecgsdklib.EcgAnalyzeSdk;
import com.telrerex.utils.GsonUtil;
import com.zx.ecg.bean.EcgSympsBean;
import com.zx.ecg.bean.EcgValBean;
import com.zx.ecg.bean.IkEcgResultBean;
import com.zx.ecg.constant.EcgState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the BLE ECG device: binding (a white list of one device per phone, kept with
 * the huid of the account that bound it), scanning for devices, and the ECG check. A check
 * connects to the bound device through the BLE library, shows its samples (µV, 512 per second)
 * and feeds them to the ECG analysis SDK; after the chosen number of seconds the SDK's values
 * and symptoms make the result. Listener calls are made on the main thread.
 */
public class IkEcgManager {

    public static final int SAMPLE_RATE = 512;
    private static final int WEAK_RSSI = -70;
    private static final String PREFS = "ik_ecg_white_list";

    private static IkEcgManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BLEOperationImp bleOperation;
    private IkEcgListener listener;
    private IkEcgDeviceScanListener scanListener;
    private boolean scanning;
    private boolean checking;
    private EcgAnalyzeSdk sdk;
    private int measureSeconds;
    private int sampleCount;
    private EcgValBean ecgVal;
    private IkEcgResultBean ecgSmartResult;

    private IkEcgManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IkEcgManager getInstance(Context context) {
        if (instance == null) {
            instance = new IkEcgManager(context);
        }
        return instance;
    }

    public void init(boolean showLog, IkEcgListener listener) {
        this.listener = listener;
        dataInterface.setShowLog(showLog);
    }

    public void setBlueDeviceScanListener(IkEcgDeviceScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public IkEcgResultBean getEcgSmartResult() {
        return ecgSmartResult;
    }

    // ---------------------------------------------------------------- white list

    public void addDeviceToWhiteList(Context context, String huid, String deviceId, String deviceName) {
        prefs(context).edit()
                .putString("huid", huid)
                .putString("device_id", deviceId)
                .putString("device_name", deviceName)
                .apply();
    }

    public void removeWhiteList(Context context, String huid) {
        if (TextUtils.equals(huid, prefs(context).getString("huid", null))) {
            prefs(context).edit().clear().apply();
        }
    }

    /**
     * The bound device's serial number, or null when huid has bound none.
     */
    public String getWhiteListDeviceId(String huid) {
        return TextUtils.equals(huid, prefs(context).getString("huid", null))
                ? prefs(context).getString("device_id", null) : null;
    }

    public String getWhiteListDeviceName(String huid) {
        return TextUtils.equals(huid, prefs(context).getString("huid", null))
                ? prefs(context).getString("device_name", null) : null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- scan

    /**
     * Starts looking for devices, unless already looking. Returns 0 or an EcgState error.
     */
    public synchronized int startBlueDeviceScan() {
        if (scanning) {
            return 0;
        }
        int error = checkBluetooth();
        if (error != 0) {
            return error;
        }
        // A check still running is dropped: the scan takes the BLE object over
        if (checking) {
            checking = false;
            sdk.EcgAnalyzeSdkCheckStop();
        }
        scanning = true;
        // Any supported device is accepted and reported; connect mode 1 scans at once
        BLEOperationImp ble = getBle();
        ble.setiBleCustomized(new BleCustomizedImp(context, "", WEAK_RSSI));
        ble.setConnectMode(1);
        ble.initOrReset();
        ble.startBLE();
        return 0;
    }

    public synchronized void stopBlueDeviceScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        closeBle();
    }

    // ---------------------------------------------------------------- check

    /**
     * Starts a check of the given length with the bound device. Returns 0 or an EcgState error;
     * without a bound device the listener gets OnEcgDeviceNoWhiteListEvent.
     */
    public synchronized int startCheck(Context context, int seconds, EcgRecord info) {
        // A check still running is dropped and started again
        if (checking) {
            checking = false;
            sdk.EcgAnalyzeSdkCheckStop();
        }
        int error = checkBluetooth();
        if (error != 0) {
            return error;
        }
        try {
            sdk = EcgAnalyzeSdk.getInstance();
        } catch (LinkageError e) {
            return EcgState.ErrorEcgInit;
        }
        String deviceId = prefs(context).getString("device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            notifyNoWhiteList("未绑定心电设备");
            return 0;
        }

        // A scan still running ends: the check takes the BLE object over
        scanning = false;
        BleCustomizedImp customized = new BleCustomizedImp(this.context, BLETools.DevSn2Mac(deviceId), WEAK_RSSI);
        customized.setDeviceName(prefs(context).getString("device_name", null));
        BLEOperationImp ble = getBle();
        ble.setiBleCustomized(customized);
        ble.setConnectMode(0);
        ble.initOrReset();

        measureSeconds = seconds;
        sampleCount = 0;
        ecgVal = new EcgValBean();
        ecgSmartResult = null;
        sdk.setCallBackTypeDouble(sdkValues);
        sdk.setCallBackEcgDataAbnormal(sdkAbnormal);
        sdk.SetPersonName(info == null || info.getName() == null ? "" : info.getName());
        File file = new File(this.context.getFilesDir(), "ecg/" + System.currentTimeMillis() + ".ecg");
        file.getParentFile().mkdirs();
        sdk.EcgAnalyzeSdkCheckStart(file.getAbsolutePath());
        checking = true;
        ble.startBLE();
        return 0;
    }

    public synchronized void stopCheck() {
        if (checking) {
            checking = false;
            sdk.EcgAnalyzeSdkCheckStop();
        }
        closeBle();
    }

    private synchronized void finishCheck() {
        checking = false;
        sdk.EcgAnalyzeSdkCheckStop();
        IkEcgResultBean result = new IkEcgResultBean();
        result.setEcgval(ecgVal);
        String symptoms = sdk.EcgSympEngine(GsonUtil.buildGson().toJson(ecgVal));
        List<EcgSympsBean> list = TextUtils.isEmpty(symptoms) ? null
                : GsonUtil.buildGson().<List<EcgSympsBean>>fromJson(symptoms, new TypeToken<List<EcgSympsBean>>() {
        }.getType());
        result.setEcgsymps(list == null ? new ArrayList<EcgSympsBean>() : list);
        ecgSmartResult = result;
        post(() -> {
            if (listener != null) {
                listener.OnEcgCheckEnd(result);
            }
        });
    }

    // ---------------------------------------------------------------- BLE

    private int checkBluetooth() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return EcgState.ErrorEcgLocationPermission;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null || manager.getAdapter() == null) {
            return EcgState.ErrorEcgBluetoothInit;
        }
        return 0;
    }

    private BLEOperationImp getBle() {
        if (bleOperation == null) {
            BLEClient.getInstance().setBleDataInterface(dataInterface);
            bleOperation = new BLEOperationImp(context);
            bleOperation.setBleStatusInterface(statusInterface);
        }
        return bleOperation;
    }

    private void closeBle() {
        if (bleOperation != null) {
            bleOperation.stopBle();
            bleOperation.closeConnect();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void notifyState(final int state, final String desc) {
        post(() -> {
            if (listener != null) {
                listener.OnReciveEcgState(state, desc, null);
            }
        });
    }

    private void notifyNoWhiteList(final String message) {
        post(() -> {
            if (listener != null) {
                listener.OnEcgDeviceNoWhiteListEvent(message);
            }
        });
    }

    private void notifyFound(final String deviceId, final String deviceName) {
        post(() -> {
            if (scanListener != null) {
                scanListener.onEcgScanDeviceData(deviceId, deviceName);
            }
        });
    }

    /**
     * The serial number in the manufacturer specific data: "6B69" and then the decimal code of
     * each character (see BLETools.deviceSn2menuSpecificData).
     */
    private static String serialOf(String manufacturerSpecificData) {
        if (manufacturerSpecificData == null || !manufacturerSpecificData.startsWith("6B69")) {
            return manufacturerSpecificData;
        }
        StringBuilder serial = new StringBuilder();
        for (int i = 4; i + 2 <= manufacturerSpecificData.length(); i += 2) {
            try {
                serial.append((char) Integer.parseInt(manufacturerSpecificData.substring(i, i + 2)));
            } catch (NumberFormatException e) {
                return manufacturerSpecificData;
            }
        }
        return serial.toString();
    }

    // Link states are only reported while a check runs
    private final BLEStatusInterface statusInterface = new BLEStatusInterface() {
        @Override
        public void onIsBLEEnable(boolean enable) {
            if (checking) {
                notifyState(enable ? EcgState.EcgStateBLEOpened : EcgState.EcgStateBLENotOpen, null);
            }
        }

        @Override
        public void onBLEDeviceFound() {
            if (checking) {
                notifyState(EcgState.EcgStateDiscoverBLE, null);
                notifyState(EcgState.EcgStateBLEConnecting, null);
            }
        }

        @Override
        public void onBLEConnect() {
            if (checking) {
                notifyState(EcgState.EcgStateBLEConnectSuccess, null);
            }
        }

        @Override
        public void onBLEDisConnect() {
            if (checking) {
                notifyState(EcgState.EcgStateBLEDisconnect, null);
            }
        }

        @Override
        public void onBLEConnectError(int code) {
            if (checking) {
                notifyState(EcgState.EcgStateBLEConnectError, String.valueOf(code));
            }
        }
    };

    private final BLEDataInterface dataInterface = new BLEDataInterface() {
        @Override
        public void CallBackNearbyDevicesFunc(String manuSpecData, String deviceName) {
            if (scanning) {
                notifyFound(serialOf(manuSpecData), deviceName);
            }
        }

        @Override
        public void CallBackFoundNotBoundDevice(String address, BluetoothDevice device) {
            if (scanning) {
                notifyFound(serialOf(address), device.getName());
            } else if (checking) {
                notifyNoWhiteList("发现未绑定的设备");
            }
        }

        @Override
        public void CallBackEcgHeartDataFunc(String manuSpecData, int[] ecgData) {
            synchronized (IkEcgManager.this) {
                if (!checking) {
                    return;
                }
                final int[] samples = ecgData.clone();
                post(() -> {
                    if (listener != null) {
                        for (int sample : samples) {
                            listener.OnReciveEcgData(sample);
                        }
                    }
                });
                for (int sample : samples) {
                    sdk.EcgAnalyzeSdkCheckInput(sample);
                    sampleCount++;
                    if (sampleCount % SAMPLE_RATE == 0) {
                        int left = measureSeconds - sampleCount / SAMPLE_RATE;
                        notifyState(EcgState.EcgStateSeconds, String.valueOf(left));
                        if (left <= 0) {
                            finishCheck();
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void CallBackTooMuchPacketLostFunc(String address, int lossCount) {
            if (checking) {
                notifyState(EcgState.EcgStateShake, String.valueOf(lossCount));
            }
        }

        @Override
        public void CallBackBatteryState(final String address, String batteryStatus) {
            final int level;
            try {
                level = Integer.parseInt(batteryStatus);
            } catch (NumberFormatException e) {
                return;
            }
            post(() -> {
                if (listener != null) {
                    listener.OnReciveSystemEvent(level, address);
                }
            });
            if (checking && level < 20) {
                notifyState(EcgState.EcgStateMachineLowPower, batteryStatus);
            }
        }
    };

    // Values of the analysis, as whole numbers in text
    private final EcgAnalyzeSdk.CallBackTypeDouble sdkValues = new EcgAnalyzeSdk.CallBackTypeDouble() {
        @Override
        public void callBackTypeDouble(int type, double value) {
            String text = String.valueOf(Math.round(value));
            switch (type) {
                case EcgAnalyzeSdk.ECG_TYPE_HEART_RATE:
                    notifyState(EcgState.EcgStateHeartValue, text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_THIS_TEST_INVALID:
                    notifyState(EcgState.EcgStateError, null);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_AVERAGE_HR:
                    ecgVal.setHrmean(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_MAX_HEART_RATE:
                    ecgVal.setHrmax(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_MIN_HEART_RATE:
                    ecgVal.setHrmin(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_BREATH_RATE:
                    ecgVal.setBreath(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_HRV_SDNN:
                    ecgVal.setHrv(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_HEART_AGE:
                    ecgVal.setHeartage(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_STRESS_INDEX:
                    ecgVal.setPressure(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_PREMATURE_BEAT:
                    ecgVal.setPbcnt(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_EMOTION:
                    ecgVal.setMood(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_SNS:
                    ecgVal.setSns(text);
                    break;
                case EcgAnalyzeSdk.ECG_TYPE_PNS:
                    ecgVal.setPns(text);
                    break;
                default:
                    break;
            }
        }
    };

    private final EcgAnalyzeSdk.CallBackEcgDataAbnormal sdkAbnormal = new EcgAnalyzeSdk.CallBackEcgDataAbnormal() {
        @Override
        public void callBackEcgDataAbnormal(int nPos, int nType) {
            ecgVal.setSuspectedflag(true);
        }
    };
}
