package com.prilerix.edtpatient.section.chat.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.exhibition.VideoSurfaceActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.common.chat.BaseChatActivity;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.umeng.analytics.MobclickAgent;

/**
 * Chat screen base that runs the exhibition idle timer: while the "exhibition" preference is on,
 * 30 seconds with no touch opens VideoSurfaceActivity.
 */
public abstract class BaseDtapChatActivity extends BaseChatActivity {
    public BaseActivity activity;
    public EhcPatientApplication application;
    public EhPatient patient;
    public PatientApi patientApi;
    /**
     * Codes 551, 553 and 554 are cleared by removeAllExhibitionMessages; 555 is cleared only in
     * onResume, and 552 never starts the video.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 551:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case 552:
                    String str = "actiivty's name =" + BaseDtapChatActivity.this.activity.getLocalClassName();
                    return;
                case 553:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case 554:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case 555:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Clears the pending codes so one timeout opens the video once; the video is skipped while
     * isNotificationEnabled is set.
     */
    private void startVideo() {
        if (!EhcPatientApplication.getInstance().isNotificationEnabled) {
            VideoSurfaceActivity.start(this.activity);
        }
        removeAllExhibitionMessages();
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // The application is needed by inject and getPatient; activity is assigned last, and the
        // handler, touch and resume code all read it.
        this.application = (EhcPatientApplication) getApplication();
        this.application.getServiceComponent().inject(this);
        this.patient = this.application.getPatient();
        this.activity = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each qualifying touch cancels pending codes and reposts 554, restarting the 30000 ms
        // countdown; the video screen never reposts, so it cannot reopen itself.
        if (PreferenceUtils.getBoolean2(this.activity, "exhibition") && ev.getAction() == 0) {
            removeAllExhibitionMessages();
            if (!this.activity.getLocalClassName().contains("VideoSurfaceActivity")) {
                this.handler.sendEmptyMessageDelayed(554, 30000L);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getLocalClassName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The patient from the application wins; the saved "user" copy is used only when it is
        // missing or has no bean.
        if (savedInstanceState != null && (this.patient == null || this.patient.getBean() == null)) {
            this.patient = (EhPatient) savedInstanceState.getSerializable("user");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overwrites the resource configuration with defaults on every resume, including font
        // scale.
        initTextSize();
        EhcPatientApplication.getInstance().hasInitialized = false;
        try {
            MobclickAgent.onPageStart(getLocalClassName());
            String localCls = getLocalClassName();
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Schedules 553 after 30 s only when exhibition is on and this is not the video screen;
        // otherwise pending codes are dropped.
        if (!PreferenceUtils.getBoolean2(this.activity, "exhibition")) {
            removeAllExhibitionMessages();
        } else if (!this.activity.getLocalClassName().contains("VideoSurfaceActivity")) {
            this.handler.sendEmptyMessageDelayed(553, 30000L);
        } else {
            removeAllExhibitionMessages();
        }
        this.handler.removeMessages(555);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", this.patient);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeAllExhibitionMessages();
        String str = "Activity onStop " + this.activity.getLocalClassName();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, a touch only hides the keyboard and super.onTouchEvent is not
        // called.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void initTextSize() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void removeAllExhibitionMessages() {
        this.handler.removeMessages(551);
        this.handler.removeMessages(553);
        this.handler.removeMessages(554);
    }

    public void setFitSystemForTheme(boolean fitSystemForTheme, String colorValue) {
        // The window flag added on API 19 and 20 is cleared again on 21 and later.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(67108864);
        }
        if (fitSystemForTheme) {
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(16908290);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= 14) {
                parentView.setFitsSystemWindows(true);
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
        }
        // colorValue must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        StatusBarHelper.setStatusBarColor(this.activity, Color.parseColor(colorValue));
    }
}
