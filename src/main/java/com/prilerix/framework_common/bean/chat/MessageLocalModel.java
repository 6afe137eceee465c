package com.prilerix.framework_common.bean.chat;

import com.prilerix.framework_common.bean.base.BaseDBBean;

/**
 * 存在本地库的一条对话消息。chuid 为对话 huid，ctype 为对话类型，msg_huid 为服务端消息的 huid，msgId 为环信消息 id，
 * timestamp、msgTime 为消息时间（毫秒）。startFlag、endFlag 标出一次从服务端取回的一页消息的首尾，
 * 翻页时据此判断本地是否连续。
 */
public class MessageLocalModel extends BaseDBBean {
    private String msgId;
    private String msg_huid;
    private String chuid;
    private String ctype;
    private String visit_huid;
    private String to;
    private String type;
    private String msg;
    private String fileLocalPath;
    private String length;
    private String messageStatus;
    private boolean isMessageRead;
    private long timestamp;
    private long msgTime;
    private boolean startFlag;
    private boolean endFlag;

    public String getMsgId() {
        return msgId;
    }

    public String getMsg_huid() {
        return msg_huid;
    }

    public String getChuid() {
        return chuid;
    }

    public String getCtype() {
        return ctype;
    }

    public String getVisit_huid() {
        return visit_huid;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getLength() {
        return length;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsg_huid(String msg_huid) {
        this.msg_huid = msg_huid;
    }

    public void setChuid(String chuid) {
        this.chuid = chuid;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setVisit_huid(String visit_huid) {
        this.visit_huid = visit_huid;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isMessageRead() {
        return isMessageRead;
    }

    public void setMessageRead(boolean messageRead) {
        isMessageRead = messageRead;
    }

    /**
     * 标为一页的第一条；saveNow 为 true 时马上写库，否则等随后保存这一行时一起写入
     */
    public void setFlagStart(boolean saveNow) {
        startFlag = true;
        if (saveNow) saveFlags();
    }

    public void setFlagEnd(boolean saveNow) {
        endFlag = true;
        if (saveNow) saveFlags();
    }

    /**
     * 去掉一页第一条的标记（两页已连成一片）；saveNow 同上
     */
    public void setFlagStartDefault(boolean saveNow) {
        startFlag = false;
        if (saveNow) saveFlags();
    }

    public void setFlagEndDefault(boolean saveNow) {
        endFlag = false;
        if (saveNow) saveFlags();
    }

    private void saveFlags() {
        saveOrUpdate("msg_huid = ?", msg_huid);
    }
}
