package com.prilerix.framework_model.patient.bean;

/**
 * 急救服务登记的应答。
 */
public class IceRegRespModel {
}
