package com.telrerex.blelibrary.itf.response;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * The platform GATT events, as MyBluetoothGattCallback forwards them.
 */
public interface GattResponse {

    void MsgonConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    void MsgonServicesDiscovered(BluetoothGatt gatt, int status);

    void MsgonCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void MsgonCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void MsgonCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void MsgonDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
}
