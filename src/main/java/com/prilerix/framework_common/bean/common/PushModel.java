package com.prilerix.framework_common.bean.common;

/**
 * 推送登记的应答。
 */
public class PushModel {
}
