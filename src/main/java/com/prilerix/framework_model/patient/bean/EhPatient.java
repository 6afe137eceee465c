package com.prilerix.framework_model.patient.bean;

import java.io.Serializable;

/**
 * 登录的患者：bean 为个人详情，accessToken、refreshToken 为接口令牌，tele* 为电信账号的登录凭据。
 * 以 JSON 存在偏好设置里，启动时读回。
 */
public class EhPatient implements Serializable {
    private EhPatientDetail bean;
    private String accessToken;
    private String refreshToken;
    private String teleClientId;
    private String teleToken;
    private String teleSign;

    public EhPatientDetail getBean() {
        return bean;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTeleClientId() {
        return teleClientId;
    }

    public String getTeleToken() {
        return teleToken;
    }

    public String getTeleSign() {
        return teleSign;
    }

    public void setBean(EhPatientDetail bean) {
        this.bean = bean;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTeleClientId(String teleClientId) {
        this.teleClientId = teleClientId;
    }

    public void setTeleToken(String teleToken) {
        this.teleToken = teleToken;
    }

    public void setTeleSign(String teleSign) {
        this.teleSign = teleSign;
    }
}
