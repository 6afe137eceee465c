package com.prilerix.edtpatient.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import calvenor.com.sdk.model.UserResponseInfo;

/**
 * The signed-in patient: held by the application and stored as JSON under "USER", which
 * EhcapBaseActivity and EhcPatientApplication.restoreUser read back.
 */
public class PatientSession {

    private static EhPatient currentPatient() {
        EhcPatientApplication app = EhcPatientApplication.getInstance();
        EhPatient patient = app.getPatient();
        if (patient == null) {
            patient = new EhPatient();
            app.setPatient(patient);
        }
        return patient;
    }

    public static void savePatient(EhPatient patient) {
        EhcPatientApplication app = EhcPatientApplication.getInstance();
        if (app.getPatient() != patient) {
            app.setPatient(patient);
        }
        PreferenceUtils.setUser(app, "USER", new Gson().toJson(patient));
    }

    public static void saveCurrentPatient() {
        savePatient(currentPatient());
    }

    /**
     * 保存患者详情（登录、刷新后），tokens 保持不变
     */
    public static void savePatientDetail(EhPatientDetail detail) {
        if (detail == null) {
            return;
        }
        EhPatient patient = currentPatient();
        patient.setBean(detail);
        savePatient(patient);
    }

    /**
     * 刷新详情时保留本地的设备、推送状态
     */
    public static void updatePatientDetail(EhPatientDetail detail, boolean deviceEnable, boolean pushEnable) {
        if (detail == null) {
            return;
        }
        detail.setDeviceEnable(deviceEnable);
        detail.setPushEnable(pushEnable);
        savePatientDetail(detail);
    }

    public static void saveToken(EhcPatientApplication app, TokenInfoModel tokenInfo) {
        if (tokenInfo == null) {
            return;
        }
        EhPatient patient = currentPatient();
        patient.setAccessToken(tokenInfo.getAccess_token());
        patient.setRefreshToken(tokenInfo.getRefresh_token());
        savePatient(patient);
        PreferenceUtils.setString(app, "token", tokenInfo.getAccess_token());
        PreferenceUtils.setString(app, "refreshToken", tokenInfo.getRefresh_token());
    }

    public static void saveDeviceEnable(boolean enable) {
        EhPatient patient = currentPatient();
        if (patient.getBean() != null) {
            patient.getBean().setDeviceEnable(enable);
            savePatient(patient);
        }
    }

    public static void setDeviceEnable2(boolean enable) {
        saveDeviceEnable(enable);
    }

    public static void setPushEnable2(boolean enable) {
        EhPatient patient = currentPatient();
        if (patient.getBean() != null) {
            patient.getBean().setPushEnable(enable);
            savePatient(patient);
        }
    }

    public static void savePhone(String phone) {
        PreferenceUtils.setString(EhcPatientApplication.getInstance(), "phone", phone);
    }

    /**
     * 电信登录凭据，未登录电信时为 null
     */
    public static UserResponseInfo getTeleUserInfo() {
        EhPatient patient = EhcPatientApplication.getInstance().getPatient();
        if (patient == null || TextUtils.isEmpty(patient.getTeleToken())) {
            return null;
        }
        UserResponseInfo info = new UserResponseInfo();
        info.clientId = patient.getTeleClientId();
        info.token = patient.getTeleToken();
        info.sign = patient.getTeleSign();
        return info;
    }

    /**
     * 退出登录前清除保存的 token
     */
    public static void clear() {
        EhcPatientApplication app = EhcPatientApplication.getInstance();
        PreferenceUtils.setString(app, "token", "");
        PreferenceUtils.setString(app, "refreshToken", "");
        PreferenceUtils.setString(app, "new_token", "");
    }
}
