package com.prilerix.edtpatient.core.update;

/**
 * 最近一次交给 DownloadManager 的安装包下载，DownloadRecivier 据此在下载完成后安装。
 */
public enum DownloadInfo {
    ID;

    private long downloadId = -1;
    private String apkName;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}
