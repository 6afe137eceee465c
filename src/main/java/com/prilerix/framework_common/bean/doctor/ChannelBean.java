package com.prilerix.framework_common.bean.doctor;

import java.io.Serializable;

/**
 * 渠道（合作机构）：开通的服务（has_ice 急救、has_rchat 私人医生、has_green 绿色通道），is_screen 为筛查渠道，phone 为服务电话。
 */
public class ChannelBean implements Serializable {
    private int id;
    private String name;
    private String phone;
    private boolean has_ice;
    private boolean has_rchat;
    private boolean has_green;
    private boolean is_screen;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHas_ice() {
        return has_ice;
    }

    public boolean isHas_rchat() {
        return has_rchat;
    }

    public boolean isHas_green() {
        return has_green;
    }

    public boolean isIs_screen() {
        return is_screen;
    }

    /**
     * 只能咨询本渠道的团队：团队所属渠道与患者的渠道相同
     */
    public boolean checkIfCanConsultTeam(int teamChannelId) {
        return id == teamChannelId;
    }
}
