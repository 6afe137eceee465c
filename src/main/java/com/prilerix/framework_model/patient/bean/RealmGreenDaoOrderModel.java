package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.base.BaseDBBean;

/**
 * 绿色通道预约填写中的内容，存在本地库，在各步之间传递。
 */
public class RealmGreenDaoOrderModel extends BaseDBBean {
    private String visit_type;
    private String area;
    private String hoapital;
    private String hosp_id;
    private String depart;
    private String depart_id;
    private String expert;
    private String expert_id;
    private String price;
    private String expect_time;

    public String getVisit_type() {
        return visit_type;
    }

    public String getArea() {
        return area;
    }

    public String getHoapital() {
        return hoapital;
    }

    public String getHosp_id() {
        return hosp_id;
    }

    public String getDepart() {
        return depart;
    }

    public String getDepart_id() {
        return depart_id;
    }

    public String getExpert() {
        return expert;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public String getPrice() {
        return price;
    }

    public String getExpect_time() {
        return expect_time;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setHoapital(String hoapital) {
        this.hoapital = hoapital;
    }

    public void setHosp_id(String hosp_id) {
        this.hosp_id = hosp_id;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public void setDepart_id(String depart_id) {
        this.depart_id = depart_id;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }
}
