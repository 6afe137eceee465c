package com.prilerix.framework_common.display;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.prilerix.framework_common.bean.user.UserInfo;

/**
 * 调起外部心电测量应用，并把测量者信息随 Intent 传过去
 */
public class AliveEcgLauncher {

    public static void launchApp(String packageName, Activity activity, UserInfo userInfo) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(activity, "未安装ECG App", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("info", userInfo);
        activity.startActivity(intent);
    }
}
