package com.prilerix.edtpatient.core.service;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.prilerix.edtpatient.util.PreferenceUtils;

/**
 * 展会模式的无障碍检测服务：展会模式下有其他应用切到前台时，把本应用带回前台。
 * 需用户在系统无障碍设置中开启。
 */
public class DetectService extends AccessibilityService {

    /**
     * 无障碍设置中是否已开启本服务
     */
    public static boolean isRunning(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        String self = new ComponentName(context, DetectService.class).flattenToString();
        for (String service : enabled.split(":")) {
            if (self.equalsIgnoreCase(service)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || !PreferenceUtils.getBoolean(this, "exhibition")) {
            return;
        }
        CharSequence packageName = event.getPackageName();
        if (packageName == null || TextUtils.equals(packageName, getPackageName())
                || TextUtils.equals(packageName, "com.android.systemui")) {
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
