/*
 * Feeds results from the newer scanner API into the same ScanResponse.MsgonLeScan that the older
 * callback uses, so both scan paths reach one handler with the device, the RSSI and the raw
 * advertisement bytes.
 */
package com.telrerex.blelibrary.callback.scan;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.telrerex.blelibrary.itf.response.ScanResponse;

//L扫描响应，高版本用这个
@SuppressLint("NewApi")
public class MyScanCallback extends ScanCallback {
    private ScanResponse scanResponse;

    public MyScanCallback(ScanResponse scanResponse) {
        this.scanResponse = scanResponse;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Null results are dropped before any field of the result is read.
        if (result == null) {
            return;
        }
        String msg = "---------MyScanCallback---------::onScan:";
        msg += result.getDevice().getAddress() + ",name:" + result.getDevice().getName() + ",rssi:" + result.getRssi();

        scanResponse.MsgonLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
    }
}
