/*
 * Holds one process-wide Android Context that other classes read through getContext.
 */
package com.prilerix.ecg.device;

import android.content.Context;

public class AppContext {
    private static Context context = null;

    public static Context getContext() {
        return context;
    }
}
