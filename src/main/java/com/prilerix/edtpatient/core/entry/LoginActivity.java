/*
 * Runs the patient login screen, with two modes: phone plus SMS code (0) and phone plus password
 * (1). A TabSelectLayout or the left text switches between them, and onSelectChanged shows the
 * matching input rows and stores the mode in loginMode. The login button checks the inputs in
 * onClick and then calls doLogin, which saves the chosen mode to preferences and hands an
 * EhcPostLoginModel to a LoginRequest whose listener is a LoginSubscriber. handleIntent runs both
 * on start and on onNewIntent: it may show a token-expired dialog, prefills the phone and restores
 * the mode. Users on a matched channel are sent to LoginTelecomActivity instead.
 */
package com.prilerix.edtpatient.core.entry;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.edtpatient.core.widget.TabSelectLayout;
import com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity;
import com.prilerix.edtpatient.section.enmergency.EmergencyCallback;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.bean.EntryRegBean;
import com.prilerix.framework_model.patient.utils.InputUtils;

import java.util.HashMap;

@Route(path = "/main/login/login")
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, EmergencyCallback, TabSelectLayout.OnSelectChangeListener {

    @InjectView(R.id.iv_backdoor)
    ImageView mIvBackdoor;
    @InjectView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @InjectView(R.id.et_login_pwd)
    EditText mEtLoginPwd;
    @InjectView(R.id.bt_login_login)
    Button mBtLoginLogin;

    @InjectView(R.id.tv_login_forgetpwd)
    TextView mTvLoginForgetpwd;
    @InjectView(R.id.tv_login_register)
    TextView mTvLoginRegister;

    @InjectView(R.id.ll_root)
    LinearLayout mLlRoot;
    @InjectView(R.id.tsl_switch)
    TabSelectLayout mTslSwitch;
    @InjectView(R.id.rl_login_phone)
    RelativeLayout mRlLoginPhone;
    @InjectView(R.id.rl_login_pwd)
    RelativeLayout mRlLoginPwd;

    @InjectView(R.id.rl_login_code)
    RelativeLayout mRlLoginCode;

    @InjectView(R.id.tv_reg_license)
    TextView mTvRegLicense;

    @InjectView(R.id.rl_get_code)
    RelativeLayout mRlGetCode;
    @InjectView(R.id.bt_reg_phonecode)
    ImageView mBtRegPhonecode;
    @InjectView(R.id.tv_reg_cooldowntime)
    TextView mTvRegCooldowntime;
    @InjectView(R.id.et_reg_phonecode)
    EditText mEtRegPhonecode;
    @InjectView(R.id.cb_reg_license)
    CheckBox mCbRegLicense;
    @InjectView(R.id.ll_license)
    LinearLayout mLlLicense;

    @InjectView(R.id.ll_other)
    LinearLayout mLlOther;
    @InjectView(R.id.ll_quick_hint)
    LinearLayout mLlQuickHint;
    @InjectView(R.id.tv_left)
    TextView mTvLeft;
    @InjectView(R.id.tv_right)
    TextView mTvRight;


    /**
     * Senders to phoneCodeHandler must use this value as Message.what. It is not final, so changing
     * it at runtime changes which messages are accepted.
     */
    public static int phoneCodeMessage = 1;
    /**
     * Written by onSelectChanged, handleIntent, initData and the left-text toggle, and read by
     * onClick and doLogin to decide between the code field and the password field.
     */
    private int loginMode;
    /**
     * One dialog is kept for the activity's lifetime and reused for every expired-token notice.
     */
    private AlertDialog dialog;

    // 手机验证码登录为0，帐号密码登录为1

    private void showExpiredDialog(String title) {
        // The dialog is created on first use only, so repeated expired intents retitle the same
        // dialog instead of stacking new ones.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();
        }
        dialog.setTitle(title);
        // The listener is empty. An AlertDialog button closes the dialog by default, so tapping it
        // just dismisses the notice.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // If the dialog is already visible, it is dismissed and shown again so the new title is
        // displayed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * Called from onClick only after the inputs pass validation. The request object gets the
     * subscriber as its listener, and the outcome is handled by LoginSubscriber, not here.
     */
    public void doLogin() {
        EhcPostLoginModel model = new EhcPostLoginModel();
        model.phone = mEtLoginPhone.getText().toString().trim();

        // Mode 0 sends only the captcha and any other mode sends only the password, so the two
        // credential fields of the model are never both set.
        if (loginMode == 0) {
            model.captcha = mEtRegPhonecode.getText().toString().trim();
        } else {
            model.password = mEtLoginPwd.getText().toString().trim();
        }
        // 在这里存一下登录方式
        PreferenceUtils.setInt(mContext, "login_select", loginMode);
        // Records that this login did not go through the telecom path.
        PreferenceUtils.setBoolean(mContext, "is_telecom", false);

        model.client_id = "patient_sys";//强制设置
        EntryRegBean.getInstance().phone = mEtLoginPhone.getText().toString().trim();
        // The password is copied from the password field even in code mode, so there it holds
        // whatever that field contains, possibly an empty string.
        EntryRegBean.getInstance().password = mEtLoginPwd.getText().toString().trim();

        LoginSubscriber subscriber = new LoginSubscriber(this, false);
        LoginRequest loginRequest = new LoginRequest(model, EhcPatientApplication.getInstance().getServiceComponent());
        loginRequest.attachListener(subscriber);
    }

    /**
     * selectPosition is stored as the mode even when it is not 0 or 1, but only those two values
     * change the layout. The left text always offers the other mode: in mode 0 it reads password
     * login, in mode 1 it reads code login.
     */
    @Override
    public void onSelectChanged(View selectView, int selectPosition) {
        loginMode = selectPosition;
        switch (selectPosition) {
            case 0:
                mRlLoginPwd.setVisibility(View.GONE);
                mRlLoginCode.setVisibility(View.VISIBLE);
                mLlLicense.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of the other-options row, so the
                // layout does not shift when switching modes.
                mLlOther.setVisibility(View.INVISIBLE);
                mTvLeft.setText("密码登录");
                mBtLoginLogin.setText("注册/登录");
                Drawable drawableLeft = getResources().getDrawable(R.drawable.login_password_icon_login);
                mTvLeft.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
                break;

            case 1:
                mRlLoginPwd.setVisibility(View.VISIBLE);
                mRlLoginCode.setVisibility(View.GONE);
                mLlLicense.setVisibility(View.GONE);
                mLlOther.setVisibility(View.VISIBLE);
                mTvLeft.setText("验证码登录");
                mBtLoginLogin.setText("登录");
                Drawable drawableLeft1 = getResources().getDrawable(R.drawable.login_verification_icon);
                mTvLeft.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft1, null, null);
                break;
        }
    }

    /**
     * The Handler() constructor uses the looper of the thread that creates the activity.
     * message.obj is cast to String, so senders must put a String code there.
     */
    private Handler phoneCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == phoneCodeMessage) {
                // The null check covers the case where the views were already cleared by reset
                // while a message was still pending.
                if (!TextUtils.isEmpty((String) message.obj) && mEtRegPhonecode != null) {
                    mEtRegPhonecode.setText((String) message.obj);
                }
            }
        }
    };

    @Override
    public boolean initState() {
        // On a matched channel, the original intent is forwarded to the telecom login and this
        // activity finishes. The returned flag lets the caller know this happened.
        if (ChannelChecker.getInstance().isChannelMatched()) {

            LoginTelecomActivity.launchWithIntent(mContext, getIntent());
            finish();
        }
        return ChannelChecker.getInstance().isChannelMatched();
    }

    @Override
    public void initView() {
        super.initView();

        // The initial layout matches the code-mode look, with no password row and the license row
        // visible. initData and handleIntent then pick a position on mTslSwitch.
        mRlLoginPwd.setVisibility(View.GONE);
        mLlLicense.setVisibility(View.VISIBLE);
        mTvLeft.setText("密码登录");
        Drawable drawableLeft = getResources().getDrawable(R.drawable.login_password_icon_login);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
        mTvRight.setText("电信套餐用户");
        mBtLoginLogin.setText("注册/登录");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EhcPatientApplication.getInstance().finishOtherActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void initListener() {
        mBtLoginLogin.setOnClickListener(this);
        mTvLoginRegister.setOnClickListener(this);
        mTvLoginForgetpwd.setOnClickListener(this);
        mTvRegLicense.setOnClickListener(this);
        mBtRegPhonecode.setOnClickListener(this);
        mTslSwitch.setOnSelectChangeListener(this);

        mLlLicense.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        Drawable drawableClose = getResources().getDrawable(R.drawable.register_eye_closed);
        Drawable drawableOpen = getResources().getDrawable(R.drawable.register_eye_open);
        Drawable drawableError = getResources().getDrawable(R.drawable.login_password_icon);
        Drawable divider = getResources().getDrawable(R.drawable.shape_solid_line_gray_light);
        // The password field gets a visibility toggle. The open-eye and closed-eye drawables
        // reflect the current state, and the error icon and divider are passed along for the
        // field's other states.
        InputUtils.bindPasswordToggle(mEtLoginPwd, drawableOpen, drawableClose, drawableError, null, divider);

        // Acts as a clear button on the phone field. Index 2 of getCompoundDrawables is the
        // right-hand drawable. For example, with width 600, right padding 20 and a 40-pixel icon,
        // a touch released at x greater than 540 empties the field.
        mEtLoginPhone.setOnTouchListener((v, event) -> {

                    Drawable drawable = mEtLoginPhone.getCompoundDrawables()[2];
                    //如果右边没有图片，不再处理
                    if (drawable == null)
                        return false;
                    //如果不是抬起事件，不再处理
                    if (event.getAction() != MotionEvent.ACTION_UP)
                        return false;
                    if (event.getX() > mEtLoginPhone.getWidth()
                            - mEtLoginPhone.getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        mEtLoginPhone.setText("");
                        return true;
                    }
                    return false;
        });

    }

    @Override
    public void initData() {
        // handleIntent runs first and may restore the saved mode. Setting loginMode to 1
        // afterwards means a fresh start always opens in password mode. onNewIntent calls only
        // handleIntent, so there the stored or passed position stays in effect.
        super.initData();
        handleIntent(getIntent());
        loginMode = 1;
        mTslSwitch.setSelectPosition(loginMode);
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, including the license toggle, so the trimmed phone text is saved
        // before any branch returns.
        PreferenceUtils.setString(this, "loginPhone", mEtLoginPhone.getText().toString().trim());
        switch (v.getId()) {
            case R.id.bt_login_login:
                // Every branch that starts navigation or a request first drops rapid repeat taps
                // through ClickUtils.isFastClick.
                if (ClickUtils.isFastClick()) return;
                final String phone = mEtLoginPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastMessage("手机号码不能为空");
                    return;
                } else {
                    // Checks run in a fixed order: empty phone, then the mode's credential (plus
                    // the license checkbox in code mode), then phone format. Only the first
                    // failure is reported.
                    if (loginMode == 0) {
                        if (TextUtils.isEmpty(mEtRegPhonecode.getText().toString().trim())) {
                            showToastMessage("请输入验证码");
                            return;
                        }
                        if (!mCbRegLicense.isChecked()) {
                            showToastMessage(getResources().getString(R.string.user_agreement_hint));
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(mEtLoginPwd.getText().toString().trim())) {
                            showToastMessage("密码不能为空");
                            return;
                        }
                    }
                    // checkPhoneFormat reports a problem by returning a message string, so the
                    // comparison depends on that exact text.
                    if ("手机号码格式不正确".equals(InputUtils.checkPhoneFormat(phone))) {
                        showToastMessage("手机号码格式不正确");
                    } else {
                        doLogin();
                    }
                }
                break;
            case R.id.tv_login_register:
                // 注册
                if (ClickUtils.isFastClick()) return;
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_left:
                // On a matched channel, the left text opens the telecom login instead of switching
                // modes.
                if (ChannelChecker.getInstance().isChannelMatched()) {

                    if (ClickUtils.isFastClick()) return;
                    LoginTelecomActivity.launch(mContext);
                } else {
                    // Pre-increment and then modulo 2 toggles the mode: 1 becomes 2 and then 0,
                    // while 0 becomes 1.
                    loginMode = ++loginMode % 2;
                    mTslSwitch.setSelectPosition(loginMode);
                }
                break;
            case R.id.tv_right:
                if (ClickUtils.isFastClick()) return;
                LoginTelecomActivity.launch(mContext);
                break;
            case R.id.tv_login_forgetpwd:
                // 跳到忘记密码界面
                if (ClickUtils.isFastClick()) return;
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.tv_reg_license:
                //服务条款
                if (ClickUtils.isFastClick()) return;
                MeasureRouter.navigate("/main/set/agreement");
                break;
            case R.id.bt_reg_phonecode:
                if (ClickUtils.isFastClick()) return;
                // The phone field, trigger and cooldown text are handed to the inherited
                // getVerifyCode.
                getVerifyCode(mEtLoginPhone, mBtRegPhonecode, mTvRegCooldowntime);
                String phoneTemp = mEtLoginPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneTemp)) {
                    // The phone is saved under "phone", which handleIntent uses as the fallback
                    // prefill.
                    PreferenceUtils.setString(mContext, "phone", phoneTemp);
                }
                break;
            case R.id.ll_license:
                mCbRegLicense.setChecked(!mCbRegLicense.isChecked());
                break;
        }
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Pending phone-code messages are dropped so none arrive after teardown.
        if (phoneCodeHandler != null) {
            phoneCodeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        boolean tokenExpired = intent.getBooleanExtra("TOKEN_EXPIRED", false);
        boolean shouldShowExpiredDialog = intent.getBooleanExtra("SHOULD_SHOW_EXPIRED_DIALOG", false);
        int expiredDialogStyle = intent.getIntExtra("EXPIRED_DIALOG_STYLE", 0);
        // The dialog appears only when both flags are true. Style 1 selects the login_again title,
        // and any other style value selects login_again_expired.
        if (tokenExpired && shouldShowExpiredDialog) {

            String title = expiredDialogStyle == 1 ? getResources().getString(R.string.login_again) :
                    getResources().getString(R.string.login_again_expired);
            showExpiredDialog(title);

        }

        String phoneNumber = intent.getStringExtra("phoneNumber");
        String phone = PreferenceUtils.getString2(this, "phone");
        // A phoneNumber extra takes priority over the saved "phone" preference. If both are empty,
        // the field keeps its current text.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtLoginPhone.setText(phoneNumber);
        } else if (!TextUtils.isEmpty(phone)) {
            mEtLoginPhone.setText(phone);
        }
        // The map is rebuilt on each call, holding the phone field under key 100 and the password
        // field under key 102.
        editTexts = new HashMap<Integer, EditText>();
        editTexts.put(100, mEtLoginPhone);
        editTexts.put(102, mEtLoginPwd);


        int loginSelect = PreferenceUtils.getInt2(mContext, "login_select");

        int position = intent.getIntExtra("position", -1);
        // A missing "position" extra reads as -1, which falls back to the stored mode. For
        // example, with no extra and a stored 0 the screen opens in code mode, while an extra of 1
        // forces password mode.
        loginMode = position == -1 ? loginSelect : position;

        mTslSwitch.setSelectPosition(loginMode);
    }

}
