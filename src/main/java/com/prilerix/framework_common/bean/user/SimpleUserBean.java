/*
 * Plain user record extending BaseUserBean with account, contact, channel and status fields,
 * filled and read only through getters and setters with no logic of its own.
 */
package com.prilerix.framework_common.bean.user;

public class SimpleUserBean extends BaseUserBean {
    /**
     * Numeric channel paired with the channel_t text; the two are set independently and nothing
     * here keeps them consistent.
     */
    private int channel;
    private String channel_t;
    /**
     * Returned exactly as stored; nothing here transforms it.
     */
    private String chat_password;
    private String id_number;
    /**
     * An int, so it reads as 0 when never set.
     */
    private int integrity;
    private String phone;
    /**
     * Paired with state_t in the same way as channel and channel_t, each set on its own.
     */
    private String state;
    private String state_t;
    /**
     * Kept as a String; no date parsing or formatting happens here.
     */
    private String update_time;
    private String username;
    private String wx_name;

    public int getChannel() {
        return this.channel;
    }

    public String getChannel_t() {
        return this.channel_t;
    }

    public String getChat_password() {
        return this.chat_password;
    }

    public String getId_number() {
        return this.id_number;
    }

    public int getIntegrity() {
        return this.integrity;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getState() {
        return this.state;
    }

    public String getState_t() {
        return this.state_t;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public String getUsername() {
        return this.username;
    }

    public String getWx_name() {
        return this.wx_name;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannel_t(String channel_t) {
        this.channel_t = channel_t;
    }

    public void setChat_password(String chat_password) {
        this.chat_password = chat_password;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setState_t(String state_t) {
        this.state_t = state_t;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }
}
