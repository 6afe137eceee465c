package com.telrerex.blelibrary;

/**
 * UUIDs of the GATT services and characteristics the library uses. They are lower case, as
 * UUID.toString() gives them, so that they compare equal to a characteristic's UUID string.
 */
public class Constant {

    public static class Configure {
        // Standard Device Information service (0x180A) and its characteristics
        public static final String BLE_DEVICEINFO_SERVER = "0000180a-0000-1000-8000-00805f9b34fb";
        public static final String BLE_DEVICEINFO_MODEL_NUMBER = "00002a24-0000-1000-8000-00805f9b34fb";
        public static final String BLE_DEVICEINFO_MODEL_TYPE = "00002a25-0000-1000-8000-00805f9b34fb";
        public static final String BLE_DEVICEINFO_HARDWARE_CHARACTERISTIC = "00002a27-0000-1000-8000-00805f9b34fb";
        public static final String BLE_DEVICEINFO_SOFTWARE_CHARACTERISTIC = "00002a28-0000-1000-8000-00805f9b34fb";
        public static final String BLE_DEVICEINFO_MANUFACTURER_NAME = "00002a29-0000-1000-8000-00805f9b34fb";
        // Standard Battery service (0x180F) and Battery Level
        public static final String BLE_BATTERY_STATE_SERVER = "0000180f-0000-1000-8000-00805f9b34fb";
        public static final String BLE_BATTERY_STATE_CHARACTERISTIC = "00002a19-0000-1000-8000-00805f9b34fb";
        // Client Characteristic Configuration descriptor
        public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
        // ECG service of the device: samples are notified on the data characteristic, commands
        // are written to the command characteristic
        public static final String BLE_ECG_SERVER = "0000fff0-0000-1000-8000-00805f9b34fb";
        public static final String BLE_ECG_DATA_CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
        public static final String BLE_ECG_COMMAND_CHARACTERISTIC = "0000fff2-0000-1000-8000-00805f9b34fb";
    }
}
