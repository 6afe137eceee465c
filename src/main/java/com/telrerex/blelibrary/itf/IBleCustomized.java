package com.telrerex.blelibrary.itf;

import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.bean.BLEBean;

/**
 * Binding policy of the app: which device is bound and which scan results are accepted.
 */
public interface IBleCustomized {

    BLEBean getBindDevice();

    String getDeviceName();

    boolean isBindDevice(BluetoothDevice device);

    boolean isWeakSignal(int rssi);

    boolean isXiaomi();

    boolean isXiaomiHM();
}
