package com.prilerix.framework_common.bean.post;

/**
 * 事件：注册（true）或注销（false）晃动监测。
 */
public class OnRefreshSensorStatus {
    public boolean isRegister;

    public OnRefreshSensorStatus(boolean isRegister) {
        this.isRegister = isRegister;
    }
}
