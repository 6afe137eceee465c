package com.prilerix.framework_model.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: true when all are granted, otherwise all that the caller names are requested
 * with the request code (the answer comes to onRequestPermissionsResult) and false is returned.
 */
public class PermissionHelper {

    public static boolean checkPermissions(Context context, int requestCode, String... permissions) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
        return false;
    }

    public static boolean checkPermission(Context context, int requestCode, String... permissions) {
        return checkPermissions(context, requestCode, permissions);
    }

    public static boolean checkPermission(Fragment fragment, int requestCode, String... permissions) {
        List<String> missing = missing(fragment.getContext(), permissions);
        if (missing.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    public static boolean checkAndRequest(Fragment fragment, int requestCode, String... permissions) {
        return checkPermission(fragment, requestCode, permissions);
    }

    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
