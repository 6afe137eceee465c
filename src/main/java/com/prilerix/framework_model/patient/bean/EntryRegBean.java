package com.prilerix.framework_model.patient.bean;

/**
 * 登录、注册时输入的手机号和密码，进程内共用一份。
 */
public class EntryRegBean {
    public String phone;
    public String password;

    private static final EntryRegBean INSTANCE = new EntryRegBean();

    public static EntryRegBean getInstance() {
        return INSTANCE;
    }
}
