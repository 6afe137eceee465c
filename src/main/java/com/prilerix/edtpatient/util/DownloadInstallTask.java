/*
 * Runs on the UI thread to gate the install or update dialog for the external ECG app. While a
 * queued download is still pending, running or paused it only shows a toast. Otherwise it opens
 * the download dialog and passes a DownloadPermissionCallback that keeps this task.
 */
package com.prilerix.edtpatient.util;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.EcgDownloadDialog;
import com.prilerix.framework_common.display.NetworkUtil;

final class DownloadInstallTask implements Runnable {

    final EhcapBaseActivity activity;
    /**
     * Comes from runInstallCheck: 1 when the app is missing, 2 when it is outdated. The callback
     * reads it when the user declines.
     */
    final int dialogType;

    DownloadInstallTask(EhcapBaseActivity activity, int type) {
        this.activity = activity;
        this.dialogType = type;
    }

    @Override
    public void run() {

        boolean isNotRunning = EcgMeasureFlow.isDownloadNotRunning();
        boolean isNetworkCon = NetworkUtil.isNetworkConnected(activity);
        // The network check only picks which toast to show; either way no dialog is opened while a
        // download is in progress.
        if (!isNotRunning) {
            if (isNetworkCon) {
                activity.showToastMessage("正在下载，请稍候！");
            } else {
                activity.showToastMessage(activity.getResources().getString(R.string.net_out));
            }
            return;
        }

        // 显示对话框
        EcgDownloadDialog.showEcgAppDialog(activity, dialogType,new DownloadPermissionCallback(this));
    }

}
