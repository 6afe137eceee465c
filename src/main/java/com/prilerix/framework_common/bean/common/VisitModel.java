package com.prilerix.framework_common.bean.common;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;
import java.util.List;

/**
 * 绿色通道的一次就诊预约。visit_status 为 CREATED（待支付）、PAID、CONFIRMED、CANCELING、CANCELED、CLOSED 或 FINISHED；
 * hosp、dept 为医院、科室编号，expect_date 为期望就诊日期，files 为病历图片。
 */
public class VisitModel extends BaseDBBean implements Serializable {
    private String huid;
    private String chat_huid;
    private String visit_status;
    private String visit_type;
    private String cost;
    private int hosp;
    private int dept;
    private String expert_name;
    private String expect_date;
    private String remark;
    private String content;
    private String demand;
    private List<String> files;
    private int unreadMsgCount;
    private OrderBean order;
    private PatientBean user;
    private String order_huid;
    private String user_huid;

    public String getHuid() {
        return huid;
    }

    public String getVisit_status() {
        return visit_status;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public String getCost() {
        return cost;
    }

    public int getHosp() {
        return hosp;
    }

    public int getDept() {
        return dept;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public String getExpect_date() {
        return expect_date;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public String getDemand() {
        return demand;
    }

    public List<String> getFiles() {
        return files;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public OrderBean getOrder() {
        return order;
    }

    public PatientBean getUser() {
        return user;
    }

    public void setChat_huid(String chat_huid) {
        this.chat_huid = chat_huid;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setUser(PatientBean user) {
        this.user = user;
    }

    public OrderBean getOrderBeanDB() {
        return findByHuid(OrderBean.class, order_huid);
    }

    public PatientBean getUserBeanDB() {
        return findByHuid(PatientBean.class, user_huid);
    }

    /**
     * 期望就诊日期的显示文字，如 "2024-05-01前"
     */
    public String getExpect_date_conversion() {
        if (TextUtils.isEmpty(expect_date)) {
            return "";
        }
        String date = expect_date.length() > 10 ? expect_date.substring(0, 10) : expect_date;
        return date + "前";
    }

    /**
     * 已支付，可申请取消
     */
    public boolean isOnPaidState() {
        return "PAID".equals(visit_status);
    }

    /**
     * 尚未支付，可关闭订单
     */
    public boolean isCancelOrderUsable() {
        return "CREATED".equals(visit_status);
    }

    public boolean isOnConfirmedState() {
        return "CONFIRMED".equals(visit_status);
    }

    public boolean isOnCancelingState() {
        return "CANCELING".equals(visit_status);
    }

    @Override
    protected void keepLinks() {
        if (order != null) order_huid = order.getHuid();
        if (user != null) user_huid = user.getHuid();
    }
}
