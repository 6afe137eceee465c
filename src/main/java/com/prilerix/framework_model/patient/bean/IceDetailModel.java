package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.common.OrderBean;

/**
 * 一次急救服务登记：登记的个人信息和本次的订单。
 */
public class IceDetailModel {
    private String huid;
    private OrderBean order;
    private String name;
    private String mobile;
    private String idcard_num;

    public String getHuid() {
        return huid;
    }

    public OrderBean getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard_num() {
        return idcard_num;
    }
}
