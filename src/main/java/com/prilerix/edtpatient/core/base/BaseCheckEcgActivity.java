/*
 * Runs an optional exhibition mode, switched by the "exhibition" preference, on top of the base
 * activity, and chains permission requests at creation. switchExhibitionState reads the flag and
 * either builds a ScreenStatusMonitor and a MotionDetector and attaches listeners, or stops both.
 * Their callbacks post OnFinishVideo on EventBus or queue TIMECODE_HOME and TIMECODE_SENSOR
 * messages on the inherited timeHandler. Most callbacks re-read the preference, so turning it off
 * mutes them before stop runs. When the activity finishes, onPause clears pending messages and
 * stops the mode.
 */
package com.prilerix.edtpatient.core.base;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.core.service.DetectService;
import com.prilerix.edtpatient.section.exhibition.MotionDetector;
import com.prilerix.edtpatient.section.exhibition.ScreenStatusMonitor;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.post.OnFinishVideo;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCheckEcgActivity extends EhBaseActivity {

    public ScreenStatusMonitor exhibitionManager;//展会管理器
    public MotionDetector exhibitionTimer;//展会计时器

    /**
     * 请求权限
     */
    private void requestStoragePermissions() {
        // If requestPermissionsResult returns true, the extra step runs at once; otherwise it runs
        // from onRequestPermissionsResult when code 120 comes back. Both paths meet in
        // requestExtraPermission.
        if (EcgMeasureFlow.needRequestPermission(mContext)) {
            if (PermissionUtils.requestPermissionsResult(mContext, 120, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
                requestExtraPermission();
            }
        }
    }

    /**
     * 未授权时申请额外权限（Android 6.0及以上）
     */
    private void requestExtraPermission() {
        if (!EcgMeasureFlow.hasPermission(mContext)) {
            // The extra request is made only on API 23 and above, with request code 1, which
            // onRequestPermissionsResult does not handle.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                EcgMeasureFlow.requestPermission(mContext, 1);
            }
        }
    }


    /**
     * 展会模式下检测服务未运行时显示引导
     */
    private void startBackgroundService() {
        // The accessibility guide appears only when exhibition mode is on and DetectService is not
        // running.
        if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
            if (!DetectService.isRunning(mContext)) {
                DialogUtils.showAccessibilityGuide(mContext);
            }
        }
    }

    /**
     * 展会倒计时无动作控制
     */
    private void initExhibitionTimer() {

        // The detector is built even when the flag is off, so beginExhibitionTimer and
        // stopExhibitionTimer have an object to work on; it starts only when the flag is on.
        this.exhibitionTimer = new MotionDetector(mContext);
        if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
            beginExhibitionTimer();
        }
    }


    /**
     * 开启展会模式
     */
    public void startExhibitionMode() {
        initExhibitionManager();
        initExhibitionTimer();
    }

    /**
     * 停止展会模式
     */
    public void stopExhibitionMode() {
        // The monitor stays null until initExhibitionManager runs, so stopping before any start is
        // allowed.
        if (exhibitionManager != null) {
            exhibitionManager.stop();
        }
        stopExhibitionTimer();
    }

    /**
     * 停止计时器
     */
    public void stopExhibitionTimer() {
        if (exhibitionTimer != null) {
            exhibitionTimer.stop();
        }
    }

    /**
     * 视频播放完毕
     */
    protected void onVideoFinished() {
        if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
            EventBus.getDefault().post(new OnFinishVideo());
            // Clearing any pending TIMECODE_HOME first keeps a single delayed message, so each
            // finish restarts the DELAYTIME_HOME (5000 ms) wait instead of stacking messages.
            timeHandler.removeMessages(TIMECODE_HOME);
            timeHandler.sendEmptyMessageDelayed(TIMECODE_HOME, DELAYTIME_HOME);
        }
    }


    protected void handleExhibitionTimeout() {
        final boolean isShowExhibition = PreferenceUtils.getBoolean(mContext, "exhibition");
        final boolean hasInit = EhcPatientApplication.getInstance().hasInitialized;
        // Acts only when exhibition mode is on, the application is not yet initialized and
        // isNotRegister() holds. If checkDeviceBound returns true, it returns early and leaves
        // isAgreementShown unchanged.
        if (isShowExhibition && !hasInit && isNotRegister()) {
            boolean isFinishing = BaseMainActivity.checkDeviceBound(this.mContext);
            if (isFinishing) return;
            EhcPatientApplication.getInstance().isAgreementShown = true;
            if (mContext instanceof BaseMainActivity) {
                ((BaseMainActivity) (this.mContext)).finishGuide();
            }

        }
    }

    protected void setExhibitionCallback() {

        // Called only from initExhibitionManager right after the monitor is built, so
        // exhibitionManager is non-null here. Screen-on is ignored; screen-off only posts
        // OnFinishVideo, while the home key also schedules TIMECODE_HOME through onVideoFinished.
        exhibitionManager.start(new ScreenStatusMonitor.ScreenStatusListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                EventBus.getDefault().post(new OnFinishVideo());
            }

            @Override
            public void onHomeKeyPressed() {
                onVideoFinished();
            }

            @Override
            public void onUserPresent() {
                handleExhibitionTimeout();
            }
        });
    }


    /**
     * 开启（恢复）计时器
     */
    public void beginExhibitionTimer() {
        if (exhibitionTimer == null) {
            return;
        }
        exhibitionTimer.begin(new MotionDetector.MotionListener() {
            @Override
            public void onMotion() {
                // Any movement clears every pending exhibition message, but only once the
                // application has initialized.
                if (PreferenceUtils.getBoolean(mContext, "exhibition") && EhcPatientApplication.getInstance().hasInitialized) {
                    removeAllExhibitionMessages();
                }
            }

            @Override
            public void onStill() {
                if (PreferenceUtils.getBoolean(mContext, "exhibition") && EhcPatientApplication.getInstance().hasInitialized) {
                    removeAllExhibitionMessages();
                    if (!EhcPatientApplication.getInstance().isNotificationEnabled) {
                        // Pending exhibition messages are cleared first. TIMECODE_SENSOR is then
                        // sent at once, and only when isNotificationEnabled is false.
                        timeHandler.sendEmptyMessage(TIMECODE_SENSOR);
                    }
                }
            }
        });
    }

    /**
     * 展会切换
     */
    public void switchExhibitionState() {
        if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
            startExhibitionMode();
            startBackgroundService();
        } else {
            stopExhibitionMode();
        }
    }

    protected void initExhibitionManager() {
        // Every start of exhibition mode sets isFirstLaunch to true again, before the monitor is
        // built.
        EhcPatientApplication.getInstance().isFirstLaunch = true;
        this.exhibitionManager = new ScreenStatusMonitor(mContext);
        if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
            setExhibitionCallback();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission requests are skipped when the activity is already finishing after the
        // parent's onCreate.
        if (!mContext.isFinishing()) {
            this.requestStoragePermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is finishing, not on every pause. Messages are
        // removed before the mode stops, so none fire afterwards.
        if (mContext.isFinishing()) {
            this.removeAllExhibitionMessages();
            if (PreferenceUtils.getBoolean(mContext, "exhibition")) {
                stopExhibitionMode();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 120 is the request code used in requestStoragePermissions.
        if (requestCode == 120) {
            requestExtraPermission();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground drops any pending TIMECODE_ONSTOP message.
        this.timeHandler.removeMessages(TIMECODE_ONSTOP);
    }
}
