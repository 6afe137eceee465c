/*
 * Hosts the recording screen: once the audio recorder is released, it places a RecordFragment in
 * the fragment container, and if the release fails it shows a toast and closes. It reads the
 * patient info and a start flag from the launching Intent and exposes both through public getters.
 * It registers on the default EventBus when the view is set up and unregisters on teardown.
 * Between those two calls, VisibilityEvent posts show or hide the title view. Teardown also stops
 * the shared AudioRecorder singleton.
 */
package com.prilerix.ecg.activity;

import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.ecg.R;
import com.prilerix.ecg.device.AudioRecorder;
import com.prilerix.ecg.event.VisibilityEvent;
import com.prilerix.ecg.fragment.RecordFragment;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.display.ToolbarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/measure/measure")
public class RecordActivity extends EhBaseActivity {

    /**
     * Returns the object read from the "info" extra, or null when the Intent carried none.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo userInfo;

    public boolean isStarted() {
        return started;
    }

    /**
     * False unless the launching Intent set the "start" extra to true.
     */
    private boolean started;

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    /**
     * Looked up by id in initView rather than injected, and only shown or hidden by onEvent.
     */
    View titleView;

    @Override
    public void initData() {
        super.initData();
        // The boolean from releaseRecorder gates the whole screen: only on true is the fragment
        // added, otherwise the user gets a toast and the activity closes.
        if (AudioRecorder.getInstance().releaseRecorder()) {
            // replace swaps out anything already in fl_fragment, so the container holds one
            // RecordFragment rather than a stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, new RecordFragment()).commit();
        } else {
            showToastMessage("录音机初始化失败，请重试！");
            finish();
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        userInfo = (UserInfo) getIntent().getSerializableExtra("info");
        started = getIntent().getBooleanExtra("start", false);
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroyRecycleResource; without it the default bus would
        // keep referencing this activity after it is destroyed.
        EventBus.getDefault().register(this);
        titleView = findViewById(R.id.title_view);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("心电测量");
        refreshConfiguration();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecg_record;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    /**
     * The empty body skips the base class's orientation handling for this screen, because super is
     * not called.
     */
    @Override
    protected void setScreenOrientation() {
    }


    /**
     * Applies the configuration already in effect at startup, since onConfigurationChanged only
     * fires on later changes.
     */
    private void refreshConfiguration() {
        applyConfiguration(mContext.getResources().getConfiguration());
    }

    private void applyConfiguration(Configuration newConfig) {
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        EventBus.getDefault().unregister(this);
        // A failure in stop is caught and only logged, so the rest of teardown still runs.
        try {
            AudioRecorder.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus's default mode delivers on the posting thread, so the view change is pushed onto
     * the UI thread.
     */
    @Subscribe
    public void onEvent(final VisibilityEvent event) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.visible) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the title gives up its layout space while
                    // hidden.
                    titleView.setVisibility(View.GONE);
                }
            }
        });
    }
}
