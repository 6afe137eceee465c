package com.telrerex.blelibrary;

import android.text.TextUtils;

import com.telrerex.blelibrary.callback.algorithm.AlgorithmCallback;
import com.telrerex.blelibrary.itf.BLEDataInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device protocol between the GATT layer (BLEOperationImp, through AlgorithmCallback) and the app
 * (BLEDataInterface). Supported devices advertise a name starting with "ikinloop ecg". A found
 * device is asked to connect; once its services are known the ECG data characteristic is
 * registered for notifications, and once those are on the start command (0x01) is written.
 * Each data notification is one sequence byte followed by the samples in µV, signed 16-bit
 * little endian; a jump in the sequence number counts the packets lost on the way.
 */
public class BLEClient {

    private static final String SUPPORTED_NAME = "ikinloop ecg";
    private static final byte COMMAND_START = 0x01;

    private static BLEClient instance;

    private AlgorithmCallback bleInterface;
    private BLEDataInterface bleDataInterface;
    // Found devices: manufacturer specific data -> name
    private Map<String, String> nearbyDevices = new LinkedHashMap<>();
    // Next expected sequence number per connected device
    private Map<String, Integer> nextSequence = new HashMap<>();

    public static synchronized BLEClient getInstance() {
        if (instance == null) {
            instance = new BLEClient();
        }
        return instance;
    }

    public void setBleInterface(AlgorithmCallback bleInterface) {
        this.bleInterface = bleInterface;
    }

    public BLEDataInterface getBleDataInterface() {
        return bleDataInterface;
    }

    public void setBleDataInterface(BLEDataInterface bleDataInterface) {
        this.bleDataInterface = bleDataInterface;
    }

    public boolean SyncDevIsSupported(String deviceName) {
        return deviceName != null && deviceName.toLowerCase(Locale.US).startsWith(SUPPORTED_NAME);
    }

    public synchronized void OnDeviceFound(String manufacturerSpecificData, String deviceName) {
        nearbyDevices.put(manufacturerSpecificData, deviceName);
        if (bleDataInterface != null) {
            bleDataInterface.CallBackNearbyDevicesFunc(manufacturerSpecificData, deviceName);
        }
        if (bleInterface != null) {
            bleInterface.CallBackStartConnectFunc(manufacturerSpecificData);
        }
    }

    public void OnDeviceReadyForCfg(String manufacturerSpecificData) {
        if (bleInterface != null) {
            bleInterface.CallBackRegisterNotificationFunc(manufacturerSpecificData,
                    Constant.Configure.BLE_ECG_SERVER, Constant.Configure.BLE_ECG_DATA_CHARACTERISTIC);
        }
    }

    public synchronized void OnDeviceReadyForWR(String manufacturerSpecificData) {
        nextSequence.remove(manufacturerSpecificData);
        if (bleInterface != null) {
            bleInterface.CallBackSendWriteCommandFunc(manufacturerSpecificData, new byte[]{COMMAND_START},
                    Constant.Configure.BLE_ECG_SERVER, Constant.Configure.BLE_ECG_COMMAND_CHARACTERISTIC);
        }
    }

    public synchronized void OnNotification(String manufacturerSpecificData, String uuid, int length, byte[] data) {
        if (!TextUtils.equals(uuid, Constant.Configure.BLE_ECG_DATA_CHARACTERISTIC) || length < 1) {
            return;
        }
        int sequence = data[0] & 0xFF;
        Integer expected = nextSequence.get(manufacturerSpecificData);
        nextSequence.put(manufacturerSpecificData, (sequence + 1) & 0xFF);
        if (bleDataInterface == null) {
            return;
        }
        if (expected != null && expected != sequence) {
            bleDataInterface.CallBackTooMuchPacketLostFunc(manufacturerSpecificData, (sequence - expected) & 0xFF);
        }
        int[] samples = new int[(length - 1) / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[1 + 2 * i] & 0xFF) | (data[2 + 2 * i] << 8));
        }
        bleDataInterface.CallBackEcgHeartDataFunc(manufacturerSpecificData, samples);
    }

    public synchronized void OnDeviceDisconnected(String manufacturerSpecificData) {
        nextSequence.remove(manufacturerSpecificData);
    }

    /**
     * Reports every device found since the start again.
     */
    public synchronized void GetNearbyDevices() {
        if (bleDataInterface == null) {
            return;
        }
        for (Map.Entry<String, String> device : nearbyDevices.entrySet()) {
            bleDataInterface.CallBackNearbyDevicesFunc(device.getKey(), device.getValue());
        }
    }

    /**
     * Turns on the logging of the data callbacks.
     */
    public void debug() {
        if (bleDataInterface != null) {
            bleDataInterface.setShowLog(true);
        }
    }
}
