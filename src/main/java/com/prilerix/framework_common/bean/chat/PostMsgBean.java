package com.prilerix.framework_common.bean.chat;

/**
 * 文件消息（图片、语音）的请求参数。
 */
public class PostMsgBean {
    private String target_type;
    private String to;
    private ExtBean ext;

    public String getTarget_type() {
        return target_type;
    }

    public String getTo() {
        return to;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }
}
