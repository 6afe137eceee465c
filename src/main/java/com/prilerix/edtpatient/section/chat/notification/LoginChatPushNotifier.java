/*
 * Login-flow variant of ChatPushNotifier whose notifications open the screen resolved for the
 * route /main/login/start, with the push extras attached under the key push. It ignores group read
 * acks and recalled messages. The lazily created shared instance starts with a null ChatView and
 * user id, so setUserId has to supply the user before it handles messages.
 */
package com.prilerix.edtpatient.section.chat.notification;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.prilerix.edtpatient.support.navigation.resolver.RouteClassResolver;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_model.common.chat.view.ChatView;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class LoginChatPushNotifier extends ChatPushNotifier {
    private static LoginChatPushNotifier instance;

    public LoginChatPushNotifier(ChatView chatView, String userId) {
        super(chatView, userId);
    }


    public static synchronized LoginChatPushNotifier getInstance() {
        if (instance == null) {
            instance = new LoginChatPushNotifier(null, null);
        }
        return instance;
    }

    @NonNull
    @Override
    public Intent createIntent(Activity activity, PushExtrasModel model) {
        Intent intent = new Intent(activity, RouteClassResolver.resolve("/main/login/start"));
        intent.putExtra("push", model);
        return intent;
    }


    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> list) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }




}
