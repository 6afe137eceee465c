/*
 * Builds a fixed "ItextDemo" folder path under external storage once, at class load.
 */
package com.prilerix.ecg.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    // 定义操作文件路径
    public static final String demoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ItextDemo";
}
