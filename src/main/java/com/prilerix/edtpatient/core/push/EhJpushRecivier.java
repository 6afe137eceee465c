/*
 * Handles JPush broadcasts: the custom JSON extra is parsed into a PushExtrasModel, which gets the
 * alert text and is saved with changeAndSave. An opened notification only launches the start
 * screen with the model. Any other broadcast with a parsed model posts a general refresh event
 * tagged with the current patient's huid when one is available. It then posts further EventBus
 * events chosen by the model's code range. For family codes it also opens FamilyDialogActivity,
 * but only if the app has an activity on its stack.
 */
package com.prilerix.edtpatient.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.bean.post.OnRefreshCard;
import com.prilerix.framework_common.bean.post.OnRefresnGreenOrderStatus;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.utils.PatientNavigator;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class EhJpushRecivier extends BroadcastReceiver {

    /**
     * One Gson instance is reused for every broadcast this receiver handles.
     */
    Gson gson = new Gson();

    /**
     * 获取通知的ID
     * @param intent
     * @return
     */
    private int getNotificationId(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            return bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        }
        // 0 is returned when the intent has no extras.
        return 0;
    }


    private String getExtraContent(Intent intent) {
        String content = "";
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof String) {
                content = (String) value;
            } else {
                content = "不是String类型";
            }
        }
        // The result is the JPush custom-extra JSON string, or null when the broadcast has none.
        content = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);

        return content;
    }

    public void openMainActivity(Context context, PushExtrasModel model) {
        // Implicit intent resolved by action and category; launch errors are caught so the
        // receiver does not crash.
        Intent intent = new Intent("com.prilerix.patient.StartActivity");
        intent.addCategory("com.prilerix.patient.StartActivity.category");
        if (model != null) {
            intent.putExtra("push", model);
        }
        try {
            PatientNavigator.start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = getExtraContent(intent);
        String title = getAlert(intent);
        OnPushRefreshEvent onPushRefreshEvent = new OnPushRefreshEvent();
        // Any failure along the patient lookup chain is caught, leaving the event without an owner
        // huid.
        try {
            String huid = EhcPatientApplication.getInstance().getPatient().getBean().getHuid();
            if (!TextUtils.isEmpty(huid)) {
                onPushRefreshEvent.setOwnerHuid(huid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushExtrasModel model = null;
        try {


            // Gson yields null for a null string, and malformed JSON throws and is caught, so in
            // both cases model stays null and no events are posted.
            model = gson.fromJson(extra, PushExtrasModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model != null) {
            model.setAlert(title);
            model.changeAndSave();
        }


        // Opened notifications only navigate; they post no events and open no dialog.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            openMainActivity(context, model);

        } else {

            if (model != null) {
                onPushRefreshEvent.setNotificationBean(model);
                // The huid-tagged refresh event goes out for every parsed model, and the code
                // ranges below can add more; for example, code 402 also posts an order event with
                // status CONFIRM, while 405 posts one with no status set.
                EventBus.getDefault().post(onPushRefreshEvent);
                if (model.getCode() >= 301 && model.getCode() <= 302) {
                    EventBus.getDefault().post(new onRefreshEcg());
                }
                if (model.getCode() >= 201 && model.getCode() <= 205) {
                    // For codes 201 to 205, info "reg" posts ChatTypeChecker(true, "reg"); any
                    // other info posts a second, empty OnPushRefreshEvent carrying no model or
                    // huid.
                    if (!TextUtils.equals(model.getInfo(), "reg")) {
                        EventBus.getDefault().post(new OnPushRefreshEvent());
                    } else {
                        EventBus.getDefault().post(new ChatTypeChecker(true, model.getInfo()));
                    }
                }

                if (model.getCode() >= 401 && model.getCode() <= 409) {
                    OnRefresnGreenOrderStatus refresnOrderEvent = new OnRefresnGreenOrderStatus();
                    if (model.getCode() == 402) {
                        refresnOrderEvent.setStatus("CONFIRM");
                    }
                    EventBus.getDefault().post(refresnOrderEvent);
                }

                if (model.getCode() >= 601 && model.getCode() <= 602) {
                    EventBus.getDefault().post(new OnRefreshCard());
                }

                // Since && binds tighter than ||, this matches codes 901 to 904 or exactly 604.
                if (model.getCode() >= 901 && model.getCode() <= 904 ||
                        model.getCode() == 604) {
                    if (EhcPatientApplication.getInstance().activityStack.size() != 0) {

                        // The notification id travels with the model to the dialog; it is 0 if the
                        // intent has no extras.
                        model.setNotificationId(getNotificationId(intent));
                        Intent dialogIntent = new Intent(context, FamilyDialogActivity.class);
                        dialogIntent.putExtra("push", model);
                        // NEW_TASK is required to start an activity from a receiver's context,
                        // which is not an activity.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dialogIntent);

                    }
                }
            }

        }
    }

    /**
     * Notification alert text, or null when the broadcast has none.
     */
    private String getAlert(Intent intent) { return intent.getStringExtra(JPushInterface.EXTRA_ALERT); }
}
