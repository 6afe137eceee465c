/*
 * Logged-in password reset screen that swaps the parent's captcha and submit steps for
 * LoginPresenter calls. When the presenter reports success, it logs in a second time through
 * TelecomRepository.login2 with the same phone and password, and closes only when that also
 * succeeds. The LoginView callbacks hide the loading indicator and show any non-empty message.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.text.TextUtils;

import com.prilerix.edtpatient.section.aboutme.activity.FindPwdAtLoggedActivity;
import com.prilerix.edtpatient.section.dianxin.api.LoginPresenter;
import com.prilerix.edtpatient.section.dianxin.api.LoginView;
import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public class FindPwdAtLoggedTeleActivity extends FindPwdAtLoggedActivity implements LoginView {

  private LoginPresenter presenter;

  @Override
  protected void requestCaptcha(String phone) {
    presenter.requestCaptcha(phone);
  }

  @Override
  protected void fillPhoneNumber() {
    super.fillPhoneNumber();
    // The presenter is created here, after super.fillPhoneNumber. requestCaptcha and
    // putLoginRegist dereference it, so they depend on fillPhoneNumber having run first.
    presenter = new LoginPresenter(mContext);
    presenter.attachView(this);
  }

  @Override
  protected void putLoginRegist() {
    // All three fields are trimmed. The presenter takes them in the order phone, captcha,
    // password, which differs from the order they are read here.
    String captcha = mEtRegPhonecode.getText().toString().trim();
    String phoneNumber = mEtRegPhonenumber.getText().toString().trim();
    String password = mEtRegPwd.getText().toString().trim();
    presenter.login(phoneNumber, captcha, password);
  }

  @Override public void onLoginSuccess() {
    // The loading indicator stays up across both requests and is hidden only in this second
    // callback. On failure the screen stays open so the user can retry.
    new TelecomRepository(mContext).login2(mEtRegPhonenumber.getText().toString().trim(),
        mEtRegPwd.getText().toString().trim(), false, new ResultCallback2<EhPatientDetail>() {
          @Override public void onSuccess(EhPatientDetail ehPatientDetail) {
            hideLoading();
            showToastMessage("修改成功");
            finish();
          }

          @Override public void onFailed(String message) {
            super.onFailed(message);
            hideLoading();
          }
        }

    );
  }

  @Override public void onLoginFailed(String message) {
    hideLoading();
    // An empty or null message hides loading silently, with no toast.
    if (!TextUtils.isEmpty(message)) {
      showToastMessage(message);
    }
  }

  @Override public void onCaptchaSent() {
    hideLoading();

    showToastMessage("验证码已发送");
  }

  @Override public void onCaptchaFailed(String message) {
    hideLoading();
    if (!TextUtils.isEmpty(message)) {
      showToastMessage(message);
    }
  }
}
