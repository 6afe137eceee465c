/*
 * Receives chat messages one at a time, as a list, or as a list with a flag.
 */
package com.prilerix.framework_model.common.chat;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface MessageCallback {
    void onMessage(EMMessage message);
    void onMessages(List<EMMessage> message);
    void onMessagesWithFlag(List<EMMessage> message, boolean flag);
}
