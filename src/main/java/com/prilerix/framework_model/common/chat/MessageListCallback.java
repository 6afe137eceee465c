/*
 * Receives a list of incoming chat messages in one call.
 */
package com.prilerix.framework_model.common.chat;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface MessageListCallback {
        void onMessagesReceived(List<EMMessage> messageList);
}
