/*
 * Holds login request fields. The three-argument constructor fills phone, password and client_id,
 * leaving captcha null until it is assigned directly.
 */
package com.prilerix.framework_model.patient;

public class EhcPostLoginModel {
    public String phone;
    public String password;
    public String captcha;
    public String client_id;

    public EhcPostLoginModel(String phone, String password, String clientId) {
        this.phone = phone;
        this.password = password;
        this.client_id = clientId;
    }

    public EhcPostLoginModel() {
    }


}
