/*
 * Contract for a chat display that callers drive with message lists. Callers can append them, with
 * or without scrolling to the bottom, and can refresh, remove or clear them. Callers can also add
 * ChatItemModel entries under a title and show text as a toast or as an error. Most of the calls
 * that change the messages also take a MessageCallback.
 */
package com.prilerix.framework_model.common.chat.view;

import android.content.Context;

import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_model.common.chat.MessageCallback;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public interface ChatView {

    /**
     *  追加消息
     */
    void appendMessages(List<EMMessage> messages, MessageCallback callback);

    /**
     * 追加消息
     *
     * @param shouldScroll 是否移动到底部
     */
    void appendMessagesWithState(List<EMMessage> messages, MessageCallback callback
            , boolean shouldScroll);

    /**
     * 添加聊天条目
     */
    void addChatItems(ArrayList<ChatItemModel> items, String title, MessageCallback callback,
                      Context context, boolean needClick, int from);

    /**
     * 刷新消息
     */
    void refreshMessages(List<EMMessage> messages, MessageCallback callback);

    /**
     * 移除该界面的消息
     */
    void removeMessages(List<EMMessage> messages);

    /**
     * 清除聊天记录
     */
    void clearMessages();
    /**
     * toast
     */
    void showToast(String msg);

    /**
     * Counterpart to showToast for error text; each implementer decides how the error is
     * presented.
     */
    void showError(String msg);
}
