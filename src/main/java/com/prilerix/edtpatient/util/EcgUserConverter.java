/*
 * Packs the measured person's profile into an EcgRecord by storing each value in a field of
 * another name: huid in fileName, birthday in result, dob in duration, name in reportPath, height
 * in averageValue, weight in maxValue and sex in heartRate. Values come from the UserInfo when one
 * is given, else from the patient bean. The remark is set to the same fixed string in every case.
 */
package com.prilerix.edtpatient.util;

import android.text.TextUtils;

import com.prilerix.ecg.entiy.EcgRecord;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.display.AgeUtils;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_model.patient.bean.EhPatient;

public class EcgUserConverter {

    public static EcgRecord toEcgUser(UserInfo userInfo, EhPatient userDetailInfo) {
        EcgRecord ecgRecord = new EcgRecord();
        // With no UserInfo the patient bean is used; if that is also missing, only the remark is
        // set. The dob here is the parsed birthday passed through addToDate(1, …), as
        // buildUserInfo does in driver mode.
        if (userInfo == null) {
            if (userDetailInfo != null && userDetailInfo.getBean() != null) {
                ecgRecord.setFileName(userDetailInfo.getBean().getHuid());// huid
                ecgRecord.setResult(userDetailInfo.getBean().getBirthday());// birthday
                if (!TextUtils.isEmpty(userDetailInfo.getBean().getBirthday())) {
                    ecgRecord.setDuration(DateUtil2.addToDate(1, DateUtil2.parseDate(userDetailInfo.getBean().getBirthday(), "")).getTime());// dob
                }
                ecgRecord.setNote(userDetailInfo.getBean().getEmail());  // email
                ecgRecord.setAverageValue((float) userDetailInfo.getBean().getHeight());// height
                ecgRecord.setMaxValue((float) userDetailInfo.getBean().getWeight());// weight
                ecgRecord.setHeartRate(AgeUtils.parseSex(userDetailInfo.getBean().getSex()));// male
                ecgRecord.setReportPath(userDetailInfo.getBean().getName());// name
            }
        } else {
            ecgRecord.setFileName(userInfo.getHuid());// huid
            ecgRecord.setDiagnosis(userInfo.getSerial());// serial
            // The UserInfo name is used only when the patient bean exists, and an empty UserInfo
            // name falls back to the patient's name. With no patient bean, reportPath stays unset
            // either way.
            if (!TextUtils.isEmpty(userInfo.getName())) {// name
                if (userDetailInfo != null && userDetailInfo.getBean() != null) {
                    ecgRecord.setReportPath(userInfo.getName());// name
                }
            } else {
                if (userDetailInfo != null && userDetailInfo.getBean() != null) {
                    ecgRecord.setReportPath(userDetailInfo.getBean().getName());// name
                }
            }
            // Birthday text and dob are copied together and only when the text is non-empty, so a
            // dob without a birthday string is dropped.
            if (!TextUtils.isEmpty(userInfo.getBirthdary())) {
                ecgRecord.setResult(userInfo.getBirthdary());// birthdary
                ecgRecord.setDuration(userInfo.getDob());// dob
            }
            ecgRecord.setNote(userInfo.getEmail());  // email
            ecgRecord.setAverageValue(userInfo.getHeight());// height
            ecgRecord.setMaxValue(userInfo.getWeight());// weight
            ecgRecord.setHeartRate(userInfo.getMale());// male
            // Password, register flag and smoker are copied only from a UserInfo; the patient path
            // has no source for them.
            ecgRecord.setDevice(userInfo.getPassword());// password
            ecgRecord.setChecked(userInfo.isRegister());// register
            ecgRecord.setChannel(userInfo.getSmoker());// smoker
        }
        ecgRecord.setRemark("2.1.7");

        return ecgRecord;
    }

}
