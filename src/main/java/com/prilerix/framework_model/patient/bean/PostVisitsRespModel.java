package com.prilerix.framework_model.patient.bean;

/**
 * 提交绿色通道预约的应答。
 */
public class PostVisitsRespModel {
}
