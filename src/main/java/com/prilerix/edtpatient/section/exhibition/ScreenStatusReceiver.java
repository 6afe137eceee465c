/*
 * Receiver that compares each broadcast's action with the screen-on and screen-off actions held in
 * its two fields; neither match runs any code.
 */
package com.prilerix.edtpatient.section.exhibition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStatusReceiver extends BroadcastReceiver {

    String screenOnAction = Intent.ACTION_SCREEN_ON;
    String screenOffAction = Intent.ACTION_SCREEN_OFF;


    @Override
    public void onReceive(Context context, Intent intent) {

        if (screenOnAction.equals(intent.getAction())){

        }else if (screenOffAction.equals(intent.getAction())){

        }


    }
}
