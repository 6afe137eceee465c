package com.prilerix.framework_common.bean.post;

/**
 * 事件：刷新亲情号列表。
 */
public class OnRefreshCare {
}
