package com.prilerix.framework_model.patient.bean;

/**
 * 修改绿色通道预约的请求体。
 */
public class PatchCommandModel {
    private String hosp_id;
    private String dept_id;
    private String expert_name;
    private String expect_date;
    private String remark;
    private String cost;
    private String content;
    private String demand;

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public void setExpect_date(String expect_date) {
        this.expect_date = expect_date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }
}
