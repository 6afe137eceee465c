package com.prilerix.framework_common.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请、结果分发与去设置页的提示。
 * The request methods return true when everything is already granted; otherwise they ask for the
 * missing permissions and return false, and the answer arrives in onRequestPermissionsResult,
 * which the screen hands to one of the result methods here.
 */
public class PermissionUtils {

    // ---------------------------------------------------------------- checks

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Fragment fragment, List<String> permissions) {
        return hasPermissions(fragment.getContext(), permissions.toArray(new String[0]));
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * True when there is at least one result and every result is a grant.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean shouldShowRationale(Fragment fragment, List<String> permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- requests

    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    public static boolean requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (hasPermissions(fragment.getContext(), permissions)) {
            return true;
        }
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    public static boolean requestPermission(Fragment fragment, int requestCode, String... permissions) {
        return requestPermissions(fragment, requestCode, permissions);
    }

    public static boolean hasPermission(Fragment fragment, int requestCode, String... permissions) {
        return requestPermissions(fragment, requestCode, permissions);
    }

    public static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        return requestPermissions(activity, requestCode, permissions);
    }

    public static boolean checkAndRequestPermissions(Activity activity, int requestCode, String... permissions) {
        return requestPermissions(activity, requestCode, permissions);
    }

    public static boolean checkOrRequestPermissions(Activity activity, int requestCode, String... permissions) {
        return requestPermissions(activity, requestCode, permissions);
    }

    public static boolean requestPermissionsResult(Activity activity, int requestCode, String... permissions) {
        return requestPermissions(activity, requestCode, permissions);
    }

    // ---------------------------------------------------------------- results

    /**
     * onSucceed gets all permissions when every one was granted; otherwise onFailed gets the
     * denied ones. An empty result (a cancelled request) counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                               PermissionListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              PermissionListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    public static void handleRequestResult(int requestCode, String[] permissions, int[] grantResults,
                                           PermissionListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                    PermissionListener listener) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    // ---------------------------------------------------------------- settings

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * 打开本应用的系统设置页，返回时带 requestCode。
     */
    public static void openSettingPage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(settingsIntent(fragment.getContext()), requestCode);
    }

    public static void requestSettings(Fragment fragment, int requestCode) {
        openSettingPage(fragment, requestCode);
    }

    /**
     * Explains the denied permissions and offers the app's settings page; the page reports back
     * with requestCode.
     */
    public static void showSettingDialog(final Activity activity, final int requestCode, List<String> deniedPermissions,
                                         String title, String message, String positive) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) ->
                        activity.startActivityForResult(settingsIntent(activity), requestCode))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showSettingDialog(final Activity activity, final int requestCode, List<String> deniedPermissions,
                                         String message, String negative, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) ->
                        activity.startActivityForResult(settingsIntent(activity), requestCode))
                .setNegativeButton(negative, onNegative)
                .show();
    }

    public static void showSettingDialog(Activity activity, int requestCode, List<String> deniedPermissions, String message) {
        showSettingDialog(activity, requestCode, deniedPermissions, "提示", message, "去设置");
    }

    public static void showSettingDialog(final Fragment fragment, final int requestCode, List<String> deniedPermissions,
                                         String message) {
        new AlertDialog.Builder(fragment.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) -> openSettingPage(fragment, requestCode))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showPermissionDenied(Fragment fragment, int requestCode, List<String> deniedPermissions, String message) {
        showSettingDialog(fragment, requestCode, deniedPermissions, message);
    }

    public static void showPermissionDeniedDialog(Activity activity, int requestCode, List<String> deniedPermissions, String message) {
        showSettingDialog(activity, requestCode, deniedPermissions, message);
    }

    public static void showPermissionDeniedDialog(Activity activity, int requestCode, List<String> deniedPermissions) {
        showSettingDialog(activity, requestCode, deniedPermissions, "您拒绝了相关权限，功能将无法使用，是否去设置开启？");
    }

    public static void showPermissionRationale(Activity activity, int requestCode, List<String> deniedPermissions, String message) {
        showSettingDialog(activity, requestCode, deniedPermissions, message);
    }

    public static void showDeniedDialog(Activity activity, int requestCode, List<String> deniedPermissions, String message) {
        showSettingDialog(activity, requestCode, deniedPermissions, message);
    }
}
