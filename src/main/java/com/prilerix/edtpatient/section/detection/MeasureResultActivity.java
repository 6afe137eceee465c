/*
 * Shows a QR code for the person identified by huid and an on-screen number pad for a phone
 * number, while polling for a binding and counting down. timerHandler drives two loops: message 1
 * asks EcgScreenPresenter for the bind list, and message 2 lowers countDownSeconds once a second
 * and closes the screen at zero. The presenter answers through the EcgScreenView callbacks. A bind
 * list or a submitted phone number ends the screen, while showNoData re-arms the poll. Pausing
 * cancels both loops and resuming restarts them. The countdown and the QR link survive recreation
 * through the saved state.
 */
package com.prilerix.edtpatient.section.detection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.core.base.WebViewActivity;
import com.prilerix.edtpatient.core.widget.NumberKeyboardView;
import com.prilerix.edtpatient.section.detection.ecg.EcgScreenPresenter;
import com.prilerix.edtpatient.section.detection.ecg.EcgScreenView;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.bind.EcgBindBean;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.http.HttpConfig;

import java.lang.reflect.Method;
import java.util.List;
import com.bumptech.glide.Glide;

public class MeasureResultActivity extends EhBaseActivity implements View.OnClickListener, EcgScreenView, NumberKeyboardView.KeyClickListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @InjectView(R.id.et_phone)
    EditText mEtPhone;
    @InjectView(R.id.btn_next)
    Button mBtnNext;
    @InjectView(R.id.tv_webview)
    TextView mTvWebview;
    @InjectView(R.id.tv_count_down)
    TextView mTvCountDown;
    @InjectView(R.id.nkv_phone)
    NumberKeyboardView mNkvPhone;

    /**
     * Person id read from the launching intent. When it is empty, no QR code is requested and the
     * poll stops at its first message.
     */
    private String huid;

    private EcgScreenPresenter presenter;

    /**
     * Seconds left before the screen closes itself. It is shown in mTvCountDown and restored from
     * the saved state.
     */
    private int countDownSeconds = 60;
    /**
     * Link of the loaded QR image, kept so that a recreated screen can reload the image without
     * asking the presenter again.
     */
    private String qrcodeUrl;

    @Override
    public void initData() {
        super.initData();
        presenter = new EcgScreenPresenter(mContext);
        presenter.attachView(this);
        // A link already restored from the saved state is reused. Otherwise the code is requested
        // from the presenter, which answers in showCareQrcode.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            if (!TextUtils.isEmpty(huid)) {
                presenter.loadCareQrcode(huid);
            }
        } else {
            Glide.with(mContext).load(qrcodeUrl).into(mIvQrcode);
        }
        // The first bind poll waits 15 seconds; the first countdown tick comes after 1 second.
        timerHandler.sendEmptyMessageDelayed(1, 15000);
        timerHandler.sendEmptyMessageDelayed(2, 1000);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        huid = getIntent().getStringExtra("huid");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mBtnNext.setOnClickListener(this);
        mTvWebview.setOnClickListener(this);
        mNkvPhone.setKeyboardClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        removeHomeMessage();
        if (savedInstanceState != null) {
            // Restores the values written in onSaveInstanceState; 60 is used when the key is
            // absent.
            countDownSeconds = savedInstanceState.getInt("countDownTime", 60);
            qrcodeUrl = savedInstanceState.getString("url");

        }
    }

    @Override
    public void showEcgBindList(List<EcgBindBean> bindModels) {
        // Stops both the poll and the countdown, so no pending message runs after finish.
        timerHandler.removeCallbacksAndMessages(null);
        showToastMessage("绑定公众号成功");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                submitPhone();
                break;
            case R.id.tv_webview:
                WebViewActivity.start(mContext, "知情同意书", HttpConfig.url("http://api.vendor.example/agreements/ecg_screen/"));
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustQrcodeSize(newConfig);

    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Set in onPause so that onResume knows the timers were cancelled and must be re-armed. It
     * also stops showNoData from re-arming the poll while the screen is hidden.
     */
    private boolean isPaused;

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Removes every pending message, which stops both the countdown and the polling while the
        // screen is not in front.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume isPaused is still false, so nothing is added to the messages
        // initData queued. After a pause, polling restarts after 5 seconds and ticking after 1
        // second.
        if (isPaused) {
            timerHandler.sendEmptyMessageDelayed(1, 5000);
            timerHandler.sendEmptyMessageDelayed(2, 1000);
        }
        isPaused = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in initView(Bundle).
        outState.putInt("countDownTime", countDownSeconds);
        outState.putString("url", qrcodeUrl);

    }

    private void applyOrientation() {
        adjustQrcodeSize(mContext.getResources().getConfiguration());

    }


    @Override
    public void showNoData() {
        // The next poll is queued only while the screen is visible. A reply that arrives after
        // onPause is not re-armed; onResume restarts the poll instead.
        if (!isPaused) {
            timerHandler.sendEmptyMessageDelayed(1, 5000);
        }

    }

    private void adjustQrcodeSize(Configuration conf) {
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustQrcodeSizeLandscape();
        } else {
            adjustQrcodeSizePortrait();
        }
    }

    /**
     * 横屏情况下根据布局比例调整二维码大小
     */
    private void adjustQrcodeSizeLandscape() {
        // The size is computed in a global layout callback because mCtvTitle.getHeight() is only
        // known after layout has run.
        mIvQrcode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int spareHeight = Math.min(ScreenUtil.getInstance(mContext).getScreenWidth(), ScreenUtil.getInstance(mContext).getScreenHeight());
                spareHeight = spareHeight - StatusBarHelper.getStatusBarHeight(mContext) - mCtvTitle.getHeight();
                ViewGroup.LayoutParams layoutParams = mIvQrcode.getLayoutParams();
                // The shorter screen side, minus the status bar and the title, times 2/5. For
                // example, 1080 − 60 − 120 = 900, which gives a 360-pixel square.
                layoutParams.width = layoutParams.height = 2 * spareHeight / 5;
            }
        });

    }

    /**
     * 竖屏情况下固定比例
     */
    private void adjustQrcodeSizePortrait() {
        int screenWidth = ScreenUtil.getInstance(mContext).getScreenWidth();
        ViewGroup.LayoutParams layoutParams = mIvQrcode.getLayoutParams();
        // Screens 2000 px wide or more use a third of the width, and narrower ones use 7/18 of it:
        // 2400 gives 800, and 1080 gives 420.
        if (screenWidth >= 2000) {
            int qrcodeSize = screenWidth / 3;
            layoutParams.width = layoutParams.height = qrcodeSize;
        } else {
            int qrcodeSize = 7 * screenWidth / 18;
            layoutParams.width = layoutParams.height = qrcodeSize;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(true, "#79a5dd");
        applyOrientation();
        mTvCountDown.setText("" + countDownSeconds);
        setupKeyboard();
    }

    @Override
    protected void setScreenOrientation() {
        // Locks the screen to portrait unless rotation is supported; when it is,
        // onConfigurationChanged resizes the QR code.
        if (!isSupportSwitchOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showCareQrcode(CareQrcodeBean model) {
        // The link is stored so that onSaveInstanceState can keep it.
        qrcodeUrl = model.getQrcode_url();
        Glide.with(mContext).load(qrcodeUrl).into(mIvQrcode);
    }

    @Override
    public void showSubmitResult(PostOkModel postOkModel) {
        showToastMessage("绑定手机成功！");
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_result;
    }

    /**
     * huid is read back in initIntent under the same extra key.
     */
    public static void start(Context context, String huid) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        intent.putExtra("huid", huid);
        context.startActivity(intent);

    }

    private void setupKeyboard() {
        disableSoftKeyboard();
    }

    /**
     * 禁止软键盘弹出
     */
    private void disableSoftKeyboard() {
        // Keeps the system keyboard hidden when the window opens. The reflective call below also
        // stops it from appearing when mEtPhone gains focus, so input comes only from mNkvPhone
        // while the cursor stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // If the method cannot be found or invoked, the exception is only printed and the
            // window-level setting remains.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(mEtPhone, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyClick(View view, int keyIndex, String keyText) {
        // Edits happen at the cursor. Index 9 removes the character before it (nothing is removed
        // at position 0), index 11 submits, and any other key inserts its text there. For example,
        // with the cursor at 3 in "138", key "5" gives "1385".
        int cursorIndex = mEtPhone.getSelectionStart();
        Editable content = mEtPhone.getText();
        switch (keyIndex) {
            case 11:
                submitPhone();
                break;
            case 9:
                if (cursorIndex > 0) {
                    content.delete(cursorIndex - 1, cursorIndex);
                }
                break;
            default:
                content.insert(cursorIndex, keyText);
        }
    }

    private void submitPhone() {
        // Only emptiness and a minimum of 11 characters are checked here. "1380013" (7 characters)
        // is rejected, but longer text is passed on. The presenter's success arrives in
        // showSubmitResult.
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastMessage("请输入手机号");
            return;
        }

        if (phone.length() < 11) {
            showToastMessage("请输入正确的手机号");
            return;
        }
        presenter.submitEcgSign(huid, phone);

    }

    /**
     * Bound to the looper of the thread that builds the activity, so handleMessage runs there and
     * can update views.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://轮询绑定状态
                    // Without a presenter or a huid, the poll ends here and is not queued again.
                    if (presenter == null || TextUtils.isEmpty(huid)) {
                        return;
                    }
                    presenter.loadEcgBindList(huid);
                    break;
                case 2://更新界面倒计时
                    countDownSeconds--;
                    mTvCountDown.setText("" + countDownSeconds);
                    // Starting from 60, the sixtieth tick shows 0 and closes the screen. Before
                    // that, each tick queues exactly one next tick a second later.
                    if (countDownSeconds <= 0) {
                        finish();
                    } else {
                        timeHandler.removeMessages(555);
                        timerHandler.sendEmptyMessageDelayed(2, 1000);
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
