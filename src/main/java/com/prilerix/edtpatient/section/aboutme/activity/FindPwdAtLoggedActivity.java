/*
 * Lets a logged-in user reset the password with a phone verification code. onCreate either
 * forwards the intent to FindPwdAtLoggedTeleActivity or inflates the form, prefills the user's
 * phone and routes the two buttons to onClick. The code button checks the phone, starts a
 * 60-second countdown on the shared handler and posts a JSON captcha request through OkHttp. The
 * submit button checks all three fields and calls resetPassword through RxJava, closing the screen
 * on success. The countdown state lives in countDown and handler, and onDestroy clears the
 * handler.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.dianxin.FindPwdAtLoggedTeleActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_model.patient.utils.InputUtils;
import com.prilerix.framework_model.patient.http.HttpConfig;

import app.network.subscriber.ApiSubscriber;

import okhttp3.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Callback;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as by
 * class.
 */
@Route(path = "/main/login/forget")
public class FindPwdAtLoggedActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.et_reg_phonenumber)
    protected EditText mEtRegPhonenumber;//手机号码
    @InjectView(R.id.et_reg_phonecode)
    protected EditText mEtRegPhonecode;//验证码
    @InjectView(R.id.bt_reg_phonecode)
    ImageView mBtRegPhonecode;//获取验证码
    @InjectView(R.id.tv_reg_cooldowntime)
    TextView mTvRegCooldowntime;
    @InjectView(R.id.rl_fetchcode)
    RelativeLayout mRlFetchcode;
    @InjectView(R.id.et_reg_pwd)
    protected EditText mEtRegPwd;//重置密码
    @InjectView(R.id.bt_login_login)
    Button mBtLoginLogin;

    /**
     * An empty string is rejected before isMobileNumber is called, so that check only ever sees
     * non-empty input.
     */
    private boolean isInvalidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return true;
        } else {
            return !CallUtils.isMobileNumber(phoneNumber);
        }
    }

    /**
     * The countdown starts before the request is sent, so the code button stays locked for the
     * full countdown even when the request fails.
     */
    private void requestCaptchaIfValid() {
        String phone = mEtRegPhonenumber.getText().toString().trim();
        if (isInvalidPhone(phone)) {
            showToastMessage(getString(R.string.phonecannotnull));
            return;
        }
        //执行按钮倒数
        doFetchCodeCountDown();
        showLoading();
        requestCaptcha(phone);
    }

    /**
     * Seconds left on the code button; it is reset to 60 when the countdown ends, so the next tap
     * starts from the top again.
     */
    private int countDown = 60;
    //执行按钮倒数
    Handler handler = new Handler();

    /**
     * Locks the code button and runs a runnable on handler that reschedules itself every 1000 ms.
     * The handler is created with the activity on the main thread, so each tick runs there. Trace:
     * the first post runs almost at once and shows 59, one second later 58, and so on until 0
     * about 59 seconds after the tap.
     */
    private void doFetchCodeCountDown() {
        mBtRegPhonecode.setClickable(false);
        mTvRegCooldowntime.setText("重新发送(" + countDown + ")");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Decrementing before display means the (60) set just above is replaced on the
                // very first tick.
                countDown--;
                mTvRegCooldowntime.setText("重新发送(" + countDown + ")");
                // At zero the label returns to its fetch text, countDown is reset, every pending
                // message on handler is removed, and the button becomes clickable again.
                if (countDown == 0) {
                    mTvRegCooldowntime.setText("获取验证码");
                    countDown = 60;
                    handler.removeCallbacksAndMessages(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtRegPhonecode.setClickable(true);
                        }
                    });
                    return;
                }
                if (countDown != 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // post rather than a direct run, so the first tick happens after the current click
        // handling returns.
        handler.post(runnable);
    }


    /**
     * Needs a non-empty code, a non-empty password and a phone that passes isMobileNumber. Any miss
     * shows one shared message and returns false, so putLoginRegist is not called.
     */
    private boolean isFormValid() {
        String phone_number = mEtRegPhonenumber.getText().toString().trim();
        String pwd = mEtRegPwd.getText().toString().trim();
        String phonecode = mEtRegPhonecode.getText().toString().trim();
        boolean phone = !TextUtils.isEmpty(phone_number);
        boolean code = !TextUtils.isEmpty(phonecode);
        boolean pwdSet = !TextUtils.isEmpty(pwd);
        boolean verify_phone = CallUtils.isMobileNumber(phone_number);
        if (!code || !phone || !verify_phone || !pwdSet) {
            showToastMessage(getString(R.string.entry_info_not_complete));
            return false;
        }
        return true;
    }


    /**
     * Both buttons route to onClick, where the view id picks the action.
     */
    private void initListener() {
        mBtLoginLogin.setOnClickListener(this);
        mBtRegPhonecode.setOnClickListener(this);

        /*控制密码输入框形态*/
        Drawable closeEye = getResources().getDrawable(R.drawable.register_eye_closed);
        Drawable openEye = getResources().getDrawable(R.drawable.register_eye_open);
        // Passes the open-eye drawable before the closed-eye one, with null as the last argument.
        InputUtils.bindPasswordToggle(mEtRegPwd, openEye, closeEye, null);
    }

    /**
     * Posts {"phone": phone, "client_id": "patient_sys"} as JSON to the captcha URL resolved by
     * HttpConfig.url, asynchronously through OkHttp. The result is only reported as a toast, and
     * the countdown is not stopped on failure.
     */
    protected void requestCaptcha(String phone) {
        Map<String, String> map = new HashMap();
        map.put("phone", phone);
        map.put("client_id", "patient_sys");

        RequestBody body = RequestBody.create(MediaTypes.jsonType, mGson.toJson(map));
        Request.Builder builder = new Request.Builder();
        builder.url(HttpConfig.url("https://api.patient-service.example/captcha/"));
        builder.post(body);
        Request request = builder.build();
        mRawClinet.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideLoading();
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            showToastMessage("" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // The finally block closes the response whether or not a toast is shown,
                        // releasing the connection. The body is never read, only the status.
                        try {
                            if (response.isSuccessful()) {
                                showToastMessage("验证码已发送");
                            } else {
                                showToastMessage("获取验证码失败");
                            }
                        } finally {
                            response.close();
                        }
                        // Loading is hidden after the response is closed, on the OkHttp callback
                        // thread.
                        hideLoading();
                    }
                });
    }

    /**
     * Sets the title and copies the stored user phone into the phone field. Any exception while
     * reading the user, such as a null bean, is printed and leaves the field empty.
     */
    protected void fillPhoneNumber() {
        mTvEcgPatientDetail.setText("修改密码");
        try {
            String stringPhone = mUser.getBean().getPhone();
            if (stringPhone != null) {
                mEtRegPhonenumber.setText("" + stringPhone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the client id, the trimmed phone, the code and the new password, with an empty string
     * as the fourth argument. The call runs on the io scheduler and its result is delivered on the
     * main thread, so the toast and finish run there.
     */
    protected void putLoginRegist() {
        mRawApiService.resetPassword("patient_sys",
                mEtRegPhonenumber.getText().toString().trim(),
                mEtRegPhonecode.getText().toString().trim(),
                "",
                mEtRegPwd.getText().toString().trim()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, false, true) {
                    @Override
                    public void onNext(Response<PostOkModel> loginResultModelResponse) {
                        // Only a successful HTTP status closes the screen. Any other status shows
                        // a failure toast and keeps the form open for another try.
                        if (!loginResultModelResponse.isSuccessful()) {
                            showToastMessage("修改失败");
                            return;
                        }
                        showToastMessage("修改成功");
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both cases drop a tap that ClickUtils.isFastDoubleClick reports as a fast repeat, so a
        // double tap cannot send two requests.
        switch (v.getId()) {
            case R.id.bt_login_login:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (isFormValid()) {
                    putLoginRegist();
                }
                break;
            case R.id.bt_reg_phonecode:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                requestCaptchaIfValid();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When judgeDianxinSkip is true, the received intent is reused with its extras, retargeted
        // to FindPwdAtLoggedTeleActivity, and this activity finishes before any layout is set. The
        // return is needed; without it the views below would be injected into a finishing
        // activity.
        if(judgeDianxinSkip()){
            Intent intent=getIntent();
            intent.setClass(mContext, FindPwdAtLoggedTeleActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The layout must be set before ButterKnife.inject, which looks up every bound id in it.
        // fillPhoneNumber and initListener then use the bound views.
        setContentView(R.layout.activity_password);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        fillPhoneNumber();
        initListener();
    }

    /**
     * Removing callbacks stops a pending countdown tick from touching views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //防止内存泄漏
        handler.removeCallbacksAndMessages(null);
    }

}
