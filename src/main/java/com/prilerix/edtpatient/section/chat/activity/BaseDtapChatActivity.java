/*
 * Base chat screen that runs an idle "exhibition" countdown and keeps the current patient across
 * state loss. When the "exhibition" preference is on, resuming or each touch-down posts a delayed
 * code to handler. When that code fires, startVideo opens VideoSurfaceActivity unless the
 * application's isNotificationEnabled flag is set, and then clears the other pending codes. onStop
 * cancels the countdown and onResume starts it again. onPreCreate fills the application, patient
 * and activity fields, while onSaveInstanceState and onRestoreInstanceState carry the patient
 * under the key "user". Each resume also resets the resource configuration to defaults and reports
 * page start and end to Umeng analytics, and unhandled touches hide the soft keyboard.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.exhibition.VideoSurfaceActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.common.chat.BaseChatActivity;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseDtapChatActivity extends BaseChatActivity {
    public BaseActivity activity;
    public EhcPatientApplication application;
    /**
     * The patient comes from the application in onPreCreate; after a restore it is replaced by the
     * saved copy only when it or its bean is missing.
     */
    public EhPatient patient;
    public PatientApi patientApi;
    /**
     * TIMECODE_SENSOR, TIMECODE_ONRESUME and TIMECODE_ONTOUCH are cleared by
     * removeAllExhibitionMessages; TIMECODE_HOME is cleared only in onResume, and TIMECODE_ONSTOP
     * never starts the video.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code except TIMECODE_ONSTOP goes through startVideo, and startVideo also drops
            // the other queued codes, so one countdown leads to at most one launch.
            switch (msg.what) {
                case EhcapBaseActivity.TIMECODE_SENSOR:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case EhcapBaseActivity.TIMECODE_ONSTOP:
                    return;
                case EhcapBaseActivity.TIMECODE_ONRESUME:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case EhcapBaseActivity.TIMECODE_ONTOUCH:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                case EhcapBaseActivity.TIMECODE_HOME:
                    BaseDtapChatActivity.this.startVideo();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * The video screen opens only while isNotificationEnabled is false, but the pending SENSOR,
     * ONRESUME and ONTOUCH codes are removed either way, so a code that is still queued cannot
     * start a second launch.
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
        // Each qualifying touch cancels pending codes and reposts TIMECODE_ONTOUCH, restarting the
        // 30 s DELAYTIME countdown; the video screen never reposts, so it cannot reopen itself.
        if (PreferenceUtils.getBoolean2(this.activity, "exhibition") && ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeAllExhibitionMessages();
            // The video screen is found by a substring of the local class name, so any subclass
            // whose name contains VideoSurfaceActivity counts as it.
            if (!this.activity.getLocalClassName().contains("VideoSurfaceActivity")) {
                this.handler.sendEmptyMessageDelayed(EhcapBaseActivity.TIMECODE_ONTOUCH, EhcapBaseActivity.DELAYTIME);
            }
        }
        // The event is always passed on, so the countdown never consumes a touch.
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
        // Analytics errors are printed and swallowed, so they cannot break the pause.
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
        // The saved copy wins only when the patient from onPreCreate is null or has no bean, so a
        // live patient is never overwritten.
        if (savedInstanceState != null && (this.patient == null || this.patient.getBean() == null)) {
            this.patient = (EhPatient) savedInstanceState.getSerializable("user");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTextSize();
        EhcPatientApplication.getInstance().hasInitialized = false;
        try {
            MobclickAgent.onPageStart(getLocalClassName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Schedules TIMECODE_ONRESUME after 30 s only when exhibition is on and this is not the
        // video screen; otherwise pending codes are dropped.
        if (!PreferenceUtils.getBoolean2(this.activity, "exhibition")) {
            removeAllExhibitionMessages();
        } else if (!this.activity.getLocalClassName().contains("VideoSurfaceActivity")) {
            this.handler.sendEmptyMessageDelayed(EhcapBaseActivity.TIMECODE_ONRESUME, EhcapBaseActivity.DELAYTIME);
        } else {
            removeAllExhibitionMessages();
        }
        this.handler.removeMessages(EhcapBaseActivity.TIMECODE_HOME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "user" key that onRestoreInstanceState reads back.
        outState.putSerializable("user", this.patient);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping drops the pending codes, so a screen in the background never launches the
        // video; onResume reschedules the countdown when the screen returns.
        removeAllExhibitionMessages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for touches that no child view handled. When a view has focus, the
        // keyboard is hidden, the method returns whether hiding succeeded, and the superclass
        // handler is skipped.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A fresh Configuration set to defaults has a font scale of 1. Applying it on every resume
     * keeps text at its default size whatever the system font setting is.
     */
    private void initTextSize() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void removeAllExhibitionMessages() {
        this.handler.removeMessages(EhcapBaseActivity.TIMECODE_SENSOR);
        this.handler.removeMessages(EhcapBaseActivity.TIMECODE_ONRESUME);
        this.handler.removeMessages(EhcapBaseActivity.TIMECODE_ONTOUCH);
    }

    /**
     * On API 19 and 20 the status bar is made translucent. From Lollipop on, that flag is cleared
     * and the layout extends under a bar whose background the window draws. When fitSystemForTheme
     * is true, the content's first child is padded below the bar. colorValue must be a string
     * Color.parseColor accepts, such as "#FF6600", or it throws IllegalArgumentException.
     */
    public void setFitSystemForTheme(boolean fitSystemForTheme, String colorValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (fitSystemForTheme) {
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // The child is null if no content view has been set yet, and then no padding is
            // applied.
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                parentView.setFitsSystemWindows(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        StatusBarHelper.setStatusBarColor(this.activity, Color.parseColor(colorValue));
    }
}
