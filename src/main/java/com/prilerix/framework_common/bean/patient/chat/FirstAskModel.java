package com.prilerix.framework_common.bean.patient.chat;

/**
 * 首次咨询的问题，作为第一条消息发给医生。
 */
public class FirstAskModel {
    private String subject;
    private String name;
    private String sex;
    private String age;
    private String measure_time;
    private String ecg_result;
    private String ecg_help;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public void setEcg_result(String ecg_result) {
        this.ecg_result = ecg_result;
    }

    public void setEcg_help(String ecg_help) {
        this.ecg_help = ecg_help;
    }
}
