package com.prilerix.edtpatient.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

/**
 * 通知权限检查：已开启时回调 onEnabled，未开启时提示用户去设置中打开。
 */
public class NotificationChecker {

    public interface OnEnabledListener {
        void onEnabled();
    }

    public static void check(final Context context, OnEnabledListener listener) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            listener.onEnabled();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("通知权限未开启，无法收到方案提醒，请先在设置中开启通知")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
