package com.hyphenate.easeui.utils;

import android.os.Environment;

import java.io.File;

/**
 * 聊天文件在外部存储上的目录。
 */
public class FilePathUtils {

    /**
     * 聊天图片（压缩后的副本）所在目录，以 "/" 结尾，不存在时创建。
     */
    public static String getImageDataDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "easeui/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
