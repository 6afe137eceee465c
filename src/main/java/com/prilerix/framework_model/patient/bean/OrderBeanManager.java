package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.common.OrderBean;

/**
 * 订单状态的判断。
 */
public class OrderBeanManager {
    private final OrderBean order;

    public OrderBeanManager(OrderBean order) {
        this.order = order;
    }

    /**
     * 订单状态，没有订单或状态不认识时为 null
     */
    public OrderStatusEnum getStatusEnum() {
        if (order == null || order.getOrder_status() == null) {
            return null;
        }
        try {
            return OrderStatusEnum.valueOf(order.getOrder_status());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 已支付成功（已支付或已完成）
     */
    public boolean isPaidSucc() {
        OrderStatusEnum status = getStatusEnum();
        return status == OrderStatusEnum.PAID || status == OrderStatusEnum.FINISHED;
    }
}
