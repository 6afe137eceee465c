// Stand-in for the Hyphenate chat SDK (not served): keeps the logged-in user's conversations in
// memory, "sends" messages into them and hands delivered messages to the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Loads the stored conversations into memory; the stand-in holds them in memory already.
     */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String conversationId) {
        return conversations.get(conversationId);
    }

    /**
     * Records the message in its conversation and reports success to the message's status
     * callback; without a logged-in user the message fails.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        message.setDirection(EMMessage.Direct.SEND);
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversationOf(message).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
    }

    /**
     * Stand-in entry for the server side: delivers incoming messages to the logged-in user. They
     * are stored as received and unread, then passed to every message listener on the calling
     * thread. Returns false (and delivers nothing) when no user is logged in.
     */
    public boolean deliverMessages(List<EMMessage> incoming) {
        String user = client.getCurrentUser();
        if (user == null || incoming == null || incoming.isEmpty()) {
            return false;
        }
        List<EMMessage> delivered = new ArrayList<>(incoming);
        for (EMMessage message : delivered) {
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setUnread(true);
            if (message.getTo() == null) {
                message.setTo(user);
            }
            conversationOf(message).appendMessage(message);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(delivered);
        }
        return true;
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized EMConversation conversationOf(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
