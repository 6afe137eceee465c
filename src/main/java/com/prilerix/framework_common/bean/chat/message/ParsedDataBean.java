package com.prilerix.framework_common.bean.chat.message;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 消息内容：msg 为文字，ext 为扩展字段。
 */
public class ParsedDataBean extends BaseDBBean implements Serializable {
    private String huid;
    private String msg;
    private ChatExtBean ext;

    public String getHuid() {
        return huid;
    }

    public String getMsg() {
        return msg;
    }

    public ChatExtBean getExt() {
        return ext;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setExt(ChatExtBean ext) {
        this.ext = ext;
    }

    public ChatExtBean getChatExtBean() {
        return findByHuid(ChatExtBean.class, huid);
    }
}
