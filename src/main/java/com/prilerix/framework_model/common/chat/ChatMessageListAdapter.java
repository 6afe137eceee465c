package com.prilerix.framework_model.common.chat;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The messages a chat list shows.
 */
public interface ChatMessageListAdapter {
    List<EMMessage> getMessages();

    void notifyDataChanged();

    void scrollTo(int position);
}
