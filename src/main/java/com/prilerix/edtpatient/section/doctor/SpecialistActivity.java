/*
 * Screen that shows a title bar and a PersonDoctorFragment inside a common fragment layout.
 * initView sets the title, initData places the fragment in the container, and the title's back
 * button behaves like the system back key.
 */
package com.prilerix.edtpatient.section.doctor;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.doctor.fragment.PersonDoctorFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class SpecialistActivity extends EhBaseActivity {

    /**
     * R here is the easeui library's. App ids need the full com.prilerix.edtpatient.R prefix, as on the
     * next field.
     */
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_fragment_common;
    }

    @Override
    public void initView() {
        super.initView();
        mCtvTitle.setTitleText("医生资源");
    }

    @Override
    public void initData() {
        super.initData();
        // replace rather than add leaves only one PersonDoctorFragment in the container each time
        // initData runs.
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, new PersonDoctorFragment()).commit();
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // Back on the title bar goes through onBackPressed, the same path as the device
                // back button.
                onBackPressed();
            }
        });
    }
}
