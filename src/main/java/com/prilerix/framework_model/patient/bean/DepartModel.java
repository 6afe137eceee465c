package com.prilerix.framework_model.patient.bean;

/**
 * 医院科室，price 为该科室的就诊费用。
 */
public class DepartModel {
    private int id;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
