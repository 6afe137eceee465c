package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;
import com.prilerix.framework_common.bean.doctor.ChannelBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生团队：leader 为团队负责人，admin 为管理员，watch 为值班医生，doctors 为全部医生，channel 为团队所属渠道。
 */
public class TeamBean extends BaseDBBean implements Serializable {
    private String huid;
    private String name;
    private String brief;
    private DoctorBean leader;
    private DoctorBean admin;
    private DoctorBean watch;
    private List<DoctorBean> doctors;
    private ChannelBean channel;
    private String leader_huid;
    private String admin_huid;
    private String watch_huid;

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

    public DoctorBean getAdmin() {
        return admin;
    }

    public DoctorBean getWatch() {
        return watch;
    }

    public List<DoctorBean> getDoctors() {
        return doctors;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setLeader(DoctorBean leader) {
        this.leader = leader;
    }

    public void setAdmin(DoctorBean admin) {
        this.admin = admin;
    }

    public void setWatch(DoctorBean watch) {
        this.watch = watch;
    }

    public DoctorBean getLeaderBean() {
        return findByHuid(DoctorBean.class, leader_huid);
    }

    public DoctorBean getAdminBean() {
        return findByHuid(DoctorBean.class, admin_huid);
    }

    public DoctorBean getWatchBean() {
        return findByHuid(DoctorBean.class, watch_huid);
    }

    @Override
    protected void keepLinks() {
        if (leader != null) leader_huid = leader.getHuid();
        if (admin != null) admin_huid = admin.getHuid();
        if (watch != null) watch_huid = watch.getHuid();
    }
}
