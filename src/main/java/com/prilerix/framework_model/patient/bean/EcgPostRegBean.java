/*
 * Four public request fields with no constructor, so each starts null.
 */
package com.prilerix.framework_model.patient.bean;

public class EcgPostRegBean {
    public String phone;
    public String password;
    public String captcha;
    public String client_id;
}
