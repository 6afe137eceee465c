package com.prilerix.framework_common.bean.chat;

/**
 * 发往服务端的消息扩展字段，Gson 直接序列化。
 */
public class ExtBean {
    private String chat_id;
    private String act;
    private String type;
    private String visit_huid;
    private String file_length;
    private MsgSizeBean size;
    private String length;
    private String user_id;
    private String name;

    public String getChat_id() {
        return chat_id;
    }

    public String getVisit_huid() {
        return visit_huid;
    }

    public String getLength() {
        return length;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisit_huid(String visit_huid) {
        this.visit_huid = visit_huid;
    }

    public void setFile_length(String file_length) {
        this.file_length = file_length;
    }

    public void setSize(MsgSizeBean size) {
        this.size = size;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
