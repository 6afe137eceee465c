package com.prilerix.framework_model.common.chat;

import android.content.Context;

import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a consultation's chat items into messages; chatHuid and selfHuid say which consultation
 * and who the user is, pendingMessages are added after the items.
 */
public abstract class BaseLocalMessageSender {
    public String chatHuid;
    public String selfHuid;
    protected List<EMMessage> pendingMessages;

    public abstract void buildLocalMessages(ArrayList<ChatItemModel> dataSource, String messageId,
                                            MessageCallback callback, Context context,
                                            boolean isFirstLoad, int chatType);

    public abstract void setPendingMessages(List<EMMessage> pendingMessages);
}
