package com.prilerix.framework_model.patient.bean;

import java.util.List;

/**
 * 急救呼叫的处理情况：order_no 为救援单号，callin_time 为呼入时间，statuses 为各次状态变化。
 */
public class IceSrvStatusModel {
    private String order_no;
    private String srv_status;
    private String callin_time;
    private String address;
    private List<StatusesBean> statuses;

    public String getOrder_no() {
        return order_no;
    }

    public String getSrv_status() {
        return srv_status;
    }

    public String getCallin_time() {
        return callin_time;
    }

    public String getAddress() {
        return address;
    }

    public List<StatusesBean> getStatuses() {
        return statuses;
    }

    public static class StatusesBean {
        private String srv_status;
        private String create_time;

        public String getSrv_status() {
            return srv_status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
