package com.prilerix.framework_common.bean.doctor;

import com.prilerix.framework_common.bean.common.DoctorBean;

/**
 * 团队成员。
 */
public class TeamDoctorsBean {
    private DoctorBean doctor;

    public DoctorBean getDoctor() {
        return doctor;
    }
}
