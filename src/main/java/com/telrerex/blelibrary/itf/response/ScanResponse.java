package com.telrerex.blelibrary.itf.response;

import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.bean.BLEBean;

/**
 * Scan results from either scan API, and the accepted device built from one.
 */
public interface ScanResponse {

    void MsgonLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void returnBLEBean(BLEBean bean, int rssi);
}
