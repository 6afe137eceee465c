package com.prilerix.framework_model.patient.bean;

/**
 * 事件：急救服务支付完成。
 */
public class OnPayIceFinishEvent {
}
