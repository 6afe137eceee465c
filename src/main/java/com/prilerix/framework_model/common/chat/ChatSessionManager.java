package com.prilerix.framework_model.common.chat;

import com.prilerix.framework_model.common.chat.view.ChatView;
import com.hyphenate.chat.EMMessage;

import java.util.Collections;
import java.util.List;

/**
 * Puts the messages of one consultation into its ChatView: the ones built from server items and
 * the ones arriving through its ChatSession, which runs until stop.
 */
public class ChatSessionManager implements MessageCallback {
    private final ChatView chatView;
    private final ChatSession session;

    public ChatSessionManager(ChatView chatView, String chatHuid) {
        this.chatView = chatView;
        this.session = new ChatSession(chatHuid, this);
        session.start();
    }

    public ChatSession getSession() {
        return session;
    }

    public void stop() {
        session.stop();
    }

    @Override
    public void onMessage(EMMessage message) {
        chatView.appendMessages(Collections.singletonList(message), null);
    }

    @Override
    public void onMessages(List<EMMessage> messages) {
        chatView.appendMessages(messages, null);
    }

    /**
     * flag set: a history page, shown without moving to the last row.
     */
    @Override
    public void onMessagesWithFlag(List<EMMessage> messages, boolean flag) {
        chatView.appendMessagesWithState(messages, null, !flag);
    }
}
