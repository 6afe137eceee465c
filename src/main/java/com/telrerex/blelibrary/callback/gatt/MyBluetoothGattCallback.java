/*
 * Adapts the platform GATT callback to the library's GattResponse interface. Each of the six
 * overridden events first runs the base implementation, then passes the same arguments unchanged
 * to the matching Msg-prefixed method of the GattResponse given to the constructor. The class
 * keeps no state besides that reference. All handling of connection changes, service discovery,
 * reads, writes, notifications and descriptor writes therefore lives in the GattResponse
 * implementation.
 */
package com.telrerex.blelibrary.callback.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.telrerex.blelibrary.itf.response.GattResponse;

public class MyBluetoothGattCallback extends BluetoothGattCallback {
    /**
     * Set once by the constructor and never replaced. It must be non-null, because every callback
     * dereferences it without a check.
     */
    private GattResponse gattResponse;

    public MyBluetoothGattCallback(GattResponse gattResponse) {
        this.gattResponse = gattResponse;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        gattResponse.MsgonCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        gattResponse.MsgonCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        gattResponse.MsgonCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        gattResponse.MsgonConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        gattResponse.MsgonDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        gattResponse.MsgonServicesDiscovered(gatt, status);
    }
}
