package com.prilerix.framework_model.patient.bean;

/**
 * 登记推送的请求体：推送 id、设备 id、平台和设备名。
 */
public class PostPushModel {
    private String push_id;
    private String device_id;
    private String platform;
    private String device_name;

    public PostPushModel(String push_id, String device_id, String platform, String device_name) {
        this.push_id = push_id;
        this.device_id = device_id;
        this.platform = platform;
        this.device_name = device_name;
    }
}
