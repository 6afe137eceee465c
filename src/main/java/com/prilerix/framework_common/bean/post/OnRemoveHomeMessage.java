package com.prilerix.framework_common.bean.post;

/**
 * 事件：清除首页的消息提示。
 */
public class OnRemoveHomeMessage {
}
