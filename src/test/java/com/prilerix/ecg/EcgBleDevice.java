// Stand-in for the Bluetooth LE ECG device (no Bluetooth here), on Robolectric's Bluetooth shadows:
// "ikinloop ecg2", serial 20181300042 at 14:12:00:00:00:2A, in reach of the phone (whose Bluetooth
// is on). It advertises its name and, in the manufacturer data, 6B 69 and the serial's character
// codes written as hex digits. Connected, it offers the ECG service 0xFFF0 (data notified on 0xFFF1,
// commands written to 0xFFF2), device information 0x180A (model number) and battery 0x180F (85 %).
// With notifications on, the start command 0x01 starts the ECG: packets of a sequence byte and 16
// samples, signed 16-bit little endian in µV, 512 a second, as fast as the app's clock runs. It plays
// an ECG in mV at 300 Hz, looped (by default stubs/ecg-audio/ecg.txt). Installed before each test
// and start (a Robolectric lifecycle plugin, and the phone's Bluetooth manager, a shadow listed in
// robolectric.properties, that brings it in reach); a test may play another ECG.
package com.prilerix.ecg;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class EcgBleDevice implements TestEnvironmentLifecyclePlugin {
    public static final String NAME = "ikinloop ecg2";
    public static final String SERIAL = "20181300042";
    public static final String ADDRESS = "14:12:00:00:00:2A";
    private static final int RATE = 512;
    private static final int PACKET = 16;
    private static final UUID ECG = uuid(0xFFF0), DATA = uuid(0xFFF1), COMMAND = uuid(0xFFF2);
    private static final UUID DEVICE_INFO = uuid(0x180A), MODEL_NUMBER = uuid(0x2A24);
    private static final UUID BATTERY = uuid(0x180F), BATTERY_LEVEL = uuid(0x2A19), CONFIG = uuid(0x2902);

    private static double[] playing;
    private static BluetoothAdapter inReach;

    @Override
    public void onSetupApplicationState() {
        playing = EcgMicrophone.recordedEcg();
        inReach = null;
    }

    /**
     * The phone's Bluetooth as the app gets it: the device comes in reach of the adapter when the app
     * first asks for it (the adapter needs the app).
     */
    @Implements(BluetoothManager.class)
    public static class Phone extends ShadowBluetoothManager {
        @Implementation
        @Override
        protected BluetoothAdapter getAdapter() {
            BluetoothAdapter adapter = super.getAdapter();
            if (adapter != null && adapter != inReach) {
                inReach = adapter;
                shadowOf(adapter).setEnabled(true);
                BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
                shadowOf(device).setName(NAME);
                shadowOf(device).setGattConnectionInterceptor(gatt -> new Link(gatt));
                shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                        new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, 0));
            }
            return adapter;
        }
    }

    /** Plays this ECG (mV at 300 Hz, looped) from the next start command on. */
    public static void play(double[] ecg) {
        playing = ecg;
    }

    /** Flags, the complete name, and the manufacturer data carrying the serial. */
    private static byte[] advertisement() {
        byte[] name = NAME.getBytes();
        byte[] advert = new byte[3 + 2 + name.length + 4 + SERIAL.length()];
        int i = 0;
        advert[i++] = 2;
        advert[i++] = 0x01;
        advert[i++] = 0x06;
        advert[i++] = (byte) (1 + name.length);
        advert[i++] = 0x09;
        System.arraycopy(name, 0, advert, i, name.length);
        i += name.length;
        advert[i++] = (byte) (3 + SERIAL.length());
        advert[i++] = (byte) 0xFF;
        advert[i++] = 0x6B;
        advert[i++] = 0x69;
        for (char c : SERIAL.toCharArray()) {
            advert[i++] = (byte) Integer.parseInt(String.valueOf((int) c), 16);
        }
        return advert;
    }

    private static UUID uuid(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    /**
     * One connection: the device's side of the GATT link. It stands between the shadow and the
     * app's callback to hear what the app writes; it connects a moment after the app asks.
     */
    private static class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final ShadowBluetoothGatt shadow;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic data;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean notifying;
        private long startedAt = -1;
        private long sent;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);

            BluetoothGattService ecg = new BluetoothGattService(ECG, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            data = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            data.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            ecg.addCharacteristic(data);
            ecg.addCharacteristic(new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            shadow.allowCharacteristicNotification(data);
            BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            info.addCharacteristic(readable(MODEL_NUMBER, "Z3518A".getBytes()));
            BluetoothGattService battery = new BluetoothGattService(BATTERY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            battery.addCharacteristic(readable(BATTERY_LEVEL, new byte[]{85}));
            shadow.addDiscoverableService(ecg);
            shadow.addDiscoverableService(info);
            shadow.addDiscoverableService(battery);
            handler.post(gatt::connect);
        }

        private static BluetoothGattCharacteristic readable(UUID uuid, byte[] value) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(value);
            return characteristic;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState != BluetoothProfile.STATE_CONNECTED) {
                startedAt = -1;
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == data) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (characteristic.getUuid().equals(COMMAND) && value != null && value.length == 1 && value[0] == 0x01
                    && notifying && startedAt < 0) {
                startedAt = SystemClock.uptimeMillis();
                sent = 0;
                handler.postDelayed(this::stream, 20);
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        /** Notifies the packets the app's clock has come to, while connected. */
        private void stream() {
            if (startedAt < 0 || !shadow.isConnected() || shadow.isClosed()) {
                startedAt = -1;
                return;
            }
            double[] ecg = playing;
            long due = (SystemClock.uptimeMillis() - startedAt) * RATE / 1000;
            while (sent + PACKET <= due) {
                byte[] packet = new byte[1 + 2 * PACKET];
                packet[0] = (byte) (sent / PACKET);
                for (int i = 0; i < PACKET; i++, sent++) {
                    double t = (double) sent * EcgMicrophone.ECG_RATE / RATE;
                    int k = (int) t;
                    double mv = ecg[k % ecg.length] + (t - k) * (ecg[(k + 1) % ecg.length] - ecg[k % ecg.length]);
                    short uv = (short) Math.round(mv * 1000);
                    packet[1 + 2 * i] = (byte) uv;
                    packet[2 + 2 * i] = (byte) (uv >> 8);
                }
                data.setValue(packet);
                app.onCharacteristicChanged(gatt, data);
            }
            handler.postDelayed(this::stream, 20);
        }
    }
}
