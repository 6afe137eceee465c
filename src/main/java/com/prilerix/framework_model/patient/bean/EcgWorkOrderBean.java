/*
 * Holds an ECG work order: its creation time, the ECG record, huid, the linked order, priority,
 * result type fields, a numeric status and a work status string. Every field is private with a
 * plain getter and setter. It matches EcgWorkOrderModel except that result_type is an int here, so
 * data carrying a textual result type fits the other class instead.
 */
package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.ecg.EcgBean;

public class EcgWorkOrderBean {
    private String create_time;
    private EcgBean ecg;
    private String huid;
    private OrderBean order;
    private int priority;
    /**
     * result_type is an int that defaults to 0 when unset; result_type_s is a separate string
     * field set on its own.
     */
    private int result_type;
    private String result_type_s;
    private int status;
    private String work_status;

    public String getCreate_time() {
        return create_time;
    }

    public EcgBean getEcg() {
        return ecg;
    }

    public String getHuid() {
        return huid;
    }

    public OrderBean getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public int getResult_type() {
        return result_type;
    }

    public String getResult_type_s() {
        return result_type_s;
    }

    public int getStatus() {
        return status;
    }

    public String getWork_status() {
        return work_status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEcg(EcgBean ecg) {
        this.ecg = ecg;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public void setResult_type_s(String result_type_s) {
        this.result_type_s = result_type_s;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWork_status(String work_status) {
        this.work_status = work_status;
    }
}
