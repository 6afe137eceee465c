package com.prilerix.framework_common.bean.post;

/**
 * 事件：重新加载当前对话。
 */
public class OnRefreshChat {
}
