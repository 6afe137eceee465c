package com.prilerix.framework_common.bean.common;

/**
 * 登录、刷新令牌的应答。
 */
public class TokenInfoModel {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
