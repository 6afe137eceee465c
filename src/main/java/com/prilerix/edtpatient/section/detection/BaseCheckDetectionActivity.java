/*
 * Base activity whose exhibition behaviour depends on the boolean preference "detection". The
 * preference is read again at each decision point, not cached. When it is set, the monitor gets
 * its callback at creation, and each video finish reschedules message 555 five seconds out.
 * Teardown removes exhibition messages and stops the mode after the parent's cleanup, whatever the
 * flag.
 */
package com.prilerix.edtpatient.section.detection;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prilerix.edtpatient.core.base.BaseCheckEcgActivity;
import com.prilerix.edtpatient.section.exhibition.ScreenStatusMonitor;
import com.prilerix.edtpatient.util.PreferenceUtils;

/**
 * <p>
 * description for this class : 带心电的基类 ，为项目提供便利
 * </p>
 */
public abstract class BaseCheckDetectionActivity extends BaseCheckEcgActivity {

    @Override
    protected void onVideoFinished() {
        if (PreferenceUtils.getBoolean2(mContext, "detection")) {
            if (timeHandler != null) {
                // Clearing any pending 555 first keeps only one queued, so repeated finishes
                // restart the five-second delay instead of stacking.
                timeHandler.removeMessages(555);
                timeHandler.sendEmptyMessageDelayed(555, 5000);
            }
        }
    }

    @Override
    protected void handleExhibitionTimeout() {
        super.handleExhibitionTimeout();
    }

    @Override
    public void switchExhibitionState() {
        super.switchExhibitionState();
        if (PreferenceUtils.getBoolean2(mContext, "detection")) {
            // The flag is checked after the parent's switch, and it alone picks between starting
            // and stopping.
            startExhibitionMode();
        } else {
            stopExhibitionMode();
        }
    }

    @Override
    protected void initExhibitionManager() {
        // The monitor is built whatever the flag, but gets the callback only when the flag is set.
        exhibitionManager = new ScreenStatusMonitor(mContext);
        if (PreferenceUtils.getBoolean2(mContext, "detection")) {
            setExhibitionCallback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        removeHomeMessage();
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        removeAllExhibitionMessages();
        stopExhibitionMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PreferenceUtils.getBoolean2(mContext, "detection")) {
            if (!(mContext instanceof MeasureGuidePadActivity)) {
                // Message 553 is queued only for a screen that is neither MeasureGuidePadActivity
                // nor MeasurePreInfoActivity and where isNotRegister() is true; every other case
                // clears the messages.
                if (!isNotRegister() || (mContext instanceof MeasurePreInfoActivity)) {
                    removeAllExhibitionMessages();
                } else {
                    timeHandler.sendEmptyMessageDelayed(553, 30 * 1000);
                }
            } else {
                removeAllExhibitionMessages();
            }
        } else {
            removeAllExhibitionMessages();
        }
    }

    @Override
    protected void setScreenOrientation() {
        // Screens that can switch orientation are left unchanged here.
        if (!isSupportSwitchOrientation())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
