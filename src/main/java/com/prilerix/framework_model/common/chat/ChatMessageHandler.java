package com.prilerix.framework_model.common.chat;

import android.os.Handler;
import android.os.Looper;

import com.prilerix.framework_model.common.chat.view.ChatView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.IOException;
import java.util.List;

/**
 * Receives the chat messages of the logged-in user: with a ChatView they are shown there,
 * without one they are announced through notifyNewMessages.
 */
public abstract class ChatMessageHandler implements EMMessageListener {
    protected ChatView chatView;
    protected BaseLocalMessageSender sender;
    protected String userId;

    public ChatMessageHandler(ChatView chatView, String userId) {
        this.chatView = chatView;
        this.userId = userId;
    }

    public abstract String getClientInfo();

    /**
     * @param lastMessage text of the newest message, empty when it has none
     */
    public abstract void notifyNewMessages(List<EMMessage> messages, String lastMessage) throws IOException;

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (chatView != null) {
            // The chat library calls from its own thread; the list is changed on the main thread
            new Handler(Looper.getMainLooper()).post(() -> chatView.appendMessages(messages, null));
            return;
        }
        EMMessage last = messages.get(messages.size() - 1);
        String lastMessage = last.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
        try {
            notifyNewMessages(messages, lastMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
