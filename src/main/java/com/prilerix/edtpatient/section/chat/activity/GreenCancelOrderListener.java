/*
 * When the dialog button is clicked, sends a recall action for the chat held by a
 * GreenChattingActivity and handles the send result. The chat id, peer name and chat target are
 * all read from that activity at click time, not when the listener is built.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.DialogInterface;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.framework_common.bean.chat.ExtBean;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_model.patient.callback.ChatCallback;

import org.greenrobot.eventbus.EventBus;

// Cancels the order by sending a recall action, then closes the chat.
class GreenCancelOrderListener implements DialogInterface.OnClickListener {
    final GreenChattingActivity activity;

    GreenCancelOrderListener(GreenChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click that ClickUtils.isFastClick flags exits here, before showLoading, so no message
        // is built or sent.
        if (ClickUtils.isFastClick()) {

            return;
        }
        ExtBean ext = new ExtBean();
        ext.setChat_id(activity.chatHuid);
        ext.setAct("recall");
        ext.setType("txt");
        PostActionBean bean = new PostActionBean();
        bean.setExt(ext);
        bean.setMsg(activity.getString(R.string.recall_message));
        // The message text comes from R.string.recall_message, while the ext carries the chat id,
        // the act "recall" and the type "txt".
        ChatMessageSender action =  ChatMessageSender.createActionMessage(bean, activity.userName, "recall");
        activity.showLoading();
        // On success the loading indicator goes away, IndexHolder(100) is posted on the default
        // EventBus, a cancel toast is shown and the activity finishes; on error only the indicator
        // is hidden and the message is shown, so the user stays in the chat.
        action.setCallback(new ChatCallback() {
            @Override
            public void onChatItem(ChatItemModel messageModel) {
                activity.hideLoading();
                EventBus.getDefault().post(new IndexHolder(100));
                activity.showToastMessage(activity.getString(R.string.cancelOrder));
                activity.finish();
            }

            @Override
            public void onError(int code, String message) {
                activity.hideLoading();
                activity.showToastMessage(message);

            }
        });
        action.setChatTarget(activity.chatMode);
        action.send();

    }
}
