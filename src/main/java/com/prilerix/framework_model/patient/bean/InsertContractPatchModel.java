package com.prilerix.framework_model.patient.bean;

/**
 * 修改紧急联系人的应答。
 */
public class InsertContractPatchModel {
}
