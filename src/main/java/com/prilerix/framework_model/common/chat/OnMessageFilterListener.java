package com.prilerix.framework_model.common.chat;

/**
 * Told of the messages a chat list shows after each refresh.
 */
public interface OnMessageFilterListener extends MessageListCallback {
}
