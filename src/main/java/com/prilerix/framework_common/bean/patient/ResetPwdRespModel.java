package com.prilerix.framework_common.bean.patient;

/**
 * 评价医生的应答。
 */
public class ResetPwdRespModel {
}
