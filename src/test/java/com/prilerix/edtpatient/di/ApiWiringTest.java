package com.prilerix.edtpatient.di;

import com.google.gson.Gson;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's own wiring (AppComponentImpl, PatientApi, its interceptors) against the backend. */
public class ApiWiringTest extends AppTestBase {

    @Test
    public void registersLogsInPatchesAccountAndRefreshesAnExpiredToken() {
        PatientApi api = app.getServiceComponent().secondRepository();
        String phone = "13900000001";
        api.sendPhoneCode(phone).toBlocking().single();
        EcgPostRegBean register = new EcgPostRegBean();
        register.phone = phone;
        register.password = "abc12345";
        register.captcha = backend.lastCaptcha(phone);
        register.client_id = "patient_sys";
        assertTrue(api.register(register).toBlocking().single().isSuccessful());

        RequestBody login = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new EhcPostLoginModel(phone, "abc12345", "patient_sys")));
        TokenInfoModel token = api.login(login).toBlocking().single().body();
        PatientSession.saveToken(app, token);

        EhPatientDetail detail = api.getPatientDetail("full").toBlocking().single().body();
        assertEquals(phone, detail.getPhone());
        api.updateAccountInfo("张三", "1980-01-02", 170, 65, "M").toBlocking().single();
        assertEquals("张三", api.getPatientDetail("full").toBlocking().single().body().getName());

        backend.expireAccessToken(phone);
        detail = api.getPatientDetail("full").toBlocking().single().body();
        assertEquals("1980-01-02", detail.getBirthday());
        assertNotEquals(token.getAccess_token(), PreferenceUtils.getString2(app, "token"));
    }
}
