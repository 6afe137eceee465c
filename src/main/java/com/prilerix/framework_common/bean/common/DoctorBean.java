package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生。title_t 为职称，auth_state 为 "AUTHED" 时已认证，personal 为是否接受私人咨询，follow 为是否已关注；
 * openChat、openVChat 由医生列表按 services 算出（是否开通图文、VIP 咨询）；parenthuid 为所属团队的 huid。
 */
public class DoctorBean extends BaseDBBean implements Serializable {
    private String huid;
    private String name;
    private String sex;
    private String image;
    private String title_t;
    private String dept_name;
    private String hosp_name;
    private String skill;
    private String experience;
    private String auth_state;
    private boolean personal;
    private boolean follow;
    private int follow_count;
    private double score;
    private int rank;
    private List<ServiceModel> services;
    private boolean openChat;
    private boolean openVChat;
    private String parenthuid;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getImage() {
        return image;
    }

    public String getTitle_t() {
        return title_t;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getHosp_name() {
        return hosp_name;
    }

    public String getSkill() {
        return skill;
    }

    public String getExperience() {
        return experience;
    }

    public String getAuth_state() {
        return auth_state;
    }

    public boolean getPersonal() {
        return personal;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public double getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public List<ServiceModel> getServices() {
        return services;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public boolean isOpenVChat() {
        return openVChat;
    }

    public void setOpenChat(boolean openChat) {
        this.openChat = openChat;
    }

    public void setOpenVChat(boolean openVChat) {
        this.openVChat = openVChat;
    }

    public void setParenthuid(String parenthuid) {
        this.parenthuid = parenthuid;
    }
}
