package com.prilerix.edtpatient.section.exhibition.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Paired with OtherService: each starts and binds the other, and each rebinds the other when its
 * connection drops.
 */
public class MyService extends Service {
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This callback fires when the bound service's process has gone away. Starting it
            // again and rebinding with the same connection keeps this callback armed for the next
            // drop.
            Intent intent = new Intent(MyService.this, OtherService.class);
            startService(intent);
            bindService(intent, connection, Context.BIND_IMPORTANT);

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    public MyService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyServiceBinder();
    }

    public class MyServiceBinder extends Binder {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent serviceIntent = new Intent(this, OtherService.class);
        startService(serviceIntent);
        bindService(serviceIntent, connection, Context.BIND_IMPORTANT);
        startForeground(0, new NotificationCompat.Builder(getApplicationContext()).build());
        // START_STICKY asks the system to recreate this service after it is killed.
        return Service.START_STICKY;
    }
}
