/*
 * Runs the registration screen. It prefills the last used phone, shows the password and license
 * rows, validates the form and posts a registration request. A successful response starts the
 * login chain: LoginRequest obtains tokens and the detail, and LoginSubscriber routes the user.
 * The loginPhone preference written by submitRegister is what loadSavedPhone reads on the next
 * visit. The register preference set here may later be cleared by LoginSubscriber.
 */
package com.prilerix.edtpatient.core.entry;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.EntryRegBean;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_model.patient.utils.InputUtils;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getVerifyCode, mApiService, mContext and mApplication are not declared here and are inherited.
 */
public class RegisterActivity extends BaseLoginActivity implements View.OnClickListener {

    @InjectView(R.id.iv_backdoor)
    ImageView mIvBackdoor;                      //后门
    @InjectView(R.id.et_login_phone)
    EditText mEtLoginPhone;                     //手机号
    @InjectView(R.id.rl_login_phone)
    RelativeLayout mRlLoginPhone;                   //手机号
    @InjectView(R.id.et_reg_phonecode)
    EditText mEtRegPhonecode;                   //验证码
    @InjectView(R.id.bt_reg_phonecode)
    ImageView mBtRegPhonecode;                  //获取验证码
    @InjectView(R.id.tv_reg_cooldowntime)
    TextView mTvRegCooldowntime;                //倒计时
    @InjectView(R.id.rl_get_code)
    RelativeLayout mRlGetCode;                      //验证码
    @InjectView(R.id.rl_login_code)
    RelativeLayout mRlLoginCode;                      //验证码
    @InjectView(R.id.et_login_pwd)
    EditText mEtLoginPwd;                       //密码
    @InjectView(R.id.rl_login_pwd)
    RelativeLayout mRlLoginPwd;                      //密码
    @InjectView(R.id.bt_login_login)
    Button mBtLoginLogin;                       //注册
    @InjectView(R.id.tv_reg_alert_font)
    TextView mTvRegAlertFont;                   //顶层的字
    @InjectView(R.id.tv_reg_license)
    TextView mTvRegLicense;                     //用户协议
    @InjectView(R.id.tv_quick_login)
    TextView mTvQuickLogin;                     //快速登录
    @InjectView(R.id.tv_reg_login)
    TextView mTvRegLogin;                       //登录
    @InjectView(R.id.cb_reg_license)
    CheckBox mCbRegLicense;                     //协议的勾选框
    @InjectView(R.id.ll_license)
    LinearLayout mLlLicense;                     //协议的总线性布局

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Base setup runs first. Then the saved phone is filled in, and the license text and the
     * phone-clear touch handling are installed.
     */
    @Override
    public void initData() {
        super.initData();
        loadSavedPhone();
        initLicenseAndPhoneClear();
    }

    // 加载记录的手机号
    private void loadSavedPhone() {
        // Reads the value that submitRegister writes before each registration request.
        String phone = PreferenceUtils.getString2(this, "loginPhone");
        mEtLoginPhone.setText(phone);
    }

    @Override
    public void initView() {
        super.initView();
        // Switches the layout into register mode: the button label changes, and the license and
        // password rows are shown.
        mBtLoginLogin.setText("注　册");
        mLlLicense.setVisibility(View.VISIBLE);
        mRlLoginPwd.setVisibility(View.VISIBLE);
    }

    /**
     * Every click goes to onClick. mTvRegLicense also gets a lambda in initLicenseAndPhoneClear.
     * Both open the agreement route, so the order in which initData and initListener run does not
     * change the outcome.
     */
    @Override
    public void initListener() {
        mTvQuickLogin.setOnClickListener(this);
        mTvRegLogin.setOnClickListener(this);
        mBtLoginLogin.setOnClickListener(this);
        mBtRegPhonecode.setOnClickListener(this);
        mTvRegLicense.setOnClickListener(this);
        mLlLicense.setOnClickListener(this);

        Drawable closed = getResources().getDrawable(R.drawable.register_eye_closed);
        Drawable open = getResources().getDrawable(R.drawable.register_eye_open);
        Drawable passwordIcon = getResources().getDrawable(R.drawable.login_password_icon);
        Drawable rightLine = getResources().getDrawable(R.drawable.shape_solid_line_gray_light);

        // The password field is given the open and closed eye drawables, the password icon and the
        // divider line through InputUtils.
        InputUtils.bindPasswordToggle(mEtLoginPwd, open, closed, passwordIcon, null, rightLine);
        mEtLoginPwd.setHint("设置密码（6~32位）");
    }

