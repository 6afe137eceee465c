package com.prilerix.framework_common.bean.post.guard;

/**
 * 事件：刷新守护计划。
 */
public class OnRefreshGuardPlan {
}
