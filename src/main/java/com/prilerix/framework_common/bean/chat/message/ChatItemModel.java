package com.prilerix.framework_common.bean.chat.message;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 服务端的一条对话消息：user 为发送人，parsed_data 为消息内容，timestamp 为发送时间（毫秒）。
 * 存本地库时 parsed_data 及其 ext、size 都用本消息的 huid，user 按自己的 huid 存。
 */
public class ChatItemModel extends BaseDBBean implements Serializable {
    private String huid;
    private String mtype;
    private long timestamp;
    private ChatUserBean user;
    private ParsedDataBean parsed_data;
    private String user_huid;

    public String getHuid() {
        return huid;
    }

    public String getMtype() {
        return mtype;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ChatUserBean getUser() {
        return user;
    }

    public ParsedDataBean getParsed_data() {
        return parsed_data;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setUser(ChatUserBean user) {
        this.user = user;
    }

    public void setParsed_data(ParsedDataBean parsed_data) {
        this.parsed_data = parsed_data;
    }

    public ChatUserBean getChatUserBean() {
        return findByHuid(ChatUserBean.class, user_huid);
    }

    public ParsedDataBean getParsedDataBean() {
        return findByHuid(ParsedDataBean.class, huid);
    }

    @Override
    protected void keepLinks() {
        if (user != null) user_huid = user.getHuid();
    }
}
