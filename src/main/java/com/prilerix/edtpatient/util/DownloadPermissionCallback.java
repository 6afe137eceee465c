/*
 * Handles the download dialog's answer. A grant on Android 6.0 or later with storage write
 * permission starts the APK download, and a decline of an update dialog still goes on to measure
 * with the installed app.
 */
package com.prilerix.edtpatient.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.EcgDownloadListener;
import com.yanzhenjie.permission.AndPermission;

class DownloadPermissionCallback implements EcgDownloadListener {

    final DownloadInstallTask task;

    DownloadPermissionCallback(DownloadInstallTask downloadInstallTask) {
        task = downloadInstallTask;
    }

    @Override
    public void onGranted(Context context) {
        // Stopping here below API 23 also keeps downloadEcgApk, which is marked as requiring API
        // 23, off older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            task.activity.showMessageDialog("请联系客服，获取下载ECG二维码！");
            return;
        }
        if (AndPermission.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The cast needs context to be an EhcapBaseActivity; any other Context throws
            // ClassCastException.
            EcgMeasureFlow.downloadEcgApk((EhcapBaseActivity) context);
        } else {
            Toast.makeText(context, "您没有授予读写权限，无法进行下载，请打开设置页面，授予读写权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDenied() {
        // Type 1 means the app is not installed, so declining it does nothing.
        if (task.dialogType == 2) {
            EcgMeasureFlow.startEcgSafely(task.activity);
        }
    }
}
