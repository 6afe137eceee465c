package com.prilerix.framework_common.bean.patient.service;

/**
 * 渠道服务中的一项权益。
 */
public class ChannelRightBean {
    private String service_name;
    private String service_brief;

    public String getService_name() {
        return service_name;
    }

    public String getService_brief() {
        return service_brief;
    }
}
