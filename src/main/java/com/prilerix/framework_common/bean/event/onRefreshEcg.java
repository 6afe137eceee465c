package com.prilerix.framework_common.bean.event;

/**
 * 事件：心电记录有增删改，列表需要刷新。
 */
public class onRefreshEcg {
}
