package com.prilerix.framework_common.display;

import android.widget.Toast;

import com.prilerix.framework_model.patient.base.UserApplication;

/**
 * Toast through the application context, for code without a screen at hand.
 */
public class ToastUtil {

    public static void showToast(String message) {
        if (UserApplication.getInstance() != null) {
            Toast.makeText(UserApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
