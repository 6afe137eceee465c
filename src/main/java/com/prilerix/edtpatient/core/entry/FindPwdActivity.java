/*
 * Password-reset screen built on BaseLoginActivity's verification-code flow. It shows the password
 * row, hides the license row, prefills the phone from preferences and routes every click through
 * one onClick switch. A code request goes through getVerifyCode in the base class. The submit
 * button checks the phone format and the three filled fields before sending resetPassword, and
 * closes the screen on success. The back and telecom links navigate elsewhere and finish this
 * activity, and onDestroy clears the shared handler so no countdown tick runs after the views are
 * gone.
 */
package com.prilerix.edtpatient.core.entry;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_model.patient.utils.InputUtils;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 找回密码界面
 */
public class FindPwdActivity extends BaseLoginActivity implements View.OnClickListener {


    /**
     * These fields are filled by FindPwdActivity$$ViewInjector, and each id must match the one
     * used there.
     */
    @InjectView(R.id.iv_backdoor)
    ImageView mIvBackdoor;
    @InjectView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @InjectView(R.id.rl_login_phone)
    RelativeLayout mRlLoginPhone;
    @InjectView(R.id.et_reg_phonecode)
    EditText mEtRegPhonecode;
    @InjectView(R.id.bt_reg_phonecode)
    ImageView mBtRegPhonecode;
    @InjectView(R.id.tv_reg_cooldowntime)
    TextView mTvRegCooldowntime;
    @InjectView(R.id.rl_get_code)
    RelativeLayout mRlGetCode;
    @InjectView(R.id.rl_login_code)
    RelativeLayout mRlLoginCode;
    @InjectView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @InjectView(R.id.rl_login_pwd)
    RelativeLayout mRlLoginPwd;
    @InjectView(R.id.bt_login_login)
    Button mBtLoginLogin;
    @InjectView(R.id.tv_reg_alert_font)
    TextView mTvRegAlertFont;
    @InjectView(R.id.tv_reg_license)
    TextView mTvRegLicense;

    @InjectView(R.id.tv_left)
    TextView mTvLeft;
    @InjectView(R.id.tv_right)
    TextView mTvRight;
    @InjectView(R.id.cb_reg_license)
    CheckBox mCbRegLicense;
    @InjectView(R.id.ll_license)
    LinearLayout mLlLicense;

    @Override
    public int getLayoutId() {
        return R.layout.activity_findpassword;
    }

    @Override
    public void initData() {
        super.initData();
        setupInputs();
    }

    private void setupInputs() {
        // Prefills the phone with the value stored under loginPhone; InputUtils gets the open and
        // closed eye drawables, the password icon and a gray line drawable to toggle password
        // visibility on mEtLoginPwd.
        String phoneNumber = PreferenceUtils.getString2(this, "loginPhone");
        mEtLoginPhone.setText(phoneNumber);

        Drawable drawableRight = getResources().getDrawable(R.drawable.register_eye_closed);
        Drawable drawableOpen = getResources().getDrawable(R.drawable.register_eye_open);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.login_password_icon);

        Drawable lineGray = getResources().getDrawable(R.drawable.shape_solid_line_gray_light);
        InputUtils.bindPasswordToggle(mEtLoginPwd, drawableOpen, drawableRight, drawableLeft, null, lineGray);

    }

    @Override
    public void initListener() {
        // Every clickable view shares this activity as its listener, so onClick dispatches on view
        // id.
        mTvLeft.setOnClickListener(this);
        mBtLoginLogin.setOnClickListener(this);
        mBtRegPhonecode.setOnClickListener(this);
        mTvRegLicense.setOnClickListener(this);

        mTvRight.setOnClickListener(this);

        mLlLicense.setOnClickListener(this);
    }


    /**
     * 重置密码
     */
    private void submitPasswordChange() {
        // Sends patient_sys, the trimmed phone, the code, an empty string and the trimmed new
        // password, in that order; only success is handled here, and failures are left to
        // ApiSubscriber.
        mRawApiService.resetPassword("patient_sys", mEtLoginPhone.getText().toString().trim(), mEtRegPhonecode.getText().toString().trim(),
                "", mEtLoginPwd.getText().toString().trim())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, false, true) {
            @Override
            public void onNext(Response<PostOkModel> response) {
                showToastMessage("修改成功");
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_reg_license:

                // Each branch returns early on a fast repeat click, so a double tap does not
                // navigate or submit twice.
                if (ClickUtils.isFastClick()) return;
                MeasureRouter.navigate("/main/set/agreement");
                break;

            case R.id.bt_login_login:
                // 1.判断手机号格式是否正确
                if (ClickUtils.isFastClick()) return;

                String inputPhoneNumber = mEtLoginPhone.getText().toString().trim();
                // This is the same format check as in getVerifyCode, run before validateInput so a
                // malformed number gets the specific message instead of the generic one.
                if ("手机号码格式不正确".equals(InputUtils.checkPhoneFormat(inputPhoneNumber))) {
                    showToastMessage("手机号码格式不正确");
                    return;
                }

                // 2.判断必要流程是否完成
                if (validateInput()) {
                    // 3.发送重置密码请求
                    submitPasswordChange();
                }
                break;

            case R.id.tv_left:

                if (ClickUtils.isFastClick()) return;
                String phone = mEtLoginPhone.getText().toString().trim();

                // Passes the typed phone to the login route with position 0, then finishes, so
                // pressing back does not return to this screen.
                MeasureRouter.buildRoute("/main/login/login")
                        .withString("phoneNumber", phone)
                        .withInt("position", 0)
                        .navigation();
                finish();
                break;

            case R.id.bt_reg_phonecode:
                if (ClickUtils.isFastClick()) return;
                getVerifyCode(mEtLoginPhone, mBtRegPhonecode, mTvRegCooldowntime);
                break;

            case R.id.ll_license:
                // Flips the checkbox state; initView hides this row.
                mCbRegLicense.setChecked(!mCbRegLicense.isChecked());
                break;

            case R.id.tv_right:
                // 跳转到电信登陆
                if (ClickUtils.isFastClick()) return;
                // Opens the telecom login screen and finishes this one.
                LoginTelecomActivity.launch(mContext);
                finish();
                break;

        }
    }


    /**
     * Requires a non-empty phone, a non-empty code, a non-empty password and a phone that passes
     * CallUtils. Any failure shows one generic toast.
     */
    private boolean validateInput() {

        String regPhoneNumber = mEtLoginPhone.getText().toString().trim();
        String regPwd = mEtLoginPwd.getText().toString().trim();
        String regVC = mEtRegPhonecode.getText().toString().trim();

        // Values are trimmed first, so a field holding only spaces counts as empty.
        boolean phoneFilled = !TextUtils.isEmpty(regPhoneNumber);
        boolean vcodeFilled = !TextUtils.isEmpty(regVC);
        boolean pwdFilled = !TextUtils.isEmpty(regPwd);
        boolean phoneFormatValid = CallUtils.isPhoneNumber(regPhoneNumber);

        // Example: a filled phone, code and password with a number that CallUtils rejects still
        // returns false and shows the generic toast.
        if (vcodeFilled && phoneFilled && pwdFilled && phoneFormatValid) return true;

        showToastMessage(getString(R.string.entry_info_not_complete));

        return false;
    }


    @Override
    public void initView() {
        super.initView();

        mRlLoginPwd.setVisibility(View.VISIBLE);
        // The label has a full-width space between its two characters.
        mBtLoginLogin.setText("完　成");
        mLlLicense.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it cannot update the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
