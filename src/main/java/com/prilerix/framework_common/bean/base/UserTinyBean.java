package com.prilerix.framework_common.bean.base;

public class UserTinyBean {
    private String sex_t;

    public String getSex_t() {
        return sex_t;
    }

    public void setSex_t(String sex_t) {
        this.sex_t = sex_t;
    }
}