    // 初始化协议和手机号清除点击
    private void initLicenseAndPhoneClear() {
        SpannableString license = new SpannableString("《示例应用用户协议》");
        // The span end of 10 equals the length of the ten-character license text, so all of it is
        // underlined. Shortening the text without lowering this end makes setSpan throw.
        license.setSpan(new UnderlineSpan(), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRegLicense.setText(license);
        mTvRegLicense.setOnClickListener(v -> MeasureRouter.navigate("/main/set/agreement"));

        // 点击右侧图标时清空手机号
        mEtLoginPhone.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable; without one, touches
            // pass through unhandled.
            Drawable right = mEtLoginPhone.getCompoundDrawables()[2];
            if (right == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone is the icon's width just inside the right padding. With width 600,
                // padding 20 and a 40-pixel icon, an ACTION_UP at x above 540 clears the field and
                // consumes the event.
                if (event.getX() > mEtLoginPhone.getWidth() - mEtLoginPhone.getPaddingRight() - right.getIntrinsicWidth()) {
                    mEtLoginPhone.setText("");
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both login links pass the trimmed phone and position 0 to the login route, then
            // finish this screen.
            case R.id.tv_reg_login:
                String phone_reg_login = mEtLoginPhone.getText().toString().trim();
                MeasureRouter.buildRoute("/main/login/login")
                        .withString("phoneNumber", phone_reg_login)
                        .withInt("position",0)
                        .navigation();
                finish();
                break;
            case R.id.bt_reg_phonecode:
                // A fast repeat tap is dropped. Otherwise getVerifyCode receives the phone field,
                // the button and the countdown text.
                if (ClickUtils.isFastClick()) return;
                getVerifyCode(mEtLoginPhone, mBtRegPhonecode, mTvRegCooldowntime);
                break;
            case R.id.bt_login_login:
                // Registration is sent only after the tap passes the fast-click guard and every
                // check in validateInput.
                if (ClickUtils.isFastClick()) return;
                if (!validateInput()) return;
                submitRegister();
                break;
            case R.id.tv_reg_license:
                MeasureRouter.navigate("/main/set/agreement");
                break;
            case R.id.tv_quick_login:
                String phone_reg = mEtLoginPhone.getText().toString().trim();
                MeasureRouter.buildRoute("/main/login/login")
                        .withString("phoneNumber", phone_reg)
                        .withInt("position",0)
                        .navigation();
                finish();
                break;
            case R.id.ll_license:
                // A tap anywhere on the license row flips the checkbox.
                mCbRegLicense.setChecked(!mCbRegLicense.isChecked());
                break;
        }
    }

    // 验证输入参数的合法性
    private boolean validateInput() {
        String phone = mEtLoginPhone.getText().toString().trim();
        String password = mEtLoginPwd.getText().toString().trim();
        String securityNO = mEtRegPhonecode.getText().toString().trim();
        boolean licenseChecked = mCbRegLicense.isChecked();
        boolean phoneFilled = !TextUtils.isEmpty(phone);
        boolean codeFilled = !TextUtils.isEmpty(securityNO);
        boolean pwdFilled = !TextUtils.isEmpty(password);
        boolean isPhone = CallUtils.isPhoneNumber(phone);
        // Checks run in a fixed order and stop at the first failure, so only one toast shows. For
        // example, an empty password together with an unchecked license reports only the password.
        if (!phoneFilled) {
            showToastMessage(getResources().getString(R.string.user_phone_empty_hint));
            return false;
        } else if (!pwdFilled) {
            showToastMessage(getResources().getString(R.string.user_pwd_empty_hint));
            return false;
        } else if (!codeFilled) {
            showToastMessage(getResources().getString(R.string.user_security_empty_hint));
            return false;
        } else if (!isPhone) {
            showToastMessage(getResources().getString(R.string.user_phone_format_hint));
            return false;
        } else if (!licenseChecked) {
            showToastMessage(getResources().getString(R.string.user_agreement_hint));
            return false;
        }
        return true;
    }

    // 提交注册
    private void submitRegister() {
        EcgPostRegBean reg = new EcgPostRegBean();
        reg.captcha = mEtRegPhonecode.getText().toString().trim();
        reg.phone = mEtLoginPhone.getText().toString().trim();
        reg.password = mEtLoginPwd.getText().toString().trim();
        // The client id is fixed, and the same value is sent again in the login model after
        // registering.
        reg.client_id = "patient_sys";
        // The phone is saved before the request, so it is prefilled on the next visit even if
        // registration fails.
        PreferenceUtils.setString(mContext, "loginPhone", reg.phone);
        // The request runs on the io scheduler, and the response is handled on the main thread,
        // where the views are touched.
        mApiService.register(reg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<TokenInfoModel>>(mContext,true,true) {
                    @Override
                    public void onNext(Response<TokenInfoModel> response) {
                        RegisterActivity.this.hideLoading();
                        // A response outside the successful HTTP range ends here with a toast. A
                        // successful one's token body is not read; tokens come from the login
                        // started below.
                        if (!response.isSuccessful()) {
                            showToastMessage("注册失败");
                            return;
                        }
                        // The register flag is set to true here. LoginSubscriber sets it back to
                        // false only when it routes to the main screen.
                        PreferenceUtils.setBoolean(RegisterActivity.this.mContext, "register", true);
                        String phone = mEtLoginPhone.getText().toString().trim();
                        // Phone and password are read again from the fields and kept in the
                        // EntryRegBean singleton.
                        EntryRegBean.getInstance().phone = phone;
                        String password = mEtLoginPwd.getText().toString().trim();
                        EntryRegBean.getInstance().password = password;

                        EhcPostLoginModel loginModel = new EhcPostLoginModel(phone, password, "patient_sys");
                        LoginRequest loginRequest = new LoginRequest(loginModel, RegisterActivity.this.mApplication.getServiceComponent());
                        // The subscriber is handed to the presenter through attachListener. With
                        // fromRegister false, a profile that passes the integrity check without
                        // the detection flag goes to the main route rather than equipment setup.
                        loginRequest.attachListener(new LoginSubscriber(RegisterActivity.this,false));
                    }
                });
    }
}
