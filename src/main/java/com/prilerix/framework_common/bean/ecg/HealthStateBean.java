package com.prilerix.framework_common.bean.ecg;

/**
 * 一天的测量次数和其中异常的次数。
 */
public class HealthStateBean {
    private int measure_num;
    private int abnormal_num;

    public int getMeasure_num() {
        return measure_num;
    }

    public int getAbnormal_num() {
        return abnormal_num;
    }
}
