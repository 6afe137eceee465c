package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 对话、评价里的患者。
 */
public class PatientBean extends BaseDBBean implements Serializable {
    private String huid;
    private String name;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }
}
