package com.prilerix.framework_common.bean.patient.bind;

/**
 * 心电记录与手机号的绑定（筛查时扫码绑定）。
 */
public class EcgBindBean {
}
