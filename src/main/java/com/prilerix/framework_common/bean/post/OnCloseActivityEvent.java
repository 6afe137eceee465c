package com.prilerix.framework_common.bean.post;

/**
 * 事件：支付或兑换完成后关闭商品相关页面。
 */
public class OnCloseActivityEvent {
}
