package com.prilerix.framework_model.common.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens, while started, for incoming chat messages of one consultation (ext "chuid" equal to
 * its huid) and hands them to the callback on the main thread.
 */
public class ChatSession implements EMMessageListener {
    private final String chatHuid;
    private final MessageCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public ChatSession(String chatHuid, MessageCallback callback) {
        this.chatHuid = chatHuid;
        this.callback = callback;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            EMClient.getInstance().chatManager().addMessageListener(this);
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            EMClient.getInstance().chatManager().removeMessageListener(this);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> received) {
        final List<EMMessage> ours = new ArrayList<>();
        for (EMMessage message : received) {
            if (TextUtils.equals(chatHuid, message.getStringAttribute("chuid", null))) {
                ours.add(message);
            }
        }
        if (!ours.isEmpty()) {
            mainHandler.post(() -> callback.onMessages(ours));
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
