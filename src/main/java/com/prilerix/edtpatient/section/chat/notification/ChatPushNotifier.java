/*
 * Turns incoming chat messages into one system notification, and each subclass supplies the
 * notification's tap target through createIntent. notifyNewMessages reads the text and ext fields
 * of the first message only and maps the message type to a placeholder label. It maps the
 * conversation type to the extras and title, then posts the notification under one fixed id. A
 * hint message also posts an order-status event on the default EventBus. It needs a current
 * Activity for its context and loads the launcher icon with a blocking Picasso call.
 */
package com.prilerix.edtpatient.section.chat.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.chat.data.LocalMessageSender;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.bean.post.OnRefresnGreenOrderStatus;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_model.common.chat.ChatMessageHandler;
import com.prilerix.framework_model.common.chat.view.ChatView;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public abstract class ChatPushNotifier extends ChatMessageHandler {

    public ChatPushNotifier(ChatView chatView, String userId) {
        super(chatView, userId);
    }


    /**
     * 初始化聊天信息(必须进行初始化才能使用不然报null)
     *
     * @param userId    聊天用户uuid
     */
    public void setUserId( String userId) {
        // Assigns the inherited sender and userId fields; the sender is always the shared
        // LocalMessageSender instance.
        sender = LocalMessageSender.getInstance();
        this.userId = userId;
    }
    @Override
    public String getClientInfo() {
        return DensityUtils.getDensityInfo(UserApplication.getInstance().getApplicationContext());
    }




    @Override
    public void notifyNewMessages(List<EMMessage> list,String lastMessage) throws IOException {
        String message = "";
        try {
            // Only a text body yields content; any other body type fails the cast, the error is
            // caught and message stays empty until the ext type below fills it.
            message = ((EMTextMessageBody) (list.get(0).getBody())).getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Activity activity = EhcPatientApplication.getInstance().getCurrentActivity();
        // get() loads synchronously, and an IOException from it propagates out of this method;
        // Picasso does not allow this call on the main thread.
        Bitmap mBitmap = Picasso.with(activity).load(R.mipmap.ic_launcher).get();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("host://anotheractivity"));

        PushExtrasModel extrasModel = new PushExtrasModel();
        extrasModel.setType("CHAT");

        list.get(0).ext();
        String ctype = null;
        String act;
        String chUid;
        String code = null;
        // If reading ext fails, chUid becomes null; ctype keeps whatever was read before the
        // failure, which is null when the first read fails.
        try {
            ctype = (String) list.get(0).ext().get("ctype");
            chUid = (String) list.get(0).ext().get("chuid");
        } catch (Exception e) {
            e.printStackTrace();
            chUid = null;
        }

        try {
            code = (String) list.get(0).ext().get("type");
            act = (String) list.get(0).ext().get("act");
            // A hint message posts an OnRefresnGreenOrderStatus event whatever act holds; its
            // status is set only when act is CONFIRM.
            if (TextUtils.equals(code, "hint")){
                OnRefresnGreenOrderStatus mOnRefresnGreenOrderStatus=new OnRefresnGreenOrderStatus();
                if (TextUtils.equals("CONFIRM", act)){
                    mOnRefresnGreenOrderStatus.setStatus(act);
                }
                EventBus.getDefault().post(mOnRefresnGreenOrderStatus);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The image, ECG and audio types always replace the text with their placeholder label,
        // while hint supplies its label only when no text was read; for example, type hint with
        // text present keeps the text.
        if (!TextUtils.isEmpty(code)) {
            if (TextUtils.equals(code, "img")) {
                message = "[图片]";
            }

            if (TextUtils.equals(code, "ecg")) {
                message = "[心电图]";
            }

            if (TextUtils.equals(code, "audio")) {
                message = "[语音]";
            }

            if (TextUtils.isEmpty(message)) {
                if (TextUtils.equals(code, "hint")) {
                    message = "[系统消息]";
                }
            }
        }
        String name = "安护医生";
        // Each known ctype copies itself into info and chuid into item, and visit alone gets a
        // different title. An unknown or null ctype leaves info and item unset and keeps the
        // default title.
        if (TextUtils.equals(ctype, "team")) {
            extrasModel.setInfo("team");
            extrasModel.setItem(chUid);
            name = "安护医生";
        } else if (TextUtils.equals(ctype, "vip")) {
            extrasModel.setInfo("vip");
            extrasModel.setItem(chUid);
            name = "安护医生";
        } else if (TextUtils.equals(ctype, "chat")) {
            extrasModel.setInfo("chat");
            extrasModel.setItem(chUid);
            name = "安护医生";
        } else if (TextUtils.equals(ctype, "reg")) {
            extrasModel.setInfo("reg");
            extrasModel.setItem(chUid);
            name = "安护医生";
        } else if (TextUtils.equals(ctype, "visit")) {
            extrasModel.setInfo("visit");
            extrasModel.setItem(chUid);
            name = "安护客服";
        } else if (TextUtils.equals(ctype, "ecg")) {
            extrasModel.setInfo("ecg");
            extrasModel.setItem(chUid);
            name = "安护医生";
        }

        String msgContent = message;
        String userName = name;

        Intent intent1 = createIntent(activity,extrasModel);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        NotificationCompat.Builder mNotification ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, a notification needs a channel; repeating this call with the same id does
            // not create a second channel.
            NotificationChannel mChannel = new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true); //开启通知指示灯
            mChannel.setLightColor(Color.RED); //指示灯颜色
            mChannel.setShowBadge(false); //不显示桌面图标角标
            manager.createNotificationChannel(mChannel);
            mNotification = new NotificationCompat.Builder(activity,"chat");
        }else{
            // Before O, DEFAULT_ALL turns on all defaults (sound, vibration, lights), and max
            // priority stands in for the channel importance.
            mNotification = new NotificationCompat.Builder(activity)
                    .setDefaults(NotificationCompat.DEFAULT_ALL) //声音、闪光等组合
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        // 设置PendingIntent
        mNotification.setLargeIcon(mBitmap)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(msgContent)
                .setContentTitle(userName)
                .setTicker(msgContent)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(activity, 0,
                        intent1, PendingIntent.FLAG_UPDATE_CURRENT));
        // All earlier notifications of this app are cleared and the new one always uses id 1000,
        // so only the newest message stays shown. Request code 0 with FLAG_UPDATE_CURRENT reuses
        // one pending intent and replaces its extras with the newest ones.
        manager.cancelAll();

        // 显示通知
        manager.notify(1000, mNotification.build());

    }
    /**
     * Subclasses return the Intent the notification opens; it goes straight into
     * PendingIntent.getActivity, so it must not be null.
     */
    @NonNull
    public abstract Intent createIntent(Activity activity,PushExtrasModel model);
}
