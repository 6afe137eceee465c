package com.prilerix.framework_common.bean.common;

/**
 * 刷新令牌的请求体。
 */
public class TokenRefreshPostModel {
    public String refresh_token;
    public String client_id;
}
