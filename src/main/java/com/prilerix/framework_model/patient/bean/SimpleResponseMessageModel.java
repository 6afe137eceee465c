package com.prilerix.framework_model.patient.bean;

/**
 * 删除、关闭等操作的应答。
 */
public class SimpleResponseMessageModel {
}
