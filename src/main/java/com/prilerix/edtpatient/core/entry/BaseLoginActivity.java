/*
 * Base for the login-style screens that sends a phone verification code and runs a sixty-second
 * resend countdown on a main-thread Handler. A subclass calls getVerifyCode with its phone field,
 * send button and countdown label. That method checks the number twice, starts the countdown,
 * shows the loading indicator and sends the request through mApiService on an IO thread, with
 * results delivered on the main thread. The countdown counter and the handler are instance state
 * shared across calls, so a subclass should clear the handler's callbacks when it is destroyed.
 */
package com.prilerix.edtpatient.core.entry;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_model.patient.utils.InputUtils;

import java.util.HashMap;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseLoginActivity extends EhBaseActivity {


    /**
     * Built when the activity is constructed on the main thread, so runnables posted here run on
     * the UI thread; the countdown chain stays in its queue until the counter reaches zero or the
     * queue is cleared.
     */
    Handler handler = new Handler();
    protected HashMap<Integer, EditText> editTexts;

    /**
     * Seconds left on the resend countdown; it drops by one per tick and is put back to 60 at
     * zero, so the next countdown starts from the full value.
     */
    private int codedown = 60;      // 计时器
    /**
     * Set to true only after a successful send response, and never reset in this class.
     */
    protected boolean codeSent;


    /**
     * Errors fall through to ApiSubscriber's own handling; only a successful response shows the
     * toast and sets codeSent.
     */
    public void sendVerifyCode(String phone) {
        mApiService.sendPhoneCode(phone)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true, true) {
            /**
             * @param model 错误信息
             */
            @Override
            public void onError(PostOkModel model) {
                super.onError(model);
            }

            @Override
            public void onNext(Response<PostOkModel> response) {
                showToastMessage("验证码已发送");
                codeSent = true;
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(true, "#84ace0");
    }

    /**
     * The base orientation setup is kept only for screens that do not support switching
     * orientation.
     */
    @Override
    protected void setScreenOrientation() {
        if (!isSupportSwitchOrientation()) {
            super.setScreenOrientation();
        }
    }


    /**
     * 根据号码是否为空、不合法返回true
     */
    private boolean isPhoneInvalid(String phoneNumberString) {
        if (TextUtils.isEmpty(phoneNumberString)) return true;
        return !CallUtils.isPhoneNumber(phoneNumberString);
    }

    public void getVerifyCode(EditText etLoginPhone, ImageView btRegPhonecode, TextView tvRegCooldowntime) {

        String inputPhoneNumber = etLoginPhone.getText().toString().trim();
        // The number must pass two checks, each with its own toast: the message returned by
        // InputUtils, then isPhoneInvalid (empty or rejected by CallUtils).
        if ("手机号码格式不正确".equals(InputUtils.checkPhoneFormat(inputPhoneNumber))) {
            showToastMessage("手机号码格式不正确");
            return;
        }

        if (isPhoneInvalid(inputPhoneNumber)) {
            showToastMessage(getString(R.string.phonecannotnull));
        } else {
            /**
             *  验证码倒计时
             */
            startCountdown(btRegPhonecode, tvRegCooldowntime);

            // The countdown is started before the request is sent and runs whatever the request's
            // outcome.
            showLoading();
            /**
             * 发送验证码 网络请求
             */
            sendVerifyCode(inputPhoneNumber);

        }

    }


    private void startCountdown(ImageView btRegPhonecode, TextView tvRegCooldowntime) {
        // The button stays unclickable for the whole countdown, so a second chain of ticks cannot
        // start and also decrement the shared counter.
        btRegPhonecode.setClickable(false);
        // 点击之后60s不能点击以及倒计时显示
        tvRegCooldowntime.setText("重新发送(" + codedown + ")");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Worked trace: the label shows 60, the first post runs at once and shows 59, then
                // one tick per second down to 1; at 0 the label returns to 获取验证码, the counter goes
                // back to 60 and the button becomes clickable again.
                codedown--;
                tvRegCooldowntime.setText("重新发送(" + codedown + ")");

                if (codedown == 0) {

                    tvRegCooldowntime.setText("获取验证码");
                    codedown = 60;

                    // Clears every pending message on this handler, which ends the chain.
                    handler.removeCallbacksAndMessages(null);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btRegPhonecode.setClickable(true);
                        }
                    });
                } else {
                    if (codedown != 0) {    // 最后一次设置了文字，下次就不再设置了
                        // Re-posting this same runnable one second later is what keeps the chain
                        // going.
                        handler.postDelayed(this, 1000);
                    }

                }
            }
        };
        handler.post(runnable);
    }
}
