package com.telrerex.blelibrary.itf;

/**
 * Connection state of the BLE link. Error codes: 0 service discovery failed, 1 notification
 * could not be registered, 2 the connection failed.
 */
public interface BLEStatusInterface {

    void onIsBLEEnable(boolean enable);

    void onBLEDeviceFound();

    void onBLEConnect();

    void onBLEDisConnect();

    void onBLEConnectError(int code);
}
