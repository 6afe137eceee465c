package com.prilerix.framework_common.bean.post;

/**
 * 事件：刷新服务卡列表。
 */
public class OnRefreshCard {
}
