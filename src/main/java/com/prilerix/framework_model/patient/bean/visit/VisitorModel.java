package com.prilerix.framework_model.patient.bean.visit;

import com.google.gson.annotations.SerializedName;
import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 就诊人：histoty 为病史，demand 为就诊需求，isSelected 为在列表中是否选中。预约时存在本地库，在各步之间传递。
 */
public class VisitorModel extends BaseDBBean implements Serializable {
    @SerializedName("id")
    private int myId;
    private String name;
    private String sex;
    private String id_number;
    private String phone;
    private String histoty;
    private String demand;
    private boolean isSelected;

    public int getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getId_number() {
        return id_number;
    }

    public String getPhone() {
        return phone;
    }

    public String getHistoty() {
        return histoty;
    }

    public String getDemand() {
        return demand;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHistoty(String histoty) {
        this.histoty = histoty;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
