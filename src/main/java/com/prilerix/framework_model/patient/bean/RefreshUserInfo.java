package com.prilerix.framework_model.patient.bean;

/**
 * 事件：用户信息已更新，refresh 为是否需要刷新页面。
 */
public class RefreshUserInfo {
    public boolean refresh;

    public RefreshUserInfo(boolean refresh) {
        this.refresh = refresh;
    }
}
