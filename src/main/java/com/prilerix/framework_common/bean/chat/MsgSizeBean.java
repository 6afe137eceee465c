package com.prilerix.framework_common.bean.chat;

/**
 * 图片消息的宽高。
 */
public class MsgSizeBean {
    private String width;
    private String height;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
