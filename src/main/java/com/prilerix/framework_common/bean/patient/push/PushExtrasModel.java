/*
 * Holds the extras carried by a push message and records it as a PushMessageModel row in the local
 * database. Care pushes (type "CARE") are keyed by the time key column with info as the value, and
 * other pushes by the "huid" column with item as the value. changeAndSave first looks for an
 * existing row and writes a new one, marked unread, only when none is found. updateState later
 * changes the status of the stored row through the same key choice.
 */
package com.prilerix.framework_common.bean.patient.push;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.database.DbUtils;

import java.io.Serializable;

public class PushExtrasModel implements Serializable {
    private String alert;
    private int code;
    private String info;
    private String item;
    private String type;

    private int notificationId;

    public String getAlert() {
        return alert;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getItem() {
        return item;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    /**
     * The match is case-sensitive, so only exactly "CARE" counts and "care" does not.
     */
    public boolean isCarePush() {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "CARE");
    }

    /**
     * Inclusive range: only codes 301 and 302 qualify, while 300 and 303 do not.
     */
    public boolean isEcgPush() {
        return code >= 301 && code <= 302;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Routes by push kind: care pushes use the time key column matched to info, and all others are
     * matched by item.
     */
    public void updateState(boolean state) {
        if (isCarePush()) {
            updateState(PushMessageModel.getTimeKey(), info, state);
        } else {
            PushMessageModel.updateStatus(item, state);
        }
    }


    public void updateState(String field, String primaryValue, boolean status) {
        PushMessageModel.updateStatus(field, primaryValue, status);
    }


    public void changeAndSave() {
        PushMessageModel localPushInfo = null;

        // When a non-care push has an empty item, no lookup runs, so localPushInfo stays null and
        // a new row is always written.
        if (isCarePush()) {
            localPushInfo = DbUtils.findFirstByField(PushMessageModel.class, PushMessageModel.getTimeKey(), info);
        } else if (!TextUtils.isEmpty(item)) {
            localPushInfo = DbUtils.findFirstByField(PushMessageModel.class, "huid", item);
        }

        if (localPushInfo != null) {//已经保存进入数据库，直接返回，不再写入
            return;
        }
        PushMessageModel pushInfo = new PushMessageModel();
        pushInfo.setHuid(item);
        pushInfo.setCode(code);
        pushInfo.setType(type);
        pushInfo.setItem(item);
        // Only care pushes carry their time in info, so create_time is copied from it just for
        // them.
        if (isCarePush()) {
            pushInfo.setCreate_time(info);
        }

        pushInfo.displayUnReadIcon = true;
        if (isCarePush()) {
            pushInfo.saveOrUpdate(PushMessageModel.getTimeKey(), info);
        } else {
            pushInfo.saveOrUpdate("huid", item);
        }

    }


}
