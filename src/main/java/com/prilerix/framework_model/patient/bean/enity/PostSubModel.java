package com.prilerix.framework_model.patient.bean.enity;

import java.io.Serializable;

/**
 * 开通急救服务时登记的姓名、手机号和身份证号。
 */
public class PostSubModel implements Serializable {
    public String name;
    public String mobile;
    public String idcard_num;
}
