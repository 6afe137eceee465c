package com.prilerix.framework_model.patient.bean.enity;

/**
 * 对话的剩余时间（秒）。
 */
public class ConsultsTimeLeftModel {
    public float timeleft;
}
