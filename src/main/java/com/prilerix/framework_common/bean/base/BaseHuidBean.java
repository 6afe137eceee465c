package com.prilerix.framework_common.bean.base;

import java.io.Serializable;

/**
 * 以 huid 为主键存到本地库的数据。
 */
public class BaseHuidBean extends BaseDBBean implements Serializable {
    private String huid;

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
