package com.prilerix.framework_model.patient.bean;

/**
 * 事件：绿色通道订单支付完成或已取消。
 */
public class OnPayFinishEvent {
}
