package com.prilerix.framework_model.common.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_model.common.chat.view.ChatView;
import com.prilerix.framework_model.patient.utils.ChatMessageFactory;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A chat's message list on a ListView. Messages are kept once per msgId and in time order; a
 * subclass's refresh puts them into its adapter.
 */
public abstract class BaseChatListView implements ChatView, ChatMessageListAdapter {

    protected BaseAdapter adapter;
    protected final List<EMMessage> messages = new ArrayList<>();
    protected final ListView listView;
    protected final OnMessageFilterListener callback;
    private final Context context;

    public BaseChatListView(ViewGroup viewGroup, OnMessageFilterListener callback) {
        this.listView = viewGroup instanceof ListView ? (ListView) viewGroup : null;
        this.context = viewGroup == null ? null : viewGroup.getContext();
        this.callback = callback;
    }

    /**
     * Shows messages in the list, moving to the last row when asked.
     */
    public abstract void refresh(boolean shouldMoveLast);

    /**
     * Runs after each refresh.
     */
    protected void onListUpdated() {
    }

    @Override
    public void appendMessages(List<EMMessage> newMessages, MessageCallback messageCallback) {
        appendMessagesWithState(newMessages, messageCallback, true);
    }

    @Override
    public void appendMessagesWithState(List<EMMessage> newMessages, MessageCallback messageCallback,
                                        boolean shouldScroll) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        for (EMMessage message : newMessages) {
            if (message != null) {
                removeById(message.getMsgId());
                messages.add(message);
            }
        }
        Collections.sort(messages, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        refresh(shouldScroll);
    }

    /**
     * Builds the messages of the chat items and hands them to messageCallback, with needClick as
     * the flag (history pages).
     */
    @Override
    public void addChatItems(ArrayList<ChatItemModel> items, String title, MessageCallback messageCallback,
                             Context context, boolean needClick, int from) {
        List<EMMessage> built = new ArrayList<>();
        for (ChatItemModel item : items) {
            EMMessage message = ChatMessageFactory.prepareMessage(
                    ChatMessageFactory.createMessage(item, ChatSenderBase.chatSource, from, title), title, from);
            if (message != null) {
                built.add(message);
            }
        }
        if (messageCallback != null) {
            messageCallback.onMessagesWithFlag(built, needClick);
        } else {
            appendMessagesWithState(built, null, !needClick);
        }
    }

    /**
     * Replaces the shown copies of these messages, e.g. after their send state changed, and adds
     * those not shown yet (a message being sent).
     */
    @Override
    public void refreshMessages(List<EMMessage> changed, MessageCallback messageCallback) {
        if (changed != null) {
            for (EMMessage message : changed) {
                removeById(message.getMsgId());
                messages.add(message);
            }
            Collections.sort(messages, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        }
        refresh(false);
    }

    @Override
    public void removeMessages(List<EMMessage> removed) {
        if (removed == null || removed.isEmpty()) {
            return;
        }
        // removed may be this list itself (the activity keeps it from onMessagesReceived)
        for (EMMessage message : new ArrayList<>(removed)) {
            removeById(message.getMsgId());
        }
        refresh(false);
    }

    @Override
    public void clearMessages() {
        messages.clear();
        refresh(false);
    }

    @Override
    public void showToast(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public List<EMMessage> getMessages() {
        return messages;
    }

    @Override
    public void notifyDataChanged() {
        refresh(false);
    }

    @Override
    public void scrollTo(int position) {
        if (listView != null && position >= 0) {
            listView.setSelection(position);
        }
    }

    private void removeById(String msgId) {
        Iterator<EMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getMsgId(), msgId)) {
                iterator.remove();
            }
        }
    }
}
