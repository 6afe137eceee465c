package com.prilerix.framework_common.bean.patient.family;

import com.prilerix.framework_common.bean.base.UserPhoneBean;

/**
 * 亲情号的一次关怀（点赞、提醒）：user 为发出的人，peer 为收到的人，ecg_huid 为相关的心电记录。
 */
public class CareItemBean {
    private UserPhoneBean user;
    private UserPhoneBean peer;
    private String ecg_huid;
    private String create_time;

    public UserPhoneBean getUser() {
        return user;
    }

    public UserPhoneBean getPeer() {
        return peer;
    }

    public String getEcg_huid() {
        return ecg_huid;
    }

    public String getCreate_time() {
        return create_time;
    }
}
