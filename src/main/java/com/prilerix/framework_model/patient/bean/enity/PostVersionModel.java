package com.prilerix.framework_model.patient.bean.enity;

/**
 * 检查更新的请求体。
 */
public class PostVersionModel {
    public String platform;
    public String client;
    public String version;
}
