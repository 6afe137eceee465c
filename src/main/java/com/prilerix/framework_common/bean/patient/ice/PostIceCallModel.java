package com.prilerix.framework_common.bean.patient.ice;

/**
 * 发起急救呼叫的请求体：呼叫人电话和所在位置。
 */
public class PostIceCallModel {
    private String caller_number;
    private String latitude;
    private String longitude;
    private String address;

    public void setCaller_number(String caller_number) {
        this.caller_number = caller_number;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
