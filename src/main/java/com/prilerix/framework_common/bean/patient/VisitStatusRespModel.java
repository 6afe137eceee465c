package com.prilerix.framework_common.bean.patient;

/**
 * 绿色通道就诊预约的一次状态变化：visit_status 为状态，create_time 为时间。
 */
public class VisitStatusRespModel {
    private String visit_status;
    private String create_time;

    public String getVisit_status() {
        return visit_status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
