package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 订单。order_status 为 CREATED、CANCELING、CANCELED、PAID、FINISHED 或 CLOSED；order_type 为订单类型编号（如心电 0x080001-0x08FFFF）；
 * payable 为应付金额，txn 为订单号。
 */
public class OrderBean extends BaseDBBean implements Serializable {
    private String huid;
    private String title;
    private String txn;
    private int order_type;
    private String order_status;
    private String payable;
    private String update_time;

    public String getHuid() {
        return huid;
    }

    public String getTitle() {
        return title;
    }

    public String getTxn() {
        return txn;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPayable() {
        return payable;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
