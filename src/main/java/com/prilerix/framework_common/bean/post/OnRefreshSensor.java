package com.prilerix.framework_common.bean.post;

/**
 * 事件：重新开始监测晃动。
 */
public class OnRefreshSensor {
}
