package com.prilerix.edtpatient.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.prilerix.edtpatient.core.update.DownloadInfo;

/**
 * 用 DownloadManager 下载新版本安装包，完成后由 DownloadRecivier 安装。
 */
public class ApkDownloadHelper {

    private static final String APK_NAME = "patient";

    public static void startDownload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME + ".apk");
            request.setTitle("新版本");
            request.setDescription("正在下载新版本");
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadInfo.ID.setDownloadId(manager.enqueue(request));
            DownloadInfo.ID.setApkName(APK_NAME);
            Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
