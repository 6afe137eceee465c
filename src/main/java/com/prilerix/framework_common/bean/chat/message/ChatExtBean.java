package com.prilerix.framework_common.bean.chat.message;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 消息的扩展字段：type 为消息类型（txt、img、audio 等），length 为语音时长，size 为图片宽高。
 */
public class ChatExtBean extends BaseDBBean implements Serializable {
    private String huid;
    private String type;
    private String length;
    private ChatSizeBean size;

    public String getHuid() {
        return huid;
    }

    public String getType() {
        return type;
    }

    public String getLength() {
        return length;
    }

    public ChatSizeBean getSize() {
        return size;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setSize(ChatSizeBean size) {
        this.size = size;
    }

    public ChatSizeBean getChatSizeBean() {
        return findByHuid(ChatSizeBean.class, huid);
    }
}
