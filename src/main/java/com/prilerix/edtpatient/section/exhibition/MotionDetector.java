/*
 * Turns accelerometer readings into motion and stillness callbacks. begin registers for readings
 * at normal delay, and each reading is cut to whole numbers per axis and compared with the
 * previous one. A change above 0.3 on any axis counts as motion and calls onMotion. Otherwise
 * onStill fires once more than 60 seconds have passed since the last motion or still report.
 * lastMotionTime, in seconds, is shared by both paths, and setting the public interrupted flag
 * makes the next reading restart that idle timer.
 */
package com.prilerix.edtpatient.section.exhibition;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class MotionDetector {


    private SensorManager sensorManager;
    private float lastX,lastY,lastZ;

    private MotionListener listener;

    private boolean registered;

    private long lastMotionTime;
    private int idleIntervalSec = 60;
    public boolean interrupted;


    public MotionDetector(Context context){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void begin(MotionListener listener){
        this.listener = listener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener,sensor,SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
    }

    public void stop(){
        if(registered){
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Readings arrive as whole numbers, so any axis change of 1 or more returns 1.3, which the
     * caller counts as motion because it is above 1.
     */
    public float classifyMotion(float deltaX, float deltaY, float deltaZ) {
        if (deltaX > 0.3f || deltaY > 0.3f || deltaZ > 0.3f){
            return  1.3f;
        }

        return 0 ;
    }

    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                // The int cast drops fractions: 9.8 to 10.1 becomes 9 to 10, a delta of 1 and so
                // motion, while 9.2 to 9.8 stays 9 and reads as still.
                float x = (int) sensorEvent.values[0];
                float y = (int) sensorEvent.values[1];
                float z = (int) sensorEvent.values[2];

                Calendar cal = Calendar.getInstance();
                long timestamp = cal.getTimeInMillis()/1000;

                float deltaX = Math.abs(lastX-x);
                float deltaY = Math.abs(lastY-y);
                float deltaZ = Math.abs(lastZ-z);

                float motionIndex = classifyMotion(deltaX,deltaY,deltaZ);

                if (interrupted){
                    lastMotionTime = timestamp;
                    interrupted = false;
                }

                if (motionIndex > 1){
                    lastMotionTime = timestamp;
                    listener.onMotion();
                }else if (motionIndex <= 1){
                    // The comparison is strict: 61 seconds without motion fires onStill and 60
                    // does not. Resetting lastMotionTime spaces later onStill calls more than 60
                    // seconds apart, and since it starts at 0 the first still reading fires at
                    // once unless interrupted was set.
                    if (timestamp - lastMotionTime > idleIntervalSec){
                        lastMotionTime = timestamp;
                        listener.onStill();
                    }
                }
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public interface MotionListener{
        void onStill();
        void onMotion();

    }
}
