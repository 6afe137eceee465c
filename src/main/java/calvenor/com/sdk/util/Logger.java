package calvenor.com.sdk.util;

import android.util.Log;

/**
 * SDK 的日志。
 */
public class Logger {

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
