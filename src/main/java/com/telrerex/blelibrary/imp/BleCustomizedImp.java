/*
 * Supplies the device policy the library asks for: which device is bound, its display name,
 * whether a scanned device matches, and checks on the phone's maker and model. The adapter comes
 * from the context's Bluetooth service and is fetched by the three-argument constructor or by
 * setmContext. With the no-argument constructor the adapter stays null until setmContext runs, so
 * getBindDevice and getDeviceName yield nothing. A bound device is rebuilt from bindAddress alone,
 * and its manufacturer-specific data is derived from that address through BLETools.
 */
package com.telrerex.blelibrary.imp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telrerex.blelibrary.bean.BLEBean;
import com.telrerex.blelibrary.itf.IBleCustomized;
import com.telrerex.blelibrary.tools.BLETools;

public class BleCustomizedImp implements IBleCustomized {

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String bindAddress;//绑定设备地址
    private String deviceName;//默认的扫描到的蓝牙设备名
    private Context mContext;
    private int mRssi = -70;
    
    public BleCustomizedImp() {
    }
    
    public BleCustomizedImp(Context mContext, String bindAddress, int rssi) {
        this.mContext = mContext;
        this.bindAddress = bindAddress;
        this.mRssi = rssi;
        initBleAdatpter();
    }

    /**
     * Reuses an existing manager. If the system service is unavailable, it returns early and
     * leaves mBluetoothAdapter as it was.
     */
    private void initBleAdatpter() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager)  mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter==null){
        }
    }

    @Override
    public BLEBean getBindDevice() {
        // Returns null unless the adapter exists and is enabled and bindAddress is non-empty and
        // in valid address format. Only then is a device object created for that address, without
        // scanning.
        if (mBluetoothAdapter!=null&&mBluetoothAdapter.isEnabled()
                &&!TextUtils.isEmpty(bindAddress)){
            if(!BluetoothAdapter.checkBluetoothAddress(bindAddress)){
                return null;
            }
            BluetoothDevice device=mBluetoothAdapter.getRemoteDevice(bindAddress);
            // The address is first turned into a serial number, and the serial into the
            // manufacturer-specific data string stored in the bean.
            String sn=BLETools.Mac2DevSn(bindAddress);
            String msd= BLETools.deviceSn2menuSpecificData(sn);
            BLEBean bleBean=new BLEBean();
            bleBean.setManufacturerSpecificData(msd);
            bleBean.setBluetoothDevice(device);
            return bleBean;
        }
        return null;
    }

    @Override
    public String getDeviceName() {
        // Stays empty when there is no bound device. When the device reports no name, the value
        // from setDeviceName is used instead, which is null if that setter was never called.
        String deviceNames="";
        BLEBean bleBean=getBindDevice();
        if (bleBean!=null&&bleBean.getBluetoothDevice()!=null){
            BluetoothDevice device=bleBean.getBluetoothDevice();
            if (TextUtils.isEmpty(device.getName())){
                deviceNames=deviceName;
            }else{
                deviceNames=device.getName();
            }
        }
        return deviceNames;
    }

    @Override
    public boolean isBindDevice(BluetoothDevice device) {
        if (device==null){
            return false;
        }
        // An empty or null bind address accepts any non-null device. Otherwise the two addresses
        // must be exactly equal, letter case included.
        if (TextUtils.isEmpty(bindAddress)) {
            return true;
        } else {
            return TextUtils.equals(bindAddress, device.getAddress());
        }
    }

    @Override
    public boolean isWeakSignal(int rssi) {
        return false;
    }

    @Override
    public boolean isXiaomi() {
        String mManufacturer=Build.MANUFACTURER;
        String mModel=Build.MODEL;
        // Both build fields must be non-empty, so a phone with no model string is rejected even
        // when the maker matches. The next method adds a check against two fixed model names.
        if (TextUtils.isEmpty(mManufacturer)||TextUtils.isEmpty(mModel)){
            return false;
        }
        if (TextUtils.equals(mManufacturer,"Xiaomi")){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean isXiaomiHM() {
        String mManufacturer=Build.MANUFACTURER;
        String mModel=Build.MODEL;
        if (TextUtils.isEmpty(mManufacturer)||TextUtils.isEmpty(mModel)){
            return false;
        }
        if (TextUtils.equals(mManufacturer,"Xiaomi")
                &&(TextUtils.equals(mModel,"HM 2A")||TextUtils.equals(mModel,"HM"))){
            return true;
        }else {
            return false;
        }
    }

    public void setBindAddress(String bindAddress){
        this.bindAddress=bindAddress;
    }

    public void setDeviceName(String deviceName){
        this.deviceName=deviceName;
    }

    public void setmContext(Context mContext){
        this.mContext=mContext;
        initBleAdatpter();
    }

    public void setmRssi(int mRssi) {
        this.mRssi = mRssi;
    }
}
