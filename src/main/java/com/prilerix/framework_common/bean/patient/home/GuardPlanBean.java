package com.prilerix.framework_common.bean.patient.home;

/**
 * 守护方案：plan_freq 为频率（HomeBean.FREQUENCY 的名字），action_amount 为每期的目标测量次数，is_active 为是否已加入。
 */
public class GuardPlanBean {
    private int id;
    private String name;
    private String brief;
    private String desc;
    private String image;
    private String list_image;
    private String plan_freq;
    private int action_amount;
    private boolean is_active;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getList_image() {
        return list_image;
    }

    public String getPlan_freq() {
        return plan_freq;
    }

    public int getAction_amount() {
        return action_amount;
    }

    public boolean isIs_active() {
        return is_active;
    }
}
