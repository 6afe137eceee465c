package com.prilerix.framework_common.constant;

import android.os.Environment;

import okhttp3.MediaType;

/**
 * 应用常量：请求体媒体类型与下载文件路径
 */
public class AppConstant {
    /**
     * ECG App 安装包的下载位置（DownloadManager 写入 外部存储/downloads/ECG.apk）
     */
    public static final String F_ECG_APK = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/ECG.apk";

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_PDF = MediaType.parse("application/pdf");
    public static final MediaType MEDIA_TYPE_EDF = MediaType.parse("application/octet-stream");
}
