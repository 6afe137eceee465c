package com.prilerix.framework_model.patient.bean.enity;

import com.prilerix.framework_common.bean.chat.message.ChatItemModel;

import java.util.List;

/**
 * 对话消息分页：count 为总条数。
 */
public class ChatMessagesModel {
    private int count;
    private List<ChatItemModel> results;

    public int getCount() {
        return count;
    }

    public List<ChatItemModel> getResults() {
        return results;
    }
}
