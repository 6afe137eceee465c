package com.prilerix.framework_common.bean.base;

import java.io.Serializable;

/**
 * 亲情号一方的基本信息。
 */
public class UserPhoneBean implements Serializable {
    private String huid;
    private String name;
    private String phone;
    private String sex;
    private String image;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getImage() {
        return image;
    }
}
