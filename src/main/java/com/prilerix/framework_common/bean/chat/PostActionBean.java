package com.prilerix.framework_common.bean.chat;

/**
 * 动作消息（如撤回）的请求体。
 */
public class PostActionBean {
    private String target_type;
    private String to;
    private String msg;
    private ExtBean ext;

    public String getMsg() {
        return msg;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }
}
