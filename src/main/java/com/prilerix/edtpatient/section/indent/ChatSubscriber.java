/*
 * Handles the chat-list response for one consult order click. On a successful, non-empty reply it
 * opens the chat screen that matches the listener's order type and hands it the first chat.
 * Otherwise it shows the "chat does not exist" tip. It reaches the activity and the order type
 * through the ChatClickListener that created it.
 */
package com.prilerix.edtpatient.section.indent;

import android.content.Intent;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.display.DialogUtils;

import java.util.List;

import retrofit2.Response;

class ChatSubscriber extends ApiSubscriber<Response<List<PatientsConsultChatModel>>> {
    /**
     * Supplies the activity used for dialogs and navigation, and the order type that picks the
     * screen.
     */
    final ChatClickListener listener;

    ChatSubscriber(ChatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing to do on completion; the work happens in onNext.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Response<List<PatientsConsultChatModel>> response) {
        // A non-2xx reply is treated like an empty list, and both show the same tip.
        if (response.isSuccessful()) {
            List<PatientsConsultChatModel> list = response.body();
            if (list == null || list.isEmpty()) {

                DialogUtils.showTipDialog(listener.adapter.activity, "提示", "聊天不存在");
            } else {
                Intent intent = new Intent();
                int orderType = listener.orderType;
                // Same type tests as ChatClickListener.sendChatRequest, so for example 0x100002
                // fetched VIP chats and so opens VipChattingActivity.
                if (orderType == 0x100004) {
                    intent.setClass(listener.adapter.activity, TeamChattingActivity.class);
                } else if (orderType == 0x100002) {
                    intent.setClass(listener.adapter.activity, VipChattingActivity.class);
                } else {
                    intent.setClass(listener.adapter.activity, PersonChattingActivity.class);
                }
                // Only the first chat is passed, under the "trans" key; the model must be
                // Serializable or Parcelable for this putExtra overload to compile.
                intent.putExtra("trans", list.get(0));
                listener.adapter.activity.startActivity(intent);
            }
        } else {
            DialogUtils.showTipDialog(listener.adapter.activity, "提示", "聊天不存在");
        }
    }
}
