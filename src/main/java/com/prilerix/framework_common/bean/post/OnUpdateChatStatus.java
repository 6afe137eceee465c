package com.prilerix.framework_common.bean.post;

/**
 * 事件：某类对话（如 "ecg"）状态变化，type 为对话类型。
 */
public class OnUpdateChatStatus {
    public String type;

    public OnUpdateChatStatus(String type) {
        this.type = type;
    }
}
