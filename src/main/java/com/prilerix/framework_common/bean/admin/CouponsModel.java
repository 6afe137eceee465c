package com.prilerix.framework_common.bean.admin;

import java.io.Serializable;

/**
 * 优惠券和服务卡的公共字段。coupon_type 为 RATE（折扣，rate 如 0.8）、CASH（抵扣金额 value）或 TIME（次卡，times 次）。
 */
public class CouponsModel implements Serializable {
    private String huid;
    private String name;
    private String brief;
    private String icon;
    private String coupon_type;
    private String value;
    private double rate;
    private int times;
    private int quota;
    private int daily_reuse;
    private String criteria;
    private int scope;
    private String create_time;
    private String expire_date;
    private String user_huid;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIcon() {
        return icon;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getValue() {
        return value;
    }

    public double getRate() {
        return rate;
    }

    public int getTimes() {
        return times;
    }

    public int getQuota() {
        return quota;
    }

    public int getDaily_reuse() {
        return daily_reuse;
    }

    public String getCriteria() {
        return criteria;
    }

    public int getScope() {
        return scope;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getUser_huid() {
        return user_huid;
    }
}
