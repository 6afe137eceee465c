/*
 * Stores and reads int values in the default SharedPreferences of the Context passed to each call.
 */
package com.prilerix.ecg.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {

    static {
        AppContext.getContext();
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putIntPref(Context context, String prefKey, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(prefKey, value);
        // commit writes synchronously on the calling thread before returning, and its success flag
        // is ignored here.
        editor.commit();
    }

    public static int getIntPref(Context context, String prefKey, int defVal) {
        return getPrefs(context).getInt(prefKey, defVal);
    }
}
