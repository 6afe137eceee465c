package com.prilerix.framework_common.bean.ecg;

/**
 * 查询某医生对某条心电的咨询。
 */
public class EcgPostBean {
    public String doctor_huid;
    public String ecg_huid;
}
