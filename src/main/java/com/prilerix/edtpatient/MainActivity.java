/*
 * Main tab screen registered on the "/main/main/main" route, which logout also opens. It extends
 * BaseMainActivity by binding the measure tab views, creating a MainTabsPresenter tied to this
 * screen, and handling taps on the ECG path animation. The presenter is released when the screen
 * frees its resources.
 */
package com.prilerix.edtpatient;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.mvp.main.MainTabsPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

@Route(path = "/main/main/main")
public class MainActivity extends BaseMainActivity {

    @Override
    public void initViewsExtra() {
        super.initViewsExtra();

        ecgPathLayout = findViewById(R.id.ll_main_measure);
        CircleImageView sportUnreadIcon = findViewById(R.id.civ_measure_unread);
        homeLabel = findViewById(R.id.tv_main_measure);
        ecgUnreadIcon = findViewById(R.id.civ_main_unread);
        homeIcon = findViewById(R.id.iv_main_measure);
        ecgPathAnimationView = findViewById(R.id.epav_measure);
    }

    @Override
    public void initEventsExtra() {
        // The presenter is created and initialised with this screen here, and released in
        // onDestroyRecycleResource.
        patientRequestHandler = MainTabsPresenter.newInstance();
        ((MainTabsPresenter)patientRequestHandler).init(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        super.initListener();

        ecgPathAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkDeviceBound returns true the tap stops here, and finishGuide is not
                // called.
                boolean shouldSkipCode = checkDeviceBound(mContext);
                if (shouldSkipCode)
                    return;

                finishGuide();
            }
        });
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        if(patientRequestHandler!=null && patientRequestHandler instanceof MainTabsPresenter) {
            ((MainTabsPresenter)patientRequestHandler).release();
        }
    }

    @Override
    protected void setScreenOrientation() {
        // The lock to portrait is skipped only when the base class reports that switching
        // orientation is supported.
        if(!isSupportSwitchOrientation())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
