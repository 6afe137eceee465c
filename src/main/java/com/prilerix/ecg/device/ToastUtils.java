/*
 * Shows short toasts through one reused Toast, so a new message replaces the current text instead
 * of queuing another toast.
 */
package com.prilerix.ecg.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    @SuppressLint("WrongConstant")
    public static void showToast(Context context, String text) {
        if (toast == null) {
            // The Context given on the first call is kept for every later toast.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
