package com.prilerix.framework_common.display;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final long FAST_CLICK_INTERVAL = 1000;
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * True when the previous call was less than a second ago; the caller then ignores the tap.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * True when the previous call was less than half a second ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastDoubleClickTime != 0 && now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL;
        lastDoubleClickTime = now;
        return fast;
    }
}
