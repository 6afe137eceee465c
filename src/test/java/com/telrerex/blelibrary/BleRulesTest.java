package com.telrerex.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telrerex.blelibrary.bean.BLEBean;
import com.telrerex.blelibrary.imp.EcgScanRespone;
import com.telrerex.blelibrary.tools.BLETools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Which scanned devices count, and a device's serial, address and advertised data. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {

    @Test
    public void theScanKeepsNamedSupportedDevicesWithTheirManufacturerData() {
        List<String> kept = new ArrayList<>();
        EcgScanRespone scan = new EcgScanRespone() {
            @Override
            public void returnBLEBean(BLEBean bean, int rssi) {
                kept.add(bean.getBluetoothDevice().getName() + " " + bean.getManufacturerSpecificData() + " " + rssi);
            }
        };
        // flags, then the manufacturer data 6B 69 and the serial "12" as its character codes
        byte[] advert = {2, 0x01, 0x06, 5, (byte) 0xFF, 0x6B, 0x69, 0x49, 0x50};
        scan.MsgonLeScan(device("14:12:00:00:00:2A", "iKinloop ECG2"), -60, advert);
        scan.MsgonLeScan(device("14:12:00:00:00:2B", "Mi Band"), -60, advert);
        scan.MsgonLeScan(device("14:12:00:00:00:2C", null), -60, advert);
        assertEquals(Collections.singletonList("iKinloop ECG2 6B694950 -60"), kept);
        assertEquals("6B694950", BLETools.deviceSn2menuSpecificData("12"));
    }

    @Test
    public void aSerialAndTheDeviceAddressConvertBothWays() {
        assertEquals("14:12:00:00:00:2A", BLETools.DevSn2Mac("20181300042"));
        assertEquals("20181300042", BLETools.Mac2DevSn("14:12:00:00:00:2A"));
        // digits 4 and 5 are not in the address: the way back always gives "13"
        assertEquals("20181300042", BLETools.Mac2DevSn(BLETools.DevSn2Mac("20189900042")));
        assertEquals("", BLETools.DevSn2Mac("2018130004"));
        assertEquals("", BLETools.Mac2DevSn("14:12:00:00:00"));
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }
}
