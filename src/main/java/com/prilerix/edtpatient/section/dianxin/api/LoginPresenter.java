/*
 * Login presenter that forwards captcha and login requests to TelecomRepository. It reports each
 * outcome to the attached LoginView. A success or failure from each repository call maps to
 * exactly one view method.
 */
package com.prilerix.edtpatient.section.dianxin.api;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import calvenor.com.sdk.model.UserLoginInfo;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * The repository is built from the activity passed in and takes that activity's API services.
     */
    private TelecomRepository telecomService;

    public LoginPresenter(EhcapBaseActivity mContext) {
        telecomService = new TelecomRepository(mContext);
    }

    public void requestCaptcha(String phoneNumber) {
        telecomService.requestCaptcha(phoneNumber, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                // A sent captcha only notifies the view; the raw response body in data is not
                // used.
                view.onCaptchaSent();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                view.onCaptchaFailed(message);
            }
        });
    }

    /**
     * Packs phone, captcha and password into a UserLoginInfo and sends it through resetPassword2.
     * Success of that call is reported to the view as a successful login.
     */
    public void login(String phone, String captcha, String password) {
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.phoneNumber = phone;
        loginInfo.captcha = captcha;
        loginInfo.password = password;

        telecomService.resetPassword2(loginInfo, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                view.onLoginSuccess();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                // The message can be empty or null when the server gave no errorMessage or the
                // body could not be read.
                view.onLoginFailed(message);
            }
        });
    }
}
