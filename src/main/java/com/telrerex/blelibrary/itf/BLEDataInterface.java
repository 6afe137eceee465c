/*
 * Base class for receiving the library's parsed results. Every callback has a default body that
 * reports nothing, so a subclass overrides only the events it needs and the rest are ignored. The
 * events include battery state, firmware version, packet loss, blood pressure, sleep, ECG and
 * nearby-device data.
 */
package com.telrerex.blelibrary.itf;

import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.bean.BleDeviceBean;

/**
 * 蓝牙数据存放的接口
 */
public abstract  class BLEDataInterface {
    private static final  String TAG="bledata";
    private boolean showLog=false;

    public void CallBackFoundNotBoundDevice(String address,BluetoothDevice device){
        //没有实现这个接口就不会回调
    }

    /**
     * Two overloads share this name. This one gives the version as a string, and the other gives
     * it as separate major and minor bytes; a subclass overrides whichever form it needs.
     */
    public void CallBackDeviceVersion(String bleaddress,String softVersion){  //没有实现这个接口就不会回调

    }

    public void CallBackBatteryState(String address,String batteryStatus){
        //没有实现这个接口就不会回调
    }
    public void CallBackDeviceVersion(String address,byte major,byte minor){
        //没有实现这个接口就不会回调
    }

    public void CallBackEcgDataTest(byte[] data){
        //没有实现这个接口就不会回调
    }
    public void CallBackTooMuchPacketLostFunc(String address,int lossCount){
        //没有实现这个接口就不会回调
    }

    public void CallBackBloodPresureDataFunc(String manuSpecData, int sys, int dia, int pr, int current_cuff_pres){
        //没有实现这个接口就不会回调

        if (showLog) {
            String msg = "CallBackBloodPresureDataFunc" + "\t" + "manuSpecData" + manuSpecData + "\t" + "systolic:" + sys + "\t" + "diastolic:" + dia + "\t"
                    + "pr:" + pr + "\t" + "cuffPressure:"+ current_cuff_pres;
        }
    }
    public void CallBackSleepaceDataFunc(String manuSpecData){
        //没有实现这个接口就不会回调
        if (showLog) {
            String msg = "CallBackBloodPresureDataFunc" + "\t" + "manuSpecData" + manuSpecData;
        }
    }
    public void CallBackEcgHeartDataFunc(String manuSpecData,int[] ecgData){
        //没有实现这个接口就不会回调
        if (showLog) {
            String msg = "CallBackBloodPresureDataFunc" + "\t" + "manuSpecData" + manuSpecData;
        }
    }
    public void CallBackNearbyDevicesFunc(String manuSpecData,String deviceName){
        //没有实现这个接口就不会回调
        if (showLog) {
            String msg = "CallBackBloodPresureDataFunc" + "\t" + "manuSpecData" + manuSpecData + "\t" + "deviceName:" + deviceName;
        }
    }
    public void CallBackTypeDouble(String address,int pid,double tempOrBloodOxygen){
        //没有实现这个接口就不会回调
    }

    public void CallBackUpdateDevInfo(String address, BleDeviceBean bleDeviceBean){
        //没有实现这个接口就不会回调
    }
    /**
     * Sets the showLog flag, which defaults to false and is read only by four callbacks: blood
     * pressure, sleep, ECG and nearby devices.
     */
    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

}
