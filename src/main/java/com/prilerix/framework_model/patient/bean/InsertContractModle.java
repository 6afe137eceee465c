package com.prilerix.framework_model.patient.bean;

/**
 * 添加紧急联系人的应答。
 */
public class InsertContractModle {
}
