package com.prilerix.framework_common.bean.common;

import java.io.Serializable;

/**
 * 医生的一项服务。service 为服务编号（1 图文咨询，9 VIP 咨询），service_type 为服务类型，price 为价格。
 */
public class ServiceModel implements Serializable {
    private int service;
    private String service_type;
    private String price;
    private boolean enable;

    public int getService() {
        return service;
    }

    public String getService_type() {
        return service_type;
    }

    public String getPrice() {
        return price;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
