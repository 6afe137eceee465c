/*
 * Chat receiver that gets either a code with a message, or one ChatItemModel.
 */
package com.prilerix.framework_model.patient.callback;

import com.prilerix.framework_common.bean.chat.message.ChatItemModel;

public interface ChatCallback {
    void onError(int code, String msg);
    void onChatItem(ChatItemModel chatItem);
}
