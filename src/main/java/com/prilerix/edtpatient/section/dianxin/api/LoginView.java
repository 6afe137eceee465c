/*
 * View callbacks for the login flow: one success and one failure method each for captcha and
 * login.
 */
package com.prilerix.edtpatient.section.dianxin.api;

import com.prilerix.framework_common.mvp.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginSuccess();

    void onLoginFailed(String message);

    void onCaptchaSent();

    void onCaptchaFailed(String message);
}
