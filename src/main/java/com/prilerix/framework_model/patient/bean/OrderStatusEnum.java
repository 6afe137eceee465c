package com.prilerix.framework_model.patient.bean;

/**
 * 订单状态。
 */
public enum OrderStatusEnum {
    CREATED, CANCELING, CANCELED, PAID, FINISHED, CLOSED
}
