/*
 * Bridges the older adapter-level LE scan callback to ScanResponse, passing each found device, its
 * signal strength and the raw advertisement bytes straight to MsgonLeScan with no filtering.
 */
package com.telrerex.blelibrary.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.itf.response.ScanResponse;

public class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Receives every scan hit, so it must be non-null.
     */
    private ScanResponse scanResponse;

    public MyLeScanCallback(ScanResponse scanResponse) {
        this.scanResponse = scanResponse;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String msg = "---------MyLeScanCallback---------::onLeScan:";
        msg += device.getAddress() + ",name:" + device.getName() + ",rssi:" + rssi;
        scanResponse.MsgonLeScan(device, rssi, scanRecord);

    }
}
