/*
 * Telecom repository: login, captcha, password reset and user-info calls go through the
 * LoginManager SDK, and token exchange and account calls go through PatientApi. Every SDK callback
 * reads the body as a string and parses it with fastjson. It treats the call as successful only
 * when isSuccessResponse finds errorCode 0. Otherwise it passes on errorMessage, or an empty
 * string when the body is not JSON or cannot be read. After login, fetchPatient exchanges the
 * telecom credentials for access tokens and stores a new EhPatient in the application.
 * fetchUserInfo later reads the credentials back from that patient, and setUserInfo2 reads them
 * from PatientSession. The login flow therefore has to run first.
 */
package com.prilerix.edtpatient.section.dianxin.api;

import android.support.annotation.NonNull;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.push.BitFlags;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.bean.equipment.RegBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.telecom.TeleResponse;



import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import app.network.subscriber.ApiSubscriber;
import calvenor.com.sdk.api.ICallCompleteListener;
import calvenor.com.sdk.api.LoginManager;
import calvenor.com.sdk.api.ServerResponse;
import calvenor.com.sdk.model.UserLoginInfo;
import calvenor.com.sdk.model.UserResponseInfo;
import calvenor.com.sdk.util.Logger;
import rx.android.schedulers.AndroidSchedulers;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import rx.schedulers.Schedulers;

public class TelecomRepository extends BaseModel<TelecomRepository> {
    /**
     * Used for account calls such as getAccount and updateAccountInfo.
     */
    private PatientApi apiService;
    /**
     * Used only for the token exchange in fetchPatient.
     */
    private PatientApi rawApiService;

    public TelecomRepository(EhcapBaseActivity mContext) {
        this.apiService = mContext.mApiService;
        this.rawApiService = mContext.mRawApiService;
    }

    /**
     * Passes straight through to fetchPatient.
     */
    private void fetchPatientAfterLogin(UserResponseInfo info, ResultCallback2<EhPatientDetail> callback) {
        fetchPatient(info, callback);
    }

