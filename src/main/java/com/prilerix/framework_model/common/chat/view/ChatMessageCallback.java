/*
 * Callback contract that delivers chat message lists after loading or updating, plus a bare
 * refresh signal.
 */
package com.prilerix.framework_model.common.chat.view;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface ChatMessageCallback {

    /**
     * 消息加载回调
     */
    void onMessagesLoaded(List<EMMessage> messages);

    /**
     * 回调刷新方法
     */
    void onRefresh();

    void onMessagesUpdated(List<EMMessage> messages, boolean disconnected);

}
