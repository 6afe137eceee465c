package com.prilerix.framework_common.bean.event;

import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;

/**
 * 事件：收到推送或推送已读。pushType 为推送类型（如 "ECG"），shouldDisplyUnreadIcon 为是否显示未读红点，
 * ownerHuid 为推送所属用户，notificationBean 为推送内容。
 */
public class OnPushRefreshEvent {
    public String pushType;
    public boolean shouldDisplyUnreadIcon = true;
    private String ownerHuid;
    private PushExtrasModel notificationBean;

    public PushExtrasModel getNotificationBean() {
        return notificationBean;
    }

    public void setOwnerHuid(String ownerHuid) {
        this.ownerHuid = ownerHuid;
    }

    public void setNotificationBean(PushExtrasModel notificationBean) {
        this.notificationBean = notificationBean;
    }
}
