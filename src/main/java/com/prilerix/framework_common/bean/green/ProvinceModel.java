package com.prilerix.framework_common.bean.green;

/**
 * 省份或城市。
 */
public class ProvinceModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
