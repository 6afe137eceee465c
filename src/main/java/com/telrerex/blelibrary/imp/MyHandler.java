/*
 * Runs BLE operations on the thread of the given Looper by mapping message codes to IBLEOperation
 * calls. Other code starts a scan, a connection or a battery read by posting a code, possibly
 * delayed. Some codes chain: 999 stops and resets, then posts 1000 after 50 ms, which restarts
 * scanning.
 */
package com.telrerex.blelibrary.imp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrerex.blelibrary.itf.IBLEOperation;

public class MyHandler extends Handler {

    private IBLEOperation ibleOperation;

    public MyHandler(IBLEOperation ibleOperation, Looper looper) {
        super(looper);
        this.ibleOperation = ibleOperation;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                ibleOperation.startScan();
                break;
            case 999:
                ibleOperation.stopScan();
                ibleOperation.initOrReset();
                sendEmptyMessageDelayed(1000, 50);
                break;
            case 1500:
                ibleOperation.connect();
                break;
            case 888:
                ibleOperation.startBLE();
                break;
            case 1600:
                ibleOperation.disConnect();
                break;
            case 100:
                // Pending 200 messages are removed before a fresh one is sent, so at most one
                // battery read stays queued, for the newest address. Code 300 cancels that read
                // without sending another.
                String batteryAddress = (String) msg.obj;
                //重新出发获取电量消息
                removeMessages(200);

                sendMessage(Message.obtain(MyHandler.this, 200, batteryAddress));
                break;
            case  200:
               batteryAddress = (String) msg.obj;

                ((BLEOperationImp) ibleOperation).GetBLEBattery(batteryAddress);
                break;
            case 300:
                removeMessages(200);
                break;
            case 2000:
                ibleOperation.stopScan();
                break;
            case 50001:
                // Codes 50001 and 50000 differ only in the connect mode they set, 0 or 1, before
                // connectTimout and startBLE run.
                ibleOperation.setConnectMode(0);
                ibleOperation.connectTimout();
                ibleOperation.startBLE();
                break;
            case 50000:
                ibleOperation.setConnectMode(1);
                ibleOperation.connectTimout();
                ibleOperation.startBLE();
                break;
        }
    }
}
