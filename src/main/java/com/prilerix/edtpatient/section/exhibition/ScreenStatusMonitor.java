/*
 * Reports screen state changes to one ScreenStatusListener. start stores the listener and
 * registers a receiver for screen-on, screen-off, user-present and close-system-dialogs
 * broadcasts. It then asks PowerManager for the current state, so the listener learns it without
 * waiting for the next broadcast. The receiver maps each action to a callback, and the
 * close-dialogs broadcast becomes onHomeKeyPressed only when its "reason" extra is "homekey". stop
 * unregisters only after a registration.
 */
package com.prilerix.edtpatient.section.exhibition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStatusMonitor {


    private Context context;
    private ScreenStateReceiver screenReceiver;
    private ScreenStatusListener listener;
    private boolean registered;

    public ScreenStatusMonitor(Context context) {
        this.context = context;
        screenReceiver = new ScreenStateReceiver();
    }

    /**
     * Only onScreenOn or onScreenOff is called here, and nothing happens while the listener is
     * null.
     */
    private void dispatchCurrentState() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        if (isScreenOn && null != listener) {
            listener.onScreenOn();
        } else if (!isScreenOn && null != listener) {
            listener.onScreenOff();
        }
    }

    private void registerScreenActions() {
        IntentFilter filter = new IntentFilter();
        //屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //系统对话框关闭广播，reason 中带有按键信息
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(screenReceiver, filter);
        registered = true;
    }

    /**
     * The listener is stored before registering, so any broadcast that arrives right away already
     * has a target.
     */
    public void start(final ScreenStatusListener listener) {
        this.listener = listener;
        registerScreenActions();
        dispatchCurrentState();
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    public interface ScreenStatusListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomeKeyPressed();
    }


    private class ScreenStateReceiver extends BroadcastReceiver {

        /**
         * Holds the action of the latest broadcast; it is overwritten on every call and read only
         * within onReceive.
         */
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onUserPresent();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(lastAction)) {
                // The "reason" extra tells which key closed the dialogs; a missing reason or
                // "recentapps" leads to no callback.
                String reason = intent.getStringExtra("reason");
                if (null != reason) {
                    if (reason.equals("homekey")) {
                        listener.onHomeKeyPressed();
                    } else if (reason.equals("recentapps")) {
                        //最近任务键
                    }
                }
            }
        }
    }
}
