package com.prilerix.framework_common.bean.doctor;

/**
 * 绑定微信的应答。
 */
public class PostWXOkModel {
}
