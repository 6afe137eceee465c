package com.prilerix.framework_common.bean.chat;

public class DurationBean {
    private String name;

    public DurationBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
