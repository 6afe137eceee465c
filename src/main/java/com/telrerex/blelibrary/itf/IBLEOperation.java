package com.telrerex.blelibrary.itf;

/**
 * BLE operations that MyHandler runs on its looper.
 */
public interface IBLEOperation {

    void startBLE();

    void stopBle();

    void enableBLE();

    void disableBLE();

    boolean isBLEEnable();

    void startScan();

    void stopScan();

    void connect();

    void disConnect();

    void closeConnect();

    void closeBLE_ClearOnly();

    void connectTimout();

    void initOrReset();

    void finalize();

    int getConnectMode();

    void setConnectMode(int connectMode);

    void setMacConnectCount(int macConnectCount);

    void clearUserChangeMode();
}
