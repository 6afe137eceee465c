package com.prilerix.edtpatient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App settings and the stored user, kept in the default SharedPreferences.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 未保存时为 false
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBoolean(context, key);
    }

    /**
     * 未保存时为 true
     */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 未保存时为空串
     */
    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * 未保存时为 0
     */
    public static int getInt2(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * 用户信息以 JSON 保存，未保存时为 null
     */
    public static String getUser(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setUser(Context context, String key, String json) {
        prefs(context).edit().putString(key, json).commit();
    }
}
