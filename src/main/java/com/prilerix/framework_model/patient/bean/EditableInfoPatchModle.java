package com.prilerix.framework_model.patient.bean;

/**
 * 修改个人信息的应答。
 */
public class EditableInfoPatchModle {
    private String name;
    private String sex;
    private String birthday;
    private int height;
    private int weight;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
