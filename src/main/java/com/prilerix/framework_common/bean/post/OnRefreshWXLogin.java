package com.prilerix.framework_common.bean.post;

/**
 * 事件：微信授权登录返回的 code 和 state。
 */
public class OnRefreshWXLogin {
    public String code;
    public String state;

    public OnRefreshWXLogin(String code, String state) {
        this.code = code;
        this.state = state;
    }
}
