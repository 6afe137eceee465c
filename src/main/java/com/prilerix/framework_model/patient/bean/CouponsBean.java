/*
 * Extends CouponsModel with sender details, usability flags and a display title, and works out
 * from inherited fields whether the coupon is a times coupon. The class and its nested SenderBean
 * both implement Serializable, so a coupon holding a sender can go through Java serialization
 * without failing on that field.
 */
package com.prilerix.framework_model.patient.bean;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponsBean extends CouponsModel implements Serializable{

    private String reason;
    private SenderBean sender;
    private String sender_huid;
    private String team_huid;
    private boolean usable;
    private boolean used;
    public String titleText;

    public String getReason() {
        return reason;
    }

    public SenderBean getSender() {
        return sender;
    }

    public String getSender_huid() {
        return sender_huid;
    }

    public String getTeam_huid() {
        return team_huid;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isUsed() {
        return used;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public void setSender_huid(String sender_huid) {
        this.sender_huid = sender_huid;
    }

    public void setTeam_huid(String team_huid) {
        this.team_huid = team_huid;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * 专门判断是否是次卷的方法
     */
    public boolean isTimesCoupon() {
        // Both conditions must hold: daily_reuse must be 0 or more, and coupon_type must be
        // exactly "TIME". For example, daily_reuse 0 with type "TIME" gives true, while -1 with
        // "TIME" gives false, and 2 with a null type gives false. TextUtils.equals tolerates a
        // null type without throwing.
        return getDaily_reuse()>=0&& TextUtils.equals(this.getCoupon_type(),"TIME");
    }

    public static class SenderBean implements Serializable {
        /**
         * Gson reads the JSON key "huid" into huidX, so renaming the Java field does not change
         * the wire name.
         */
        @SerializedName("huid")
        private String huidX;
        private String name;

        public String getHuidX() {
            return huidX;
        }

        public String getName() {
            return name;
        }

        public void setHuidX(String huidX) {
            this.huidX = huidX;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
