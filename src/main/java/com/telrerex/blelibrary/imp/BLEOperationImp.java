/*
 * Drives one BLE peripheral at a time through scan, connect, service discovery, device-information
 * reads and notification setup, and reports each step to the BLEClient singleton and to an
 * optional BLEStatusInterface. Scan hits flow through ecgScanRespone into doConnect, which selects
 * at most one device as bleInstance. connect() opens GATT, and the gattResponse callbacks carry
 * discovery, characteristic reads and descriptor writes forward. Client requests arrive through
 * algorithmResponse, which writes characteristics and enables notifications on the selected gatt.
 * Timing rests on numbered handler messages, and the shared flags isClose, isStoping, connectMode
 * and macConnectCount decide which calls take effect.
 */
package com.telrerex.blelibrary.imp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.telrerex.blelibrary.BLEClient;
import com.telrerex.blelibrary.Constant;
import com.telrerex.blelibrary.bean.BLEBean;
import com.telrerex.blelibrary.bean.BleDeviceBean;
import com.telrerex.blelibrary.callback.algorithm.AlgorithmCallback;
import com.telrerex.blelibrary.callback.gatt.MyBluetoothGattCallback;
import com.telrerex.blelibrary.callback.scan.MyLeScanCallback;
import com.telrerex.blelibrary.callback.scan.MyScanCallback;
import com.telrerex.blelibrary.itf.BLEDataInterface;
import com.telrerex.blelibrary.itf.BLEStatusInterface;
import com.telrerex.blelibrary.itf.IBLEOperation;
import com.telrerex.blelibrary.itf.IBleCustomized;
import com.telrerex.blelibrary.itf.response.AlgorithmResponse;
import com.telrerex.blelibrary.itf.response.GattResponse;
import com.telrerex.blelibrary.tools.BLETools;
import com.telrerex.blelibrary.tools.Version;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BLEOperationImp implements IBLEOperation {

	// -----------------------------------------------------------------------------

	private Context context;
	/**
	 * Handler on the context's main looper; MyHandler handles the numbered messages posted here,
	 * some of them delayed, and removing a message before sending it keeps at most one copy
	 * pending.
	 */
	private MyHandler mHandler;

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Characteristic whose notifications were last enabled; a later registration on a readable
	 * characteristic first turns its notifications off, and both close paths drop it.
	 */
	private BluetoothGattCharacteristic mNotifyRxCharacteristic;
	/**
	 * Gatt of the connection that gattClose tore down; macAdressToConnect disconnects and closes
	 * it again before feeding the bound device back in.
	 */
	private BluetoothGatt closeGatt;

	/**
	 * The one device chosen by doConnect; while it is non-null further scan hits are ignored,
	 * until gattClose, initOrReset or finalize clears it.
	 */
	private BLEBean bleInstance = null;

	private IBleCustomized iBleCustomized;
	private BLEStatusInterface bleStatusInterface;

	/**
	 * Connection interval bounds, where -1 means unset; notification registration writes them to
	 * the device first only when both are set.
	 */
	private short minInterval = -1;
	private short maxInterval = -1;

	private MyLeScanCallback myLeScanCallback = null;
	private MyScanCallback myScanCallback = null;
	private MyBluetoothGattCallback myBluetoothGattCallback = null;
	private AlgorithmCallback algorithmCallback = null;

	private BleDeviceBean bleDeviceBean;

	/**
	 * Set by closeBLE_ClearOnly and connectTimout and cleared only by initOrReset; while set,
	 * connect, disConnect, both close paths and notification forwarding do nothing.
	 */
	private boolean isClose = false;
	/**
	 * Set by stopBle and cleared by initOrReset; while set, startBLE returns at once.
	 */
	private boolean isStoping = false;
	/**
	 * Step of the device-information read chain in MsgonCharacteristicRead: 0, 4, 1, 6, 2 and 5
	 * name the switch case to resume at, and 15 matches no case, so the chain rests.
	 */
	private int currentCharacteristic;
	/**
	 * In mode 0, startScan counts attempts and tries the bound device first; in mode 1 it does a
	 * plain scan with a shorter delayed message and reports unbound devices it finds.
	 */
	public int connectMode = 0;
	/**
	 * After macConnectCountMAX mode-0 attempts, isNeed2ChangeConnectMode moves to mode 1;
	 * doReadyCfg and mode-1 scans reset the count to 0.
	 */
	public int macConnectCount = 0;
	final int macConnectCountMAX = 3;
	private long specialConnectTime = 0;
	private long specialDisConnectTime = 0;
	private Lock lock = new ReentrantLock();

	// -----------------------------------------------------------------------------

	private EcgScanRespone ecgScanRespone = new EcgScanRespone() {
		// Both scan callbacks and macAdressToConnect deliver candidates here; null beans are
		// dropped before doConnect.
		@Override
		public void returnBLEBean(BLEBean bean, int rssi) {
			if (bean != null) {
				doConnect(bean,rssi);
			}
		}
	};

	private GattResponse gattResponse = new GattResponse() {
		// A clean connect goes on to service discovery. Every disconnect, clean or not, posts
		// message 1600, and a disconnect with an error status first goes through
		// exceptionHandConnect for a bounded reconnect.
		@Override
		public synchronized void MsgonConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

			if (status == BluetoothGatt.GATT_SUCCESS) {
				switch (newState) {
				case BluetoothProfile.STATE_CONNECTED:
					responseConnect(gatt);
					break;
				case BluetoothProfile.STATE_DISCONNECTED:
					mHandler.sendEmptyMessage(1600);
					break;
				}

			} else {
				if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					exceptionHandConnect(status, gatt);
				}
				mHandler.sendEmptyMessage(1600);
			}
		}

		// Failed discovery reports onBLEConnectError(0); on success the gatt goes to doReadyCfg.
		@Override
		public synchronized void MsgonServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				doReadyCfg(gatt);
			} else {
				if (bleStatusInterface != null) {
					bleStatusInterface.onBLEConnectError(0);
				}
			}
		}

		// Binds the discovered gatt to the selected bean. When the bean's manufacturer data is
		// non-empty, it resets the attempt count, returns to mode 0 and tells BLEClient the device
		// is ready for configuration; with empty data the gatt is stored but nothing is reported.
		private void doReadyCfg(BluetoothGatt gatt) {
			BLEBean bleBean = bleInstance;
			if (bleBean != null) {
				bleBean.setBluetoothGatt(gatt);
				String manufacturerSpecificData = bleBean.getManufacturerSpecificData();
				if (!TextUtils.isEmpty(manufacturerSpecificData)) {
					cleanMacConnectCount();
					initConnectMode();
					BLEClient.getInstance().OnDeviceReadyForCfg(manufacturerSpecificData);
				}
			}
		}

		@Override
		public synchronized void MsgonCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// The write result needs no handling.
		}

		// Each read result is stored in bleDeviceBean, and then the switch below requests the next
		// device-information characteristic.
		@Override
		public synchronized void MsgonCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			
			BLEBean bleBean = bleInstance;
			if (bleBean == null) {
				return;
			}

			// Created on the first read and kept afterwards, so fields filled earlier stay until
			// they are overwritten.
			if (bleDeviceBean == null) {
				bleDeviceBean = new BleDeviceBean();
			}

			String manufacturerSpecificData = bleBean.getManufacturerSpecificData();

			BLEDataInterface bleDataInterface = BLEClient.getInstance().getBleDataInterface();

			String uuidString = characteristic.getUuid().toString();
			byte[] array = characteristic.getValue();
			String chrValue = BLETools.getChrValue(array);

			// Values are stored only when manufacturer data, a data interface and a non-empty
			// value all exist; the chain below still advances either way.
			if (!TextUtils.isEmpty(manufacturerSpecificData) && bleDataInterface != null) {
				if (array != null && array.length > 0) {
					// The first byte is reported as a signed decimal string, and the chain
					// restarts at case 0, so each battery read also refreshes the device info.
					if (Constant.Configure.BLE_BATTERY_STATE_CHARACTERISTIC.equals(uuidString)) {
						bleDataInterface.CallBackBatteryState(manufacturerSpecificData, String.format("%d", array[0]));
						currentCharacteristic = 0;
					} else if (Constant.Configure.BLE_DEVICEINFO_HARDWARE_CHARACTERISTIC.equals(uuidString)) {

						// An empty value falls back to the same default the chain stores when this
						// characteristic is absent.
						if (TextUtils.isEmpty(chrValue)) {
							chrValue = "20000";
						}

						bleDeviceBean.setDevHdver(chrValue);
						
					} else if (Constant.Configure.BLE_DEVICEINFO_MODEL_TYPE.equals(uuidString)) {

						if (TextUtils.isEmpty(chrValue)) {
							chrValue = "30000";
						}

						bleDeviceBean.setDevtype(chrValue);

					} else if (Constant.Configure.BLE_DEVICEINFO_MANUFACTURER_NAME.equals(uuidString)) {

						if (TextUtils.isEmpty(chrValue)) {
							chrValue = "00001";
						}

						bleDeviceBean.setDevmanuid(chrValue);
						
					} else if (Constant.Configure.BLE_DEVICEINFO_MODEL_NUMBER.equals(uuidString)) {
						// For the one device name tested here, an empty or 1234-prefixed model
						// number is replaced by fixed model and firmware values, and the chain
						// jumps to case 5, skipping the software read; with a usable value it
						// stays at 2 and reads the software characteristic next. Any other name
						// sets 15, so the chain stops without reporting.
						if ("ikinloop ecg2".equals(getDeviceName())) {
							if (TextUtils.isEmpty(chrValue) || chrValue.startsWith("1234")) {
								chrValue = "Z3518A";
								
								bleDeviceBean.setDevfwver("210");

								currentCharacteristic = 5;
							}

						} else {
							currentCharacteristic = 15;
						}

						bleDeviceBean.setDevmode(chrValue);
					} else if (Constant.Configure.BLE_DEVICEINFO_SOFTWARE_CHARACTERISTIC.equals(uuidString)) {

						// Firmware is byte 4 times 100 plus byte 5, raised to at least 210: bytes
						// 2 and 15 give 215, while bytes 1 and 50 give 150, stored as 210. Shorter
						// results store nothing, and the chain still reaches case 5 because the
						// read already set it.
						if (array.length >= 6) {
							int firmwareVersion = array[4] * 100 + array[5];
							if (firmwareVersion < 210) {
								firmwareVersion = 210;
							}
							bleDeviceBean.setDevfwver(String.valueOf(firmwareVersion));
							
							currentCharacteristic = 5;
						}
					}
				}
			}

			// Reads the device information characteristics one after another;
			// a missing characteristic gets its default value and the next one is tried.
			switch (currentCharacteristic) {
			// Cases fall through on purpose. getCharacteristic returns false after it starts a
			// read, so the method returns and the next read callback resumes at the stored step;
			// it returns true when the characteristic is absent, so the default is stored and the
			// next case runs. Example: no hardware characteristic but a model type: case 0 stores
			// 20000, case 4 starts the read and sets 1, and that read's callback continues at case
			// 1.
			case 0:
				if (!getCharacteristic(gatt, Constant.Configure.BLE_DEVICEINFO_HARDWARE_CHARACTERISTIC, 4)) {
					return;
				}
				bleDeviceBean.setDevHdver("20000");
			case 4:
				if (!getCharacteristic(gatt, Constant.Configure.BLE_DEVICEINFO_MODEL_TYPE, 1)) {
					return;
				}
				bleDeviceBean.setDevtype("30000");
			case 1:
				if (!getCharacteristic(gatt, Constant.Configure.BLE_DEVICEINFO_MANUFACTURER_NAME, 6)) {
					return;
				}
				bleDeviceBean.setDevmanuid("00001");
			case 6:
				if (!getCharacteristic(gatt, Constant.Configure.BLE_DEVICEINFO_MODEL_NUMBER, 2)) {
					return;
				}
				bleDeviceBean.setDevmode("Z3518A");
			case 2:
				if (!getCharacteristic(gatt, Constant.Configure.BLE_DEVICEINFO_SOFTWARE_CHARACTERISTIC, 5)) {
					return;
				}
				bleDeviceBean.setDevfwver("210");
			// Reports the gathered info once and parks the chain at 15 until the next battery
			// read.
			case 5:
				if (bleDataInterface != null) {
					bleDataInterface.CallBackUpdateDevInfo(manufacturerSpecificData, bleDeviceBean);
				}
				currentCharacteristic = 15;
			}

		}

		// Any completed descriptor write, whatever its status, ends setup: BLEClient learns the
		// device is ready for reads and writes, the listener gets onBLEConnect, and message 100
		// carries the manufacturer data to the handler.
		@Override
		public synchronized void MsgonDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			BLEBean bleBean = bleInstance;
			if (bleBean != null) {
				String manufacturerSpecificData = bleBean.getManufacturerSpecificData();
				if (!TextUtils.isEmpty(manufacturerSpecificData)) {
					BLEClient.getInstance().OnDeviceReadyForWR(manufacturerSpecificData);
				}

				if (bleStatusInterface != null) {
					bleStatusInterface.onBLEConnect();
				}

				if (mHandler != null) {
					Message message = mHandler.obtainMessage(100, manufacturerSpecificData);
					mHandler.sendMessage(message);
				}
			}

		}

		// Bytes are forwarded with their characteristic UUID and length only while a device is
		// selected and the link is not closed.
		@Override
		public synchronized void MsgonCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			BLEBean bleBean = bleInstance;
			if (bleBean != null &&!isClose) {
				String manufacturerSpecificData = bleBean.getManufacturerSpecificData();
				
				byte[] data = characteristic.getValue();

				if (!TextUtils.isEmpty(manufacturerSpecificData)) {
					BLEClient.getInstance().OnNotification(manufacturerSpecificData, characteristic.getUuid().toString(), data.length, data);
				}
			}

		}

		// Looks the characteristic up in the device-information service and stores
		// nextCharacteristic before the read, so the step advances whether or not a read starts;
		// the result is true when the service or the characteristic is missing.
		public boolean getCharacteristic(BluetoothGatt gatt, String uuid, int nextCharacteristic) {
			BluetoothGattService service = gatt.getService(UUID.fromString(Constant.Configure.BLE_DEVICEINFO_SERVER));
			BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
			currentCharacteristic = nextCharacteristic;
			if (characteristic != null) {
				gatt.readCharacteristic(characteristic);
			}
			return characteristic == null;
		}

	};

	/**
	 * Count of error disconnects handled in a row by the method of the same name; it cycles 0, 1,
	 * 2 and back to 0.
	 */
	private int exceptionHandConnect = 0;

	private AlgorithmResponse algorithmResponse = new AlgorithmResponse() {
		// Removing before sending collapses repeated start requests into one pending message 1500.
		@Override
		public synchronized void MsgCallBackStartConnectFunc(String manufacturerSpecificData) {
			if (mHandler != null) {
				mHandler.removeMessages(1500);
				mHandler.sendEmptyMessage(1500);
			}
		}

		@Override
		public synchronized void MsgCallBackSendDisconnectFunc(String manufacturerSpecificData) {

		}

		// A missing gatt, service or characteristic makes this return silently; the write outcome
		// arrives in MsgonCharacteristicWrite, which ignores it.
		@Override
		public synchronized void MsgCallBackSendWriteCommandFunc(String manufacturerSpecificData, byte[] data, String serviceUuid, String charUuid) {
			if (isHasBleInstance()) {
				BluetoothGatt bluetoothGatt = bleInstance.getBluetoothGatt();
				if (bluetoothGatt == null) {
					return;
				}

				if (bluetoothGatt.getService(UUID.fromString(serviceUuid)) == null) {
					return;
				}

				BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(UUID.fromString(serviceUuid)).getCharacteristic(UUID.fromString(charUuid));
				if (characteristic == null) {
					return;
				}

				characteristic.setValue(data);

				bluetoothGatt.writeCharacteristic(characteristic);
			}

		}

		// When both bounds are set they are written first, and the thread sleeps 200 ms while
		// holding this callback object's lock before notification setup.
		@Override
		public synchronized void MsgCallBackRegisterNotificationFunc(String manufacturerSpecificData, String serviceUuid, String charUuid) {
			if (minInterval != -1 && maxInterval != -1) {
				WriteIntervalToRemote(manufacturerSpecificData);
				sleep();
				RegisterNotificationAndWriteDescriptor(manufacturerSpecificData, serviceUuid, charUuid);
			} else {
				RegisterNotificationAndWriteDescriptor(manufacturerSpecificData, serviceUuid, charUuid);
			}
		}

		// A missing service or characteristic reports onBLEConnectError(1). A readable
		// characteristic first turns off notifications on the previous one and is then read; a
		// notifiable one becomes mNotifyRxCharacteristic with notifications on, and one with both
		// properties gets both steps.
		private void RegisterNotificationAndWriteDescriptor(String manufacturerSpecificData, String serviceUuid, String charUuid) {
			if (!isHasBleInstance()) {
				return;
			}

			BluetoothGatt bluetoothGatt = bleInstance.getBluetoothGatt();
			if (bluetoothGatt == null) {
				return;
			}

			BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceUuid));
			if (service == null) {
				if (bleStatusInterface != null) {
					bleStatusInterface.onBLEConnectError(1);
				}
				return;
			}

			BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(charUuid));
			if (characteristic == null) {
				if (bleStatusInterface != null) {
					bleStatusInterface.onBLEConnectError(1);
				}
				return;
			}

			int properties = characteristic.getProperties();
			if (((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0)) {
				if (mNotifyRxCharacteristic != null) {
					setCharacteristicNotification(bluetoothGatt, mNotifyRxCharacteristic, false);
					mNotifyRxCharacteristic = null;
				}
				bluetoothGatt.readCharacteristic(characteristic);
			}

			if (((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)) {

				mNotifyRxCharacteristic = characteristic;

				setCharacteristicNotification(bluetoothGatt, mNotifyRxCharacteristic, true);
			}
		}

		// Packs both bounds little-endian, low byte first: min 400 (0x0190) and max 800 (0x0320)
		// give 0x90, 0x01, 0x20, 0x03, written to the fixed service and characteristic below.
		private void WriteIntervalToRemote(String manufacturerSpecificData) {
			byte[] parms = new byte[4];
			parms[0] = (byte) (minInterval & 0xFF);
			parms[1] = (byte) ((minInterval >> 8) & 0xFF);
			parms[2] = (byte) (maxInterval & 0xFF);
			parms[3] = (byte) ((maxInterval >> 8) & 0xFF);

			MsgCallBackSendWriteCommandFunc(manufacturerSpecificData, parms, "0000181C-0000-1000-8000-00805F9B34FB", "00002A21-0000-1000-8000-00805F9B34FB");
		}

		// Does nothing without an adapter or gatt. Otherwise it sleeps 200 ms, toggles local
		// delivery and writes the client configuration descriptor; without that descriptor it
		// stops quietly, and a write that cannot be started reports onBLEConnectError(1).
		private void setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic mNotifyRxCharacteristic, boolean enabled) {
			if (mBluetoothAdapter == null || gatt == null) {
				return;
			}

			sleep();

			gatt.setCharacteristicNotification(mNotifyRxCharacteristic, enabled);
			BluetoothGattDescriptor clientConfig = mNotifyRxCharacteristic.getDescriptor(UUID.fromString(Constant.Configure.CLIENT_CHARACTERISTIC_CONFIG));
			if (clientConfig == null) {
				return;
			}
			clientConfig.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

			boolean isWriteSuccess = gatt.writeDescriptor(clientConfig);
			if (!isWriteSuccess) {
				if (bleStatusInterface != null) {
					bleStatusInterface.onBLEConnectError(1);
				}
			}
		}
	};

	// -----------------------------------------------------------------------------

	public BLEOperationImp(Context context) {
		this.context = context;

		mHandler = new MyHandler(this, context.getMainLooper());

		// Below Lollipop the adapter's startLeScan callback is used, otherwise the
		// BluetoothLeScanner one; scanBluetoothDevice and stopScan make the same choice.
		if (isLowVersionBle()) {
			myLeScanCallback = new MyLeScanCallback(ecgScanRespone);
		} else {
			myScanCallback = new MyScanCallback(ecgScanRespone);
		}

		myBluetoothGattCallback = new MyBluetoothGattCallback(gattResponse);

		algorithmCallback = new AlgorithmCallback(algorithmResponse);
		// Registering with the BLEClient singleton routes client requests into algorithmResponse.
		BLEClient.getInstance().setBleInterface(algorithmCallback);
		
		// When no adapter is found, mBluetoothAdapter stays null, isBLEEnable reports false and
		// scans are skipped.
		initialize();

	}

	// -----------------------------------------------------------------------------

	private boolean isLowVersionBle() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	private boolean isHasBleInstance() {
		return (bleInstance != null);
	}

	private boolean isHasCustom() {
		return iBleCustomized != null;
	}

	/**
	 * Fetches the manager once but re-reads the adapter on every call; returns false when either
	 * is unavailable.
	 */
	private boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			return false;
		}
		
		return true;
	}

	private BluetoothGatt getBackGatt(BLEBean bleBean, BluetoothGatt gatt) {
		Method connectGattMethod = null;
		BluetoothGatt bluetoothGatt = null;
		try {
			connectGattMethod = bleBean.getBluetoothDevice().getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
		} catch (NoSuchMethodException e) {
		}

		try {
			bluetoothGatt = (BluetoothGatt) connectGattMethod.invoke(bleBean.getBluetoothDevice(), BLEOperationImp.this, false, myBluetoothGattCallback, 1);
		} catch (IllegalAccessException e) {
			bluetoothGatt = gatt;
		} catch (IllegalArgumentException e) {
			bluetoothGatt = gatt;
		} catch (InvocationTargetException e) {
			bluetoothGatt = gatt;
		}

		return bluetoothGatt;
	}

    /**
     * Feeds the customization's bound device straight into the scan path with a fixed RSSI of -50,
     * with no scan, after shutting the gatt that gattClose left. It succeeds only when a bound
     * device and a device name exist; otherwise startScan falls back to scanning.
     */
    private boolean macAdressToConnect() {

        if (iBleCustomized != null) {
            BLEBean backupBean = iBleCustomized.getBindDevice();
            if (closeGatt != null) {
                closeGatt.disconnect();
                refreshDeviceCache(closeGatt);
                closeGatt.close();
            }

            if (backupBean != null && !TextUtils.isEmpty(getDeviceName())) {
                ecgScanRespone.returnBLEBean(backupBean, -50);
                return true;
            }
        }

        return false;
    }
	
	/**
	 * Calls BluetoothGatt's refresh method by reflection; any exception, including an absent
	 * method, yields false.
	 */
	private boolean refreshDeviceCache(BluetoothGatt gatt) {
		try {
			Method refresh = BluetoothGatt.class.getMethod("refresh");
			if (refresh != null) {
				return (Boolean) refresh.invoke(gatt);
			}
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Reports onBLEConnectError(2) on every call, and for the four status values tested here it
	 * calls gatt.connect() while the counter is below 2. Trace: at 0 it reconnects and goes to 1,
	 * at 1 it reconnects and goes to 2, and the third call skips the reconnect, resets to 0 and
	 * returns false.
	 */
	private boolean exceptionHandConnect(int status, BluetoothGatt gatt) {
		
		if (bleStatusInterface != null) {
			bleStatusInterface.onBLEConnectError(2);
		}

		if ((status == 133) || (status == 22) || (status == 9) || (status == 8)) {
			if (exceptionHandConnect < 2) {
				gatt.connect();
			}
		}

		if (exceptionHandConnect < 2) {
			exceptionHandConnect++;
			return true;
		} else {
			exceptionHandConnect = 0;
			return false;
		}

	}

	/**
	 * Runs on each mode-0 startScan: the call that brings the count to 3 switches to mode 1,
	 * resets the count and restarts through startBLE, and startScan then returns without scanning.
	 */
	private boolean isNeed2ChangeConnectMode() {
		macConnectCount++;
		if (macConnectCount >= macConnectCountMAX) {
			connectMode = 1;
			macConnectCount = 0;
			
			startBLE();

			return true;
		}

		return false;
	}

	private void cleanMacConnectCount() {
		macConnectCount = 0;
	}

	private void initConnectMode() {
		connectMode = 0;
	}

	/**
	 * As the link is up, clears specialConnectTime and the pending 50000 and 50001 messages,
	 * starts service discovery and drops any pending 999 message.
	 */
	private void responseConnect(BluetoothGatt gatt) {
		if (!isHasBleInstance()) {
			return;
		}

		specialConnectTime = 0;

		mHandler.removeMessages(50000);
		mHandler.removeMessages(50001);

		gatt.discoverServices();

		mHandler.removeMessages(999);
	}

	/**
	 * Every device passes when no customization is set; otherwise a weak signal rejects it before
	 * the bound-device check.
	 */
	private boolean isBleCustomized(BluetoothDevice device, int rssi) {
		
		boolean isBindDevice = true;

		if (iBleCustomized != null) {

			if (iBleCustomized.isWeakSignal(rssi)) {
				return false;
			}

			isBindDevice = iBleCustomized.isBindDevice(device);
		}

		return isBindDevice;

	}

	/**
	 * Scans only when the adapter exists and is enabled.
	 */
	private void scanBluetoothDevice() {
		if (isBLEEnable()) {
			if (isLowVersionBle()) {
				mBluetoothAdapter.startLeScan(myLeScanCallback);
			} else {
				mBluetoothAdapter.getBluetoothLeScanner().startScan(myScanCallback);
			}
		}

	}

	/**
	 * Prefers the customization's name and falls back to the selected device's own name; with
	 * neither it stays empty.
	 */
	private String getDeviceName() {
		String deviceName = "";
		if (iBleCustomized != null) {
			deviceName = iBleCustomized.getDeviceName();
		}

		if (TextUtils.isEmpty(deviceName)) {
			if (isHasBleInstance() && bleInstance.getBluetoothDevice() != null) {
				deviceName = bleInstance.getBluetoothDevice().getName();
			}
		}
		return deviceName;
	}

	/**
	 * Blocks the calling thread for 200 ms; an interrupt is printed and ends the wait early.
	 */
	private void sleep() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean specialNonDisConnect() {

		boolean isConnectMode = connectMode == 0 ? true : false;
		boolean isReConnect = (specialDisConnectTime - specialConnectTime) < 12000L ? true : false;

		return isConnectMode && isReConnect;
	}
	
	/**
	 * bleInstance is cleared before the disconnect, so callbacks that arrive during teardown find
	 * no instance and return early. The gatt is kept in closeGatt so macAdressToConnect can
	 * close it again before reconnecting.
	 */
	private void gattClose() {
		if (isHasBleInstance()) {
			BLEBean bleBean = bleInstance;
			
			String manufacturerSpecificData = bleBean.getManufacturerSpecificData();
			if (!TextUtils.isEmpty(manufacturerSpecificData)) {
				BLEClient.getInstance().OnDeviceDisconnected(manufacturerSpecificData);
			}
			
			BluetoothGatt gatt = bleBean.getBluetoothGatt();
			
			closeGatt = gatt;
			
			bleInstance.setBluetoothGatt(null);
			bleInstance = null;
			
			if (gatt != null) {
				
				gatt.disconnect();
				
				// The cache refresh and the 200 ms pause run between disconnect and close.
				refreshDeviceCache(gatt);
				
				sleep();
				
				gatt.close();
			}
		}
	}

	// -----------------------------------------------------------------------------
	
	@Override
	public synchronized void disConnect() {
		// An already closed link is left alone; otherwise it closes and then restarts through
		// startBLE.
		if (isClose) {
			return;
		} else {
			closeConnect();
			
			startBLE();
		}
	}

	/**
	 * Stamps the disconnect time before the shared close path, then turns the adapter off when the
	 * customization's check here is true.
	 */
	@Override
	public synchronized void closeConnect() {
		specialDisConnectTime = System.currentTimeMillis();

		closeBLE_ClearOnly();
		
		if (iBleCustomized != null && iBleCustomized.isXiaomiHM()) {
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.disable();
			}
		}

	}

	/**
	 * Runs once until initOrReset clears isClose. It reports onBLEDisConnect only when a device
	 * was selected, cancels the 50000 and 50001 messages, stops scanning, forgets the notifying
	 * characteristic, posts a single message 300 and tears down the gatt.
	 */
	@Override
	public void closeBLE_ClearOnly() {
		
		if (isClose) {
			return;
		}
		
		isClose = true;
		
		if (bleStatusInterface != null && isHasBleInstance()) {
			bleStatusInterface.onBLEDisConnect();
		}
		
		mHandler.removeMessages(50001);
		mHandler.removeMessages(50000);
		
		stopScan();
		
		mNotifyRxCharacteristic = null;
		
		if (mHandler != null) {
			mHandler.removeMessages(300);
			
			mHandler.sendEmptyMessage(300);
		}
		
		gattClose();
		
	}
	
	/**
	 * Same teardown as closeBLE_ClearOnly, but without the onBLEDisConnect report.
	 */
	@Override
	public void connectTimout() {
		
		if (isClose) {
			return;
		}
		
		isClose = true;
		
		mHandler.removeMessages(50001);
		mHandler.removeMessages(50000);
		
		stopScan();
		
		mNotifyRxCharacteristic = null;
		
		if (mHandler != null) {
			mHandler.removeMessages(300);
			mHandler.sendEmptyMessage(300);
		}
		
		gattClose();
		
	}
	
	@Override
	public synchronized void finalize() {
		bleInstance = null;
	}

	@Override
	public int getConnectMode() {

		return connectMode;
	}

	/**
	 * Clears both stop flags. When a device is still selected, it reports the disconnect and
	 * closes that gatt without the cache refresh gattClose does.
	 */
	@Override
	public synchronized void initOrReset() {

		isClose = false;
		isStoping = false;

		if (isHasBleInstance()) {
			String manufacturerSpecificData = bleInstance.getManufacturerSpecificData();
			if (!TextUtils.isEmpty(manufacturerSpecificData)) {
				BLEClient.getInstance().OnDeviceDisconnected(manufacturerSpecificData);
			}
			
			if (bleStatusInterface != null) {
				bleStatusInterface.onBLEDisConnect();
			}

			BluetoothGatt gatt = bleInstance.getBluetoothGatt();
			if (gatt != null) {
				gatt.disconnect();
				gatt.close();
			}

			bleInstance = null;
		}


	}

	/**
	 * Makes startBLE a no-op until initOrReset and cancels any pending 999 message.
	 */
	@Override
	public synchronized void stopBle() {
		isStoping = true;

		mHandler.removeMessages(999);

	}

	/**
	 * Stamps specialConnectTime even when isClose then stops the call. Marshmallow and later
	 * request the LE transport; the returned gatt replaces the bean's, and results arrive in
	 * gattResponse.
	 */
	@Override
	public synchronized void connect() {
		if (isHasBleInstance()) {
			specialConnectTime = System.currentTimeMillis();

			BLEBean bleBean = bleInstance;

			if (isClose) {
				return;
			}

			BluetoothGatt bluetoothGatt = null;
			if (Version.isMarshmallow()) {
				bluetoothGatt = bleBean.getBluetoothDevice().connectGatt(context, false, myBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
			} else {
				bluetoothGatt = bleBean.getBluetoothDevice().connectGatt(context, false, myBluetoothGattCallback);
			}

			bleBean.setBluetoothGatt(bluetoothGatt);
		}
	}

	/**
	 * Does nothing without a customization, and nothing for modes other than 0 and 1. Mode 0
	 * counts the attempt, arms message 50000 for 12 s, then tries the bound device before
	 * scanning. Mode 1 resets the count, arms 50001 for 8 s and scans.
	 */
	@Override
	public synchronized void startScan() {
		if (!isHasCustom()) {
			return;
		}

		if (connectMode == 0) {
			if (isNeed2ChangeConnectMode()) {
				return;
			}

			mHandler.removeMessages(50000);
			mHandler.removeMessages(50001);
			mHandler.sendEmptyMessageDelayed(50000, 12000L);

            if (macAdressToConnect()) {
                return;
            }

			scanBluetoothDevice();

		} else if (connectMode == 1) {

			cleanMacConnectCount();

			mHandler.removeMessages(50000);
			mHandler.removeMessages(50001);

			mHandler.sendEmptyMessageDelayed(50001, 8000L);

			scanBluetoothDevice();

		}

	}

	@Override
	public synchronized void stopScan() {

		if (isBLEEnable()) {
			if (isLowVersionBle()) {
				mBluetoothAdapter.stopLeScan(myLeScanCallback);
			} else {
				mBluetoothAdapter.getBluetoothLeScanner().stopScan(myScanCallback);
			}
		}
	}

	/**
	 * Keeps only the first accepted device, leaving the connection itself to connect(). An
	 * accepted device stops the scan and is announced. A rejected device in mode 1 cancels both
	 * timeout messages and is reported as not bound, while in mode 0 it is dropped silently.
	 */
	private synchronized void doConnect(BLEBean bleBean, int rssi) {
		String manufacturerSpecificData = bleBean.getManufacturerSpecificData();

		BluetoothDevice bluetoothDevice = bleBean.getBluetoothDevice();
		
		if (isHasBleInstance()) {
			return;
		}

		if (isBleCustomized(bluetoothDevice, rssi)) {
			bleInstance = bleBean;
			
			stopScan();

			BLEClient.getInstance().OnDeviceFound(manufacturerSpecificData, getDeviceName());
			
			if (bleStatusInterface != null) {
				bleStatusInterface.onBLEDeviceFound();
			}
		} else {
			if (connectMode == 1) {
				mHandler.removeMessages(50001);
				mHandler.removeMessages(50000);

				BLEDataInterface bleDataInterface = BLEClient.getInstance().getBleDataInterface();
				if (bleDataInterface != null) {
					bleDataInterface.CallBackFoundNotBoundDevice(manufacturerSpecificData, bluetoothDevice);
				}
				
			}
		}
	
	}

	@Override
	public synchronized boolean isBLEEnable() {
		if (mBluetoothAdapter != null) {
			return mBluetoothAdapter.isEnabled();
		} else {
			return false;
		}
	}

	/**
	 * Reports the current enable state, asks the adapter to turn on when it is off, then replaces
	 * any pending 999 message with one due in 1 s.
	 */
	@Override
	public synchronized void startBLE() {
		if (isStoping) {
			return;
		}

		if (bleStatusInterface != null) {
			bleStatusInterface.onIsBLEEnable(isBLEEnable());
		}

		if (!isBLEEnable() && mBluetoothAdapter != null) {
			mBluetoothAdapter.enable();
		}

		mHandler.removeMessages(999);
		mHandler.sendEmptyMessageDelayed(999, 1000L);
	}

	/**
	 * Expects initialize to have found an adapter, since it is used here without a null check.
	 */
	@Override
	public synchronized void enableBLE() {
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
	}

	@Override
	public synchronized void disableBLE() {
		if (mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
		}
	}
	
	// -----------------------------------------------------------------------------

	public void debug() {
		BLEClient.getInstance().debug();
	}

	public void getNearbyDevices() {
		BLEClient.getInstance().GetNearbyDevices();
	}

	// -----------------------------------------------------------------------------

	@Override
	public void setConnectMode(int _connectMode) {
		// Values other than 0 and 1 make startScan do nothing.
		this.connectMode = _connectMode;
	}

	@Override
	public void setMacConnectCount(int _macConnectCount) {
		this.macConnectCount = _macConnectCount;
	}

	/**
	 * Both values must differ from -1 for MsgCallBackRegisterNotificationFunc to write them.
	 */
	public void SetMinAndMaxInterval(short min, short max) {
		minInterval = min;
		maxInterval = max;
	}

	/**
	 * Resets only the mode-0 attempt count; connectMode keeps its value.
	 */
	@Override
	public void clearUserChangeMode() {
		cleanMacConnectCount();
	}

	// -----------------------------------------------------------------------------

	public void setiBleCustomized(IBleCustomized iBleCustomized) {
		this.iBleCustomized = iBleCustomized;
	}

	public BLEStatusInterface getBleStatusInterface() {
		return bleStatusInterface;
	}

	public void setBleStatusInterface(BLEStatusInterface bleStatusInterface) {
		this.bleStatusInterface = bleStatusInterface;
	}

	// -----------------------------------------------------------------------------

	public void GetBLEBattery(String manufacturerSpecificData) {
		// Starts a battery read when the selected device offers that service and characteristic;
		// the result lands in MsgonCharacteristicRead, which reports it and restarts the
		// device-information chain.
		if (isHasBleInstance()) {
			BluetoothGatt gatt = bleInstance.getBluetoothGatt();

			if (gatt != null) {
				BluetoothGattService service = gatt.getService(UUID.fromString(Constant.Configure.BLE_BATTERY_STATE_SERVER));
				BluetoothGattCharacteristic characteristic = service == null ? null : service
						.getCharacteristic(UUID.fromString(Constant.Configure.BLE_BATTERY_STATE_CHARACTERISTIC));
				if (characteristic != null) {
					gatt.readCharacteristic(characteristic);
				}
			}
		}
	}

	public void ShowGatt(BluetoothGatt gatt) {
		// Walks over the discovered services and their characteristics.
		List<BluetoothGattService> services = gatt.getServices();
		Iterator<BluetoothGattService> iterator = services.iterator();

		while (iterator.hasNext()) {
			BluetoothGattService service = iterator.next();

			List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
			Iterator<BluetoothGattCharacteristic> iteratorChar = characteristics.iterator();
			while (iteratorChar.hasNext()) {
				iteratorChar.next();
			}
		}
	}


}
