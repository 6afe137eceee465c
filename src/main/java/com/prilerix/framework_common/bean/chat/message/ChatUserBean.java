package com.prilerix.framework_common.bean.chat.message;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 消息的发送人。
 */
public class ChatUserBean extends BaseDBBean implements Serializable {
    private String huid;
    private String name;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }
}
