package com.prilerix.framework_model.patient.bean.common;

/**
 * 专家。
 */
public class ExpertBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
