/*
 * Filters scan hits for the library. A device is passed on only if it has a name and BLEClient
 * reports that name as supported. Its manufacturer-specific data is then parsed from the raw
 * advertisement and wrapped with the device in a BLEBean. Subclasses receive the bean and the RSSI
 * through returnBLEBean.
 */
package com.telrerex.blelibrary.imp;

import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.BLEClient;
import com.telrerex.blelibrary.bean.BLEBean;
import com.telrerex.blelibrary.itf.response.ScanResponse;
import com.telrerex.blelibrary.tools.BLETools;

public abstract class EcgScanRespone implements ScanResponse {

    //这里匹配设备
    @Override
    public void MsgonLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        boolean isSupported = BLEClient.getInstance().SyncDevIsSupported(device.getName());
        if (device.getName() != null && isSupported) {
            String manufacturerSpecificData = BLETools.getManufacturerSpecificData(scanRecord);
            BLEBean bleBean = new BLEBean();
            bleBean.setManufacturerSpecificData(manufacturerSpecificData);
            bleBean.setBluetoothDevice(device);

            returnBLEBean(bleBean, rssi);
        }


    }


}
