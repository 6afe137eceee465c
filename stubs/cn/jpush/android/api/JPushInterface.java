// Stand-in for the JPush SDK (not served). There is no push server: init gives the device a
// registration id, the stopped state is kept across starts, and deliverNotification /
// openNotification hand the app a push the way the SDK does, by posting the notification and
// broadcasting to the app's receiver (package-scoped, category = package name) with the extras
// below; a builder set with setDefaultPushNotificationBuilder gives the notification its layout
// and icons.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static final String CHANNEL_ID = "jpush_default";

    private static boolean debugMode;
    private static boolean inited;
    private static int lastNotificationId;
    private static CustomPushNotificationBuilder notificationBuilder;
    /** Opened-intent of every notification still showing, by notification id. */
    private static final Map<Integer, Intent> shownNotifications = new HashMap<>();

    /** Later notifications show in the builder's layout, with its icons. */
    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Assigns the registration id on the first start; it stays the same afterwards.
     */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("registration_id")) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            prefs.edit().putString("registration_id", id.substring(0, 19)).apply();
        }
        inited = true;
        log("init, registration id " + getRegistrationID(context));
    }

    /**
     * Empty before init, as the SDK's is before it registers.
     */
    public static String getRegistrationID(Context context) {
        return inited ? prefs(context).getString("registration_id", "") : "";
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
        log("push resumed");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        synchronized (JPushInterface.class) {
            shownNotifications.remove(notificationId);
        }
    }

    /**
     * Stand-in entry for the push server: shows a notification with the alert and broadcasts
     * ACTION_NOTIFICATION_RECEIVED with EXTRA_ALERT, EXTRA_EXTRA (the JSON extras) and
     * EXTRA_NOTIFICATION_ID. Returns the notification id, or -1 when push is not initialised or
     * is stopped (nothing is delivered then).
     */
    public static int deliverNotification(Context context, String alert, String extrasJson) {
        if (!inited || isPushStopped(context)) {
            log("push dropped: " + (inited ? "stopped" : "not initialised"));
            return -1;
        }
        int notificationId;
        synchronized (JPushInterface.class) {
            notificationId = ++lastNotificationId;
        }
        Intent opened = pushIntent(context, ACTION_NOTIFICATION_OPENED, alert, extrasJson, notificationId);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notificationId, buildNotification(context, alert, opened, notificationId));
        }
        synchronized (JPushInterface.class) {
            shownNotifications.put(notificationId, opened);
        }
        context.sendBroadcast(pushIntent(context, ACTION_NOTIFICATION_RECEIVED, alert, extrasJson, notificationId));
        log("notification " + notificationId + " delivered: " + alert);
        return notificationId;
    }

    /**
     * Stand-in for the user tapping a shown notification: it is removed and
     * ACTION_NOTIFICATION_OPENED is broadcast with its extras. Returns false when no such
     * notification is showing.
     */
    public static boolean openNotification(Context context, int notificationId) {
        Intent opened;
        synchronized (JPushInterface.class) {
            opened = shownNotifications.get(notificationId);
        }
        if (opened == null) {
            return false;
        }
        clearNotificationById(context, notificationId);
        context.sendBroadcast(opened);
        return true;
    }

    private static Intent pushIntent(Context context, String action, String alert, String extrasJson, int notificationId) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        return intent;
    }

    private static Notification buildNotification(Context context, String alert, Intent opened, int notificationId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        CustomPushNotificationBuilder custom = notificationBuilder;
        if (custom != null) {
            RemoteViews views = new RemoteViews(context.getPackageName(), custom.layout);
            views.setImageViewResource(custom.layoutIconId, custom.layoutIconDrawable);
            views.setTextViewText(custom.layoutTitleId, title);
            views.setTextViewText(custom.layoutContentId, alert);
            builder.setCustomContentView(views);
        }
        return builder.setSmallIcon(custom != null ? custom.statusBarDrawable : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, notificationId, opened, flags))
                .build();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
