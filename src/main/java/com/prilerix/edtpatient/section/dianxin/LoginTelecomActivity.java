/*
 * Login screen that signs in with a phone number and SMS captcha. initData reads the launch
 * intent, which can show a token-expiry dialog and prefill the phone, then creates the
 * PatientDetailPresenter. The login button validates input, marks the session as telecom and calls
 * loadDetail. Depending on the outcome, the user then goes to the main activity, the append-info
 * screen or a toast. The two tab labels hand off to the main login route with position 0 or 1 and
 * close this screen. codeHandler can paste a captcha delivered as a message.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.entry.BaseLoginActivity;
import com.prilerix.edtpatient.core.entry.FindPwdActivity;
import com.prilerix.edtpatient.core.entry.RegisterActivity;
import com.prilerix.edtpatient.core.widget.TabSelectLayout;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.edtpatient.section.dianxin.api.PatientDetailPresenter;
import com.prilerix.edtpatient.section.dianxin.api.PatientDetailView;
import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.edtpatient.section.enmergency.EmergencyCallback;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.utils.InputUtils;

import java.util.HashMap;

public class LoginTelecomActivity extends BaseLoginActivity implements
    View.OnClickListener, EmergencyCallback, PatientDetailView {
  /**
   * The what value codeHandler accepts; messages with any other what are ignored.
   */
  public static int fillCodeMessage = 1;
  @InjectView(R.id.et_login_phone) EditText mEtLoginPhone;
  @InjectView(R.id.et_login_pwd) EditText mEtLoginPwd;
  @InjectView(R.id.bt_login_login) Button mBtLoginLogin;
  @InjectView(R.id.tv_login_forgetpwd) TextView mTvLoginForgetpwd;
  @InjectView(R.id.tv_login_register) TextView mTvLoginRegister;
  @InjectView(R.id.ll_root) LinearLayout mLlRoot;
  @InjectView(R.id.tsl_switch) TabSelectLayout mTslSwitch;
  @InjectView(R.id.rl_login_phone) RelativeLayout mRlLoginPhone;
  @InjectView(R.id.rl_login_pwd) RelativeLayout mRlLoginPwd;
  @InjectView(R.id.rl_login_code) RelativeLayout mRlLoginCode;
  @InjectView(R.id.tv_reg_license) TextView mTvRegLicense;
  @InjectView(R.id.rl_get_code) RelativeLayout mRlGetCode;
  @InjectView(R.id.bt_reg_phonecode) ImageView mBtRegPhonecode;
  @InjectView(R.id.tv_reg_cooldowntime) TextView mTvRegCooldowntime;
  @InjectView(R.id.et_reg_phonecode) EditText mEtRegPhonecode;
  @InjectView(R.id.cb_reg_license) CheckBox mCbRegLicense;
  @InjectView(R.id.ll_license) LinearLayout mLlLicense;
  @InjectView(R.id.ll_other) LinearLayout mLlOther;
  @InjectView(R.id.ll_quick_hint) LinearLayout mLlQuickHint;
  @InjectView(R.id.tv_left) TextView mTvLeft;
  @InjectView(R.id.tv_right) TextView mTvRight;

  private PatientDetailPresenter telecomPresenter;
  private AlertDialog dialog;
  /**
   * Writes msg.obj into the captcha field only for a matching what and a non-empty text; obj must
   * be a String. The null check covers messages that arrive after the views were reset.
   */
  private Handler codeHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == fillCodeMessage && !TextUtils.isEmpty((String) msg.obj)) {
        if (mEtRegPhonecode != null) {
          mEtRegPhonecode.setText((String) msg.obj);
        }
      }
    }
  };

  /**
   * A single dialog is reused. Each call replaces its title and positive button, and if it is
   * already showing it is dismissed and shown again with the new title. The button listener does
   * nothing, so the button just closes the dialog.
   */
  private void showExpiredDialog(String msg) {
    if (dialog == null) {
      dialog = new AlertDialog.Builder(mContext).create();
    }
    dialog.setTitle(msg);
    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    });

    if (dialog.isShowing()) {
      dialog.dismiss();
    }

    dialog.show();
  }

  private void doLogin() {
    // The password field is not read here. Each of the three PatientDetailView callbacks hides
    // this loading indicator.
    showLoading();
    String phoneNumber = mEtLoginPhone.getText().toString().trim();
    String captcha = mEtRegPhonecode.getText().toString().trim();
    // The telecom flag is stored before the request, so it stays set even if loadDetail fails. The
    // result arrives in onDetailLoaded, onNoDetailData or onDetailLoadFailed.
    PreferenceUtils.setBoolean(mContext, "is_telecom", true);
    telecomPresenter.loadDetail(phoneNumber, captcha);
  }

  public static void launch(Context mContext) {
    mContext.startActivity(new Intent(mContext, LoginTelecomActivity.class));
  }

  /**
   * Sends the current phone and the tab index to the main login route, then finishes so this
   * screen leaves the back stack.
   */
  private void navigateToMainLogin(int accountType) {
    String loginPhone = mEtLoginPhone.getText().toString().trim();
    MeasureRouter.buildRoute("/main/login/login")
        .withString("phoneNumber", loginPhone)
        .withInt("position", accountType)
        .navigation();
    finish();
  }

  @Override public void sendVerifyCode(String account) {
    // Loading is hidden on both outcomes; any failure message is handled by super.onFailed.
    new TelecomRepository(mContext).requestCaptcha(account, new ResultCallback2<String>() {
      @Override public void onSuccess(String s) {
        hideLoading();

        showToastMessage("验证码已发送");
      }

      @Override public void onFailed(String message) {
        super.onFailed(message);
        hideLoading();
      }
    });
  }

  @Override public void initData() {
    super.initData();
    // readIntentExtras writes into the injected views, so injection must already have happened.
    // The presenter is created after it, so nothing may call doLogin before initData.
    readIntentExtras(getIntent());
    telecomPresenter = new PatientDetailPresenter(mContext);
    telecomPresenter.attachView(this);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_login_telecom;
  }

  @Override public void initListener() {
    mBtLoginLogin.setOnClickListener(this);
    mTvLoginRegister.setOnClickListener(this);
    mTvLoginForgetpwd.setOnClickListener(this);
    mTvRegLicense.setOnClickListener(this);
    mBtRegPhonecode.setOnClickListener(this);
    mLlLicense.setOnClickListener(this);
    mTvLeft.setOnClickListener(this);
    mTvRight.setOnClickListener(this);

    Drawable eyeClosedMaskDrawable = getResources().getDrawable(
        R.drawable.register_eye_closed);
    Drawable eyeOpenMaskDrawabel = getResources().getDrawable(R.drawable.register_eye_open);
    Drawable forgetPasswordMaskDrawable = getResources().getDrawable(R.drawable.login_password_icon);
    Drawable otherDrawable = getResources().getDrawable(R.drawable.shape_solid_line_gray_light);
    // The password toggle is bound even though initView hides the password row.
    InputUtils.bindPasswordToggle(mEtLoginPwd, eyeOpenMaskDrawabel, eyeClosedMaskDrawable,
        forgetPasswordMaskDrawable, null, otherDrawable);

    // Tapping the right-hand drawable clears the phone number
    mEtLoginPhone.setOnTouchListener((v, event) -> {
      // Index 2 is the right slot in the left, top, right, bottom array that getCompoundDrawables
      // returns.
      final int DRAWABLE_RIGHT = 2;
      Drawable drawableRight = mEtLoginPhone.getCompoundDrawables()[DRAWABLE_RIGHT];
      if (drawableRight == null) {
        return false;
      }
      // Only the finger lift counts; returning false on other actions leaves normal focus and
      // cursor handling to the EditText.
      if (event.getAction() != MotionEvent.ACTION_UP) {
        return false;
      }
      // Only touches over the icon count. For example, with width 600, right padding 20 and a
      // 40-wide icon, a lift at x greater than 540 clears the field.
      if (event.getX() > mEtLoginPhone.getWidth()
          - mEtLoginPhone.getPaddingRight()
          - drawableRight.getIntrinsicWidth()) {
        mEtLoginPhone.setText("");
        return true;
      }

      return false;
    });
  }

  @Override public void initView() {
    super.initView();
    // This screen logs in with a captcha, so the password row is hidden and the agreement row
    // shown.
    mRlLoginPwd.setVisibility(View.GONE);
    mLlLicense.setVisibility(View.VISIBLE);
  }

  @Override public void onClick(View view) {
    // The phone is saved under loginPhone on every click, before the switch, including tab and
    // agreement clicks.
    PreferenceUtils.setString(this, "loginPhone", mEtLoginPhone.getText().toString().trim());
    switch (view.getId()) {
      case R.id.bt_login_login:
        // Checks run in order: double click, empty phone, empty captcha, agreement unchecked,
        // phone format. The first failing check shows its toast and stops.
        if (ClickUtils.isFastDoubleClick()) return;
        String registerPhone = mEtLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(registerPhone)) {
          showToastMessage("手机号码不能为空");
          return;
        }
        String phoneCode = mEtRegPhonecode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
          showToastMessage("请输入验证码");
          return;
        }

        if (!mCbRegLicense.isChecked()) {
          showToastMessage(
              getResources().getString(R.string.user_agreement_hint));
          return;
        }

        // checkPhoneFormat reports problems as text, so rejection is detected only by that exact
        // message; any other return value passes.
        if ("手机号码格式不正确".equals(InputUtils.checkPhoneFormat(registerPhone))) {
          showToastMessage("手机号码格式不正确");
          return;
        }
        doLogin();
        break;
      case R.id.tv_login_register:
        if (ClickUtils.isFastDoubleClick()) return;
        startActivity(new Intent(this, RegisterActivity.class));
        break;
      case R.id.tv_login_forgetpwd:
        if (ClickUtils.isFastDoubleClick()) return;
        startActivity(new Intent(this, FindPwdActivity.class));
        break;
      case R.id.bt_reg_phonecode:
        if (ClickUtils.isFastDoubleClick()) return;
        // After the code request, a non-empty phone is saved under phone, which readIntentExtras
        // later uses as the fallback prefill.
        getVerifyCode(mEtLoginPhone, mBtRegPhonecode, mTvRegCooldowntime);
        String mobile = mEtLoginPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile)) {
          PreferenceUtils.setString(mContext, "phone", mobile);
        }

        break;
      case R.id.tv_reg_license:
        if (ClickUtils.isFastDoubleClick()) return;
        MeasureRouter.navigate("/main/set/agreement");
        break;
      case R.id.ll_license:
        // The whole agreement row toggles the checkbox and, unlike the other clicks, has no
        // double-click guard.
        mCbRegLicense.setChecked(!mCbRegLicense.isChecked());
        break;
      case R.id.tv_left:
        navigateToMainLogin(0);
        break;
      case R.id.tv_right:
        navigateToMainLogin(1);
        break;
    }
  }

  @Override public void onDestroyRecycleResource() {
    super.onDestroyRecycleResource();
    if (codeHandler != null) {
      // Drops pending fill messages so none are handled after teardown.
      codeHandler.removeCallbacksAndMessages(null);
    }
  }

  @Override public void onNoDetailData() {
    hideLoading();

    // When no patient detail exists, the user goes to the append-info screen; this activity is not
    // finished.
    AppendInfoActivity.start(mContext);
  }

  @Override public void onDetailLoadFailed(String message) {
    hideLoading();
    if (!TextUtils.isEmpty(message)) {
      showToastMessage(message);
    }
  }

  public static void launchWithIntent(Context mContext, Intent data) {
    // setClass replaces any target in the caller's intent but keeps its extras, which
    // readIntentExtras then reads.
    data.setClass(mContext, LoginTelecomActivity.class);
    mContext.startActivity(data);
  }

  private void readIntentExtras(Intent data) {
    // The expiry dialog shows only when both flags are true. Style 1 picks the login_again text;
    // any other value, including the default 0, picks login_again_expired. For the phone, the
    // intent's phoneNumber wins, then the saved phone, and otherwise the field is left as it is.
    // editTexts is replaced with a new map on each call.
    boolean tokenExpired = data.getBooleanExtra("TOKEN_EXPIRED", false);
    boolean showExpireDialog =
        data.getBooleanExtra("SHOULD_SHOW_EXPIRED_DIALOG", false);
    int expireDialogStyle = data.getIntExtra("EXPIRED_DIALOG_STYLE", 0);
    if (tokenExpired && showExpireDialog) {
      String expireHint = getResources().getString(R.string.login_again_expired);
      showExpiredDialog(expireDialogStyle == 1 ? getResources().getString(R.string.login_again)
          : expireHint);
    }
    String registerPhone = data.getStringExtra("phoneNumber");
    String recentLogged = PreferenceUtils.getString2(this, "phone");
    if (!TextUtils.isEmpty(registerPhone)) {
      mEtLoginPhone.setText(registerPhone);
    } else if (!TextUtils.isEmpty(recentLogged)) {
      mEtLoginPhone.setText(recentLogged);
    }
    editTexts = new HashMap<>();
    editTexts.put(100, mEtLoginPhone);
    editTexts.put(102, mEtLoginPwd);
  }

  @Override public void onDetailLoaded(EhPatientDetail detail) {
    hideLoading();
    // A loaded detail means the login is complete, so the user goes straight to the main activity.
    skipToMainActivity(mContext);
  }
}
