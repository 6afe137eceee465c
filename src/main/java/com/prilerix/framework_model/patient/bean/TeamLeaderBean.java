package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.base.BaseDBBean;
import com.prilerix.framework_common.bean.common.DoctorBean;

/**
 * 医生团队及其负责人，缓存在本地库；负责人按自己的 huid 单独存。
 */
public class TeamLeaderBean extends BaseDBBean {
    private String huid;
    private String name;
    private String brief;
    private DoctorBean leader;
    private String leader_huid;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public DoctorBean getLeader() {
        return leader;
    }

    public void setLeader(DoctorBean leader) {
        this.leader = leader;
    }

    public DoctorBean getLeaderBean() {
        return findByHuid(DoctorBean.class, leader_huid);
    }

    @Override
    protected void keepLinks() {
        if (leader != null) leader_huid = leader.getHuid();
    }
}
