package com.prilerix.framework_common.bean.patient;

/**
 * 修改急救信息的应答。
 */
public class SimpleModel {
}
