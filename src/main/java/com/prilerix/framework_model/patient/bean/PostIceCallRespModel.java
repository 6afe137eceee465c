package com.prilerix.framework_model.patient.bean;

/**
 * 发起急救呼叫的应答。
 */
public class PostIceCallRespModel {
}
