package com.prilerix.framework_common.bean.chat.message;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 图片消息的宽高。
 */
public class ChatSizeBean extends BaseDBBean implements Serializable {
    private String huid;
    private String width;
    private String height;

    public String getHuid() {
        return huid;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
