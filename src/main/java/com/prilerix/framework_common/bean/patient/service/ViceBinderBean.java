package com.prilerix.framework_common.bean.patient.service;

/**
 * 副绑定人。
 */
public class ViceBinderBean {
    private String name;
    private String bind_date;

    public String getName() {
        return name;
    }

    public String getBind_date() {
        return bind_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBind_date(String bind_date) {
        this.bind_date = bind_date;
    }
}
