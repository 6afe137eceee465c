package com.prilerix.framework_common.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.prilerix.framework_model.patient.http.HttpConfig;

import java.io.File;

/**
 * 文件服务器上的图片地址（心电图图片与缩略图、卡片与图标）及本地头像路径
 */
public class FilePathManager {

    private static final String FILE_SERVER = "http://files.example/";
    private static FilePathManager instance;

    public static synchronized FilePathManager getInstance() {
        if (instance == null) {
            instance = new FilePathManager();
        }
        return instance;
    }

    private String base() {
        return HttpConfig.url(FILE_SERVER);
    }

    /**
     * A server-relative path as a full address; full addresses are kept.
     */
    public String getFullPath(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getIconUrl(String icon) {
        return getFullPath(icon);
    }

    public String getPackageImageUrl(String code) {
        return base() + "packages/" + code + ".png";
    }

    /**
     * A file of the user's ECG records, e.g. the picture of a report.
     */
    public String getFilePath(String userHuid, String fileName) {
        return base() + "user/" + userHuid + "/ecg/" + fileName;
    }

    public String getEcgImagePath(String userHuid, String pngName) {
        return getFilePath(userHuid, pngName);
    }

    public String getEcgThumbPath(String userHuid, String ecgHuid) {
        return getFilePath(userHuid, ecgHuid + "_thumb.png");
    }

    /**
     * The thumbnail shown for an ECG record in the list.
     */
    public String getAvatarPath(String userHuid, String ecgHuid) {
        return getEcgThumbPath(userHuid, ecgHuid);
    }

    /**
     * The locally cached avatar picture.
     */
    public String getAvatarPath() {
        return new File(Environment.getExternalStorageDirectory(), "medapp/image/avatar.jpg").getAbsolutePath();
    }
}
