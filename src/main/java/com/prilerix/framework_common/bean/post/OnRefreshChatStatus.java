package com.prilerix.framework_common.bean.post;

/**
 * 事件：刷新当前对话的状态。
 */
public class OnRefreshChatStatus {
}
