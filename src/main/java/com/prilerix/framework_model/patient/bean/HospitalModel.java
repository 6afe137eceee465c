package com.prilerix.framework_model.patient.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 医院。
 */
public class HospitalModel {
    @SerializedName("id")
    private int myId;
    private String name;

    public int getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }
}
