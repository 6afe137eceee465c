package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 绿色通道的导诊员。
 */
public class GuiderBean extends BaseDBBean implements Serializable {
    private String huid;
    private String name;
    private String sex;
    private String image;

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
}
