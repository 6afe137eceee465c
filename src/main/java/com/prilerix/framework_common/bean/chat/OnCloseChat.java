package com.prilerix.framework_common.bean.chat;

/**
 * 事件：关闭当前对话页。
 */
public class OnCloseChat {
}
