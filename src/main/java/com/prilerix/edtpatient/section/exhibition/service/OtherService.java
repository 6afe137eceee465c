package com.prilerix.edtpatient.section.exhibition.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Mirror of MyService. Unlike MyService, this one never calls startForeground.
 */
public class OtherService extends Service {
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The bound MyService's process has gone away, so start it again and rebind with the
            // same connection.
            Intent intent = new Intent(OtherService.this, MyService.class);
            startService(intent);
            bindService(intent, connection, Context.BIND_IMPORTANT);

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    public OtherService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new OtherServiceBinder();
    }

    public class OtherServiceBinder extends Binder {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent serviceIntent = new Intent(this, MyService.class);
        startService(serviceIntent);
        bindService(serviceIntent, connection, Context.BIND_IMPORTANT);

        // START_STICKY asks the system to recreate this service after it is killed.
        return Service.START_STICKY;
    }
}
