/*
 * Shows the dialogs that lead the user to download or update the ECG app and reports the user's
 * choice through an EcgDownloadListener. showEcgAppDialog sends status 1 to the download path and
 * every other status to the update path. The download path checks connectivity first and shows a
 * toast when offline. On mobile data it asks for a second confirmation before calling onGranted.
 * The update path calls onGranted or onDenied from its two buttons. All dialogs are built on the
 * Context passed in, which must be able to host an AlertDialog.
 */
package com.prilerix.framework_common.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.prilerix.framework_common.R;
import com.prilerix.framework_common.callback.EcgDownloadListener;

/**
 * ECG手机APP下载弹窗
 */
public class EcgDownloadDialog {
    public static void showDownloadDialog(final Context context, final EcgDownloadListener listener) {
        // This dialog has only a positive button, so dismissing it calls no listener method.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("因测量心电图需要用到ECG App，请进行下载")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtil.isNetworkConnected(context)) {
                            // Both branches of showWifiDownloadPrompt call the listener, so the
                            // download flow needs a non-null listener.
                            showWifiDownloadPrompt(context, listener);
                        } else {
                            // When offline, only the net_out toast appears and the listener is not
                            // called.
                            Toast.makeText(context, R.string.net_out, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void showWifiDownloadPrompt(final Context context, final EcgDownloadListener listener) {
        // On mobile data the user must confirm before onGranted is called; on any other
        // connection the download starts directly. Cancel only dismisses the dialog.
        if (NetworkUtil.isMobileNetwork(context)) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("尊敬的用户，您不在wifi环境下，是否进行下载？")
                    .setPositiveButton("确认下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // onGranted receives the same Context that the dialogs were built on.
                            listener.onGranted(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else {
            listener.onGranted(context);
        }
    }

    /**
     * Confirming calls onGranted only when a listener is given; cancelling calls onDenied.
     */
    public static void showUpdateDialog(final Context context, final EcgDownloadListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("ECG App有版本更新，是否更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null){
                            listener.onGranted(context);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }).show();
    }

    public static void showEcgAppDialog(final Context context, int status, final EcgDownloadListener listener) {
        // Example: status 1 shows the download dialog; 0, 2 or any other value shows the update
        // dialog.
        if (status == 1) {
            showDownloadDialog(context, listener);
        } else {
            showUpdateDialog(context, listener);
        }
    }
}
