/*
 * Pairs a huid with saved draft text and extends BaseDBBean. Both fields are public and also have
 * getters and setters.
 */
package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.base.BaseDBBean;

public class ChatDraftModel extends BaseDBBean {
    public String huid;
    public String chatDraft;

    public String getChatDraft() {
        return chatDraft;
    }

    public String getHuid() {
        return huid;
    }

    public void setChatDraft(String chatDraft) {
        this.chatDraft = chatDraft;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
