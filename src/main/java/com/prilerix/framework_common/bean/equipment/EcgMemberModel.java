package com.prilerix.framework_common.bean.equipment;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 心电记录所属的家庭成员。
 */
public class EcgMemberModel extends BaseDBBean implements Serializable {
    private String huid;
    private String name;
    private String birthday;
    private String sex;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
