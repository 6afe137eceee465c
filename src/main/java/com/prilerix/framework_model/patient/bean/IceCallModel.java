package com.prilerix.framework_model.patient.bean;

/**
 * 一次急救呼叫，srv_status 为服务状态（REQUESTED、SUBMITTED、ARRIVED 等）。
 */
public class IceCallModel {
    private String huid;
    private String srv_status;

    public String getHuid() {
        return huid;
    }

    public String getSrv_status() {
        return srv_status;
    }
}
