/*
 * Overrides the inherited sex_t getter and setter so both use the field declared here.
 */
package com.prilerix.framework_common.bean.user;

import com.prilerix.framework_common.bean.base.UserTinyBean;

public class BaseUserBean extends UserTinyBean {
    private String sex_t;

    @Override
    public String getSex_t() {
        return sex_t;
    }

    @Override
    public void setSex_t(String sex_t) {
        this.sex_t = sex_t;
    }

}
