package com.prilerix.framework_common.bean.common;

import android.content.ContentValues;
import android.text.TextUtils;

import com.prilerix.framework_common.bean.base.BaseDBBean;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import org.litepal.LitePal;

/**
 * 一条推送消息，存在本地库以记录是否已读（displayUnReadIcon 为 true 时显示未读红点）。
 * 亲情号（CARE）推送按创建时间区分，其余按 huid 区分。
 */
public class PushMessageModel extends BaseDBBean {
    private long id;
    private String huid;
    private int code;
    private String type;
    private String item;
    private String alert;
    private String extras;
    private String create_time;
    public boolean displayUnReadIcon;

    public long getId() {
        return id;
    }

    public String getHuid() {
        return huid;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getAlert() {
        return alert;
    }

    public String getExtras() {
        return extras;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * 亲情号推送用来区分消息的列
     */
    public static String getTimeKey() {
        return "create_time";
    }

    private boolean isCare() {
        return TextUtils.equals(type, "CARE");
    }

    /**
     * 按 field 列的值保存或更新本行
     */
    public boolean saveOrUpdate(String field, String value) {
        return super.saveOrUpdate(field + " = ?", value);
    }

    /**
     * 设置本条消息的未读标记并写库
     */
    public void updateStatus(boolean status) {
        displayUnReadIcon = status;
        if (isCare()) {
            updateStatus(getTimeKey(), create_time, status);
        } else {
            updateStatus("huid", huid, status);
        }
    }

    public static void updateStatus(String huid, boolean status) {
        updateStatus("huid", huid, status);
    }

    /**
     * 把 field 列等于 value 的消息的未读标记设为 status
     */
    public static void updateStatus(String field, String value, boolean status) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("displayUnReadIcon", status);
        LitePal.updateAll(PushMessageModel.class, values, field + " = ?", value);
    }

    /**
     * 本地库中与 message 对应的消息，没有时为 null
     */
    public static PushMessageModel query(PushMessageModel message) {
        if (message.isCare()) {
            return findBy(getTimeKey(), message.getCreate_time());
        }
        return findBy("huid", message.getHuid());
    }

    /**
     * 本地库中与推送 push 对应的消息：亲情号推送按 info（创建时间），其余按 item（huid）
     */
    public static PushMessageModel query(PushExtrasModel push) {
        if (push.isCarePush()) {
            return findBy(getTimeKey(), push.getInfo());
        }
        return findBy("huid", push.getItem());
    }

    private static PushMessageModel findBy(String field, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return LitePal.where(field + " = ?", value).findFirst(PushMessageModel.class);
    }
}
