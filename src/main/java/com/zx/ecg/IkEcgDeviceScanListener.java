package com.zx.ecg;

/**
 * A supported ECG device found by IkEcgManager.startBlueDeviceScan, on the main thread. deviceId
 * is its serial number.
 */
public interface IkEcgDeviceScanListener {

    void onEcgScanDeviceData(String deviceId, String deviceName);
}
