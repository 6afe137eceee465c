package com.prilerix.framework_model.patient.bean.telecom;

import android.text.TextUtils;

import com.prilerix.framework_model.patient.bean.EhPatientDetail;

/**
 * 电信账号的个人信息（fastjson 按公有字段填入），age 为出生日期。
 */
public class TeleResponse {
    public String name;
    public String sex;
    public String age;
    public String height;
    public String weight;
    public String id_number;

    /**
     * 把电信账号里有值的信息写进 detail（为 null 时新建一个）并返回它
     */
    public EhPatientDetail setTeleComInfo(EhPatientDetail detail) {
        if (detail == null) {
            detail = new EhPatientDetail();
        }
        if (!TextUtils.isEmpty(name)) detail.setName(name);
        if (!TextUtils.isEmpty(sex)) detail.setSex(sex);
        if (!TextUtils.isEmpty(age)) detail.setBirthday(age);
        if (!TextUtils.isEmpty(id_number)) detail.setId_number(id_number);
        try {
            if (!TextUtils.isEmpty(height)) detail.setHeight((int) Double.parseDouble(height));
            if (!TextUtils.isEmpty(weight)) detail.setWeight((int) Double.parseDouble(weight));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return detail;
    }
}
