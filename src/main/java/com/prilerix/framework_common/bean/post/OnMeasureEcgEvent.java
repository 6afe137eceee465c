package com.prilerix.framework_common.bean.post;

/**
 * 事件：开始一次心电测量。
 */
public class OnMeasureEcgEvent {
}