    /**
     * When onlyRemote is true, success is reported as onSuccess(null) without fetching the
     * patient; otherwise the callback gets the detail from fetchPatient. The callback may be null:
     * every use below checks for it.
     */
    public void login2(final String phoneNumber, String captcha, final boolean onlyRemote, final ResultCallback2<EhPatientDetail> callback) {
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.phoneNumber = phoneNumber;
        loginInfo.captcha = captcha;
        LoginManager.getInstance().login(loginInfo, new ICallCompleteListener<okhttp3.Response>() {
            @Override
            public void onCallComplete(ServerResponse<okhttp3.Response> response) {
                try {
                    // The phone is saved before the response is read, so it is stored even when
                    // login fails.
                    PatientSession.savePhone(phoneNumber);
                    // An okhttp body can be read only once, so the string is parsed twice below
                    // (as a JSONObject and as UserResponseInfo) instead of being read again.
                    final String str = response.getRealResponse().body().string();
                    Logger.d("Telecom", "login: response received");
                    JSONObject extraInfo = JSON.parseObject(str);
                    UserResponseInfo user = null;
                    if (extraInfo != null) {
                        if (isSuccessResponse(extraInfo)) {
                            user = JSON.parseObject(str, UserResponseInfo.class);
                            if (callback != null) {
                                if (onlyRemote) {
                                    callback.onSuccess(null);
                                } else {
                                    fetchPatientAfterLogin(user, callback);
                                }
                            }
                        } else {
                            // errorMessage is null when the server omits the key, so the callback
                            // may receive null here.
                            String error_message = extraInfo.getString("errorMessage");
                            Logger.e("Telecom", "error: " + error_message);
                            if (callback != null) {
                                callback.onFailed(error_message);
                            }
                        }

                    } else {
                        Logger.e("Telecom", "error: " + "response is null");
                        if (callback != null) {
                            callback.onFailed("");
                        }
                    }
                    Logger.d("Telecom", "UserResponseInfo: " + user);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed("");
                    }
                }
            }
        });
    }

    /**
     * The chain runs in this order: token exchange, then install the new patient, then load the
     * full account. Results arrive on the main thread. The callback is used without a null check,
     * so callers must pass one.
     */
    public void fetchPatient(UserResponseInfo info, ResultCallback2<EhPatientDetail> callback) {

        rawApiService.requestToken("patient_sys", info.clientId, info.token, info.sign)
                .subscribeOn(Schedulers.io())
                .flatMap((Response<TokenInfoModel> tokenInfoModel) -> {
                    // A fresh EhPatient replaces the application's current patient. It stores the
                    // access and refresh tokens and the telecom clientId, token and sign that
                    // fetchUserInfo reads later.
                    EhPatient patient = new EhPatient();
                    patient.setAccessToken(tokenInfoModel.body().getAccess_token());
                    patient.setRefreshToken(tokenInfoModel.body().getRefresh_token());
                    patient.setTeleClientId(info.clientId);
                    patient.setTeleToken(info.token);
                    patient.setTeleSign(info.sign);
                    EhcPatientApplication.getInstance().setPatient(patient);
                    // Clears the "isFrist" preference once a patient is set.
                    PreferenceUtils.setBoolean(EhcPatientApplication.getInstance(), "isFrist", false);
                    // The account is requested only after the new patient is stored in the
                    // application.
                    return apiService.getAccount("full");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EhPatientDetail>>() {
                    @Override
                    public void onError(PostOkModel okresponse) {
                        super.onError(okresponse);
                        callback.onFailed(okresponse.getMessage());
                    }

                    @Override
                    public void onNext(Response<EhPatientDetail> response) {
                        PatientSession.savePatientDetail(response.body());
                        // Logs in to chat with the account's huid and chat password before the
                        // callback runs, whichever branch is taken below.
                        ChatHelper.getInstance().login(response.body().getHuid(), response.body().getChat_password());
                        // The detail is always saved, but the callback gets onSuccess only when
                        // BitFlags.isOdd accepts the integrity value; otherwise it gets
                        // onSuccessNoData.
                        if (BitFlags.isOdd(response.body().getIntegrity())){
                            callback.onSuccess(response.body());
                        }else{
                            callback.onSuccessNoData();
                        }
                    }
                });
    }

    /**
     * Requires the key to be present as well as zero. For example, {"errorCode":0} passes,
     * {"errorCode":3} fails, and a body without errorCode fails.
     */
    private boolean isSuccessResponse(JSONObject extraInfo) {
        return extraInfo != null && extraInfo.containsKey("errorCode") && extraInfo.getIntValue("errorCode") == 0;
    }

    /**
     * On success the callback gets the raw response body. The callback is used without a null
     * check.
     */
    public void requestCaptcha(String phoneNumber, final ResultCallback2<String> callback) {
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.phoneNumber = phoneNumber;
        LoginManager.getInstance().getCAPTCHA(loginInfo, new ICallCompleteListener<okhttp3.Response>() {
            @Override
            public void onCallComplete(ServerResponse<okhttp3.Response> response) {
                try {
                    final String str = response.getRealResponse().body().string();
                    JSONObject extraInfo = JSON.parseObject(str);
                    if (extraInfo != null) {
                        if (isSuccessResponse(extraInfo)) {
                            callback.onSuccess(str);
                        } else {
                            String error_message = extraInfo.getString("errorMessage");
                            Logger.e("Telecom", "error: " + error_message);
                            callback.onFailed(error_message);
                        }

                    } else {
                        Logger.e("Telecom", "error: " + "response is null");
                        callback.onFailed("");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailed("");
                }
            }
        });
    }

    /**
     * Rebuilds the telecom credentials from the application's current patient, so fetchPatient
     * must have stored one first. Only the "name" field is requested.
     */
    public void fetchUserInfo(ResultCallback2<EhPatientDetail> callback) {
        UserResponseInfo info = new UserResponseInfo();
        EhPatient ehPatient = EhcPatientApplication.getInstance().getPatient();

        info.clientId = ehPatient.getTeleClientId();
        info.token = ehPatient.getTeleToken();
        info.sign = ehPatient.getTeleSign();

        getUserInfo2(info, new HashSet<String>() {{
            add("name");
        }}, callback);
    }

    public void getUserInfo2(UserResponseInfo info, Set<String> integrity, final ResultCallback2<EhPatientDetail> callback) {
        LoginManager.getInstance().getUserInfo(info, integrity, new ICallCompleteListener<okhttp3.Response>() {
            @Override
            public void onCallComplete(ServerResponse<okhttp3.Response> response) {
                try {
                    final String str = response.getRealResponse().body().string();
                    JSONObject extraInfo = JSON.parseObject(str);
                    if (extraInfo != null) {
                        if (isSuccessResponse(extraInfo)) {
                            // The body is parsed as TeleResponse, then merged with the current
                            // patient's bean through setTeleComInfo. The result is saved to the
                            // session before the callback receives it.
                            EhPatientDetail result = JSON.parseObject(str, TeleResponse.class)
                                    .setTeleComInfo(EhcPatientApplication.getInstance().getPatient().getBean());
                            PatientSession.savePatientDetail(result);
                            callback.onSuccess(result);
                        } else {
                            String error_message = extraInfo.getString("errorMessage");
                            Logger.e("Telecom", "error: " + error_message);
                            callback.onFailed(error_message);
                        }

                    } else {
                        Logger.e("Telecom", "error: " + "response is null");
                        callback.onFailed("");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailed("");
                }
            }
        });
    }

    /**
     * Without stored telecom credentials, it fails at once with an empty message and makes no
     * request.
     */
    public void setUserInfo2(Map<String, String> params, @NonNull final ResultCallback2<String> callback) {
        UserResponseInfo info = PatientSession.getTeleUserInfo();
        if (info != null) {
            LoginManager.getInstance().setUserInfo(info, params, new ICallCompleteListener<okhttp3.Response>() {
                @Override
                public void onCallComplete(ServerResponse<okhttp3.Response> response) {
                    try {
                        final String str = response.getRealResponse().body().string();
                        JSONObject extraInfo = JSON.parseObject(str);
                        if (extraInfo != null) {
                            if (isSuccessResponse(extraInfo)) {
                                callback.onSuccess(str);
                            } else {
                                String error_message = extraInfo.getString("errorMessage");
                                Logger.e("Telecom", "error: " + error_message);
                                callback.onFailed(error_message);

                            }

                        } else {
                            Logger.e("Telecom", "error: " + "response is null");
                            callback.onFailed("");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onFailed("");
                    }
                }
            });
        } else {
            callback.onFailed("");
        }
    }

    /**
     * Updates name, birthday, height, weight and sex, then reloads the full account. The update's
     * own response is ignored by flatMap. On success the reloaded detail is saved to the session
     * before it is handed to the callback.
     */
    public void register(RegBean regbean, final ResultCallback2<EhPatientDetail> callback) {

        apiService.updateAccountInfo(regbean.name,
                regbean.birthday,
                regbean.height,
                regbean.weight,
                regbean.sex).subscribeOn(Schedulers.io())
                .flatMap(regResponse -> apiService.getAccount("full"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EhPatientDetail>>() {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        if (callback != null) {
                            callback.onFailed(okModel.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<EhPatientDetail> ehPatientDetailResponse) {
                        PatientSession.savePatientDetail(ehPatientDetailResponse.body());
                        if (callback != null) {
                            callback.onSuccess(ehPatientDetailResponse.body());
                        }
                    }
                });
    }

    /**
     * Uses the same parsing as requestCaptcha, but catches any Exception, not only IOException, so
     * a parse error also ends in onFailed("").
     */
    public void resetPassword2(UserLoginInfo loginInfo, final ResultCallback2<String> callback) {
        LoginManager.getInstance().resetPassword(loginInfo, new ICallCompleteListener<okhttp3.Response>() {
            @Override
            public void onCallComplete(ServerResponse<okhttp3.Response> response) {
                try {
                    final String str = response.getRealResponse().body().string();
                    JSONObject extraInfo = JSON.parseObject(str);
                    if (extraInfo != null) {
                        if (isSuccessResponse(extraInfo)) {
                            callback.onSuccess(str);
                        } else {
                            String error_message = extraInfo.getString("errorMessage");
                            Logger.e("Telecom", "error: " + error_message);
                            callback.onFailed(error_message);

                        }

                    } else {
                        Logger.e("Telecom", "error: " + "response is null");
                        callback.onFailed("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("");
                }
            }
        });
    }
}
