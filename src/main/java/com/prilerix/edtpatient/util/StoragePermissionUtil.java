/*
 * Runtime storage permission helpers: one asks for read and write storage when either is missing,
 * the other reads the grant array that a permission result delivers.
 */
package com.prilerix.edtpatient.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

public class StoragePermissionUtil {

    /**
     * 动态申请文件读写权限
     *
     * @param activity   上下文
     * @param requestCode 请求ID
     * @return boolean 是否发起了权限申请
     */
    public static boolean requestStoragePermissions(Activity activity,int requestCode) {
        int writePermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return true;
        }
        return false;
    }

    /**
     * 判断申请权限是否获取
     *
     * @param grantResults 回调结果数组
     * @return 结果为空或第一项已授权时返回true，否则返回false
     */
    public static boolean allGranted(int[] grantResults) {
        boolean isGranted = true;

        if (grantResults.length > 1) {
            // 判断权限是否授权
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }

        if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }

        return isGranted;
    }
}
