/*
 * Logs a patient in and then fetches that patient's full detail, as one observable chain.
 * createModel serializes the login model to a JSON body and sends it through rawApi. It stores the
 * returned tokens in the application's patient and in preferences, and only then requests the
 * detail. The gson instance, both API clients and both scheduler sources are inherited from
 * BasePresenter.
 */
package com.prilerix.edtpatient.core.entry;

import android.support.annotation.NonNull;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.BasePresenter;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.bean.EhPatient;
import rx.Observable;
import okhttp3.RequestBody;



public class LoginRequest extends BasePresenter {

    /**
     * Source of the request body; gson serializes it again on each createModel call.
     */
    private EhcPostLoginModel loginModel;

    public LoginRequest(@NonNull EhcPostLoginModel loginModel, @NonNull AppComponent appComponent) {
        super(appComponent);
        this.loginModel = loginModel;
    }

    // 先登录获取 token 并保存，再请求患者详情
    @Override
    public Observable createModel() {
        // gson turns the login model into JSON, and MediaTypes.jsonType sets the body's content
        // type.
        RequestBody requestBody = RequestBody.create(MediaTypes.jsonType, gson.toJson(loginModel));
        // subscribeOn runs the login call on dataClient's scheduler. flatMap starts the detail
        // call only after login emits, and observeOn delivers the result on dataApi's scheduler.
        return rawApi.login(requestBody)
                .subscribeOn(dataClient.getScheduler())
                .flatMap(r -> {
                    // Tokens go into a new EhPatient and into preferences before the detail call;
                    // with a null body nothing is stored and the login fails.
                    TokenInfoModel tokenInfo = r.body();
                    if (tokenInfo == null) {
                        return Observable.error(new IllegalStateException("login failed"));
                    }
                    if (tokenInfo != null) {
                        EhPatient ehPatient = new EhPatient();
                        ehPatient.setAccessToken(tokenInfo.getAccess_token());
                        ehPatient.setRefreshToken(tokenInfo.getRefresh_token());
                        // A fresh EhPatient replaces whatever patient the application held, so
                        // only the two tokens are set on it at this point.
                        EhcPatientApplication.getInstance().setPatient(ehPatient);
                        PreferenceUtils.setString(EhcPatientApplication.getInstance(), "token", tokenInfo.getAccess_token());
                        PreferenceUtils.setString(EhcPatientApplication.getInstance(), "refreshToken", tokenInfo.getRefresh_token());
                    }
                    // The detail observable takes the login response's place, so subscribers
                    // receive the patient detail, not the token model.
                    return apiService.getPatientDetail("full");
                })
                .observeOn(dataApi.getScheduler());
    }
}
