/*
 * Hosts RecordNewFragment under a dark title bar with a back button, passing the launcher's
 * request code to the fragment. The base activity's hooks divide the setup: initIntent reads the
 * extra, initView sets the title, initListener wires up back, and initData puts the fragment in
 * place.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.chat.fragment.RecordNewFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecordNewActivity extends EhBase2Activity {

    /**
     * Read from the "requestCode" extra, default 0. initData passes whatever value is stored here
     * when it runs.
     */
    private int requestCode;
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;

    @Override
    public void initData() {
        super.initData();
        // replace leaves this one fragment as the only one in fl_fragment. The fragment reads
        // requestCode from its arguments bundle.
        Fragment fragment = new RecordNewFragment();
        Bundle arg=new Bundle();
        arg.putInt("requestCode",requestCode);
        fragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, fragment).commit();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        requestCode=getIntent().getIntExtra("requestCode",0);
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
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the base class's dark title style with a fixed Chinese title.
        setTitleBarDark(mCtvTitle, "咨询列表");
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the app's resource class, which holds fl_fragment; ctv_title is
        // resolved through the easeui resource class.
        return com.prilerix.edtpatient.R.layout.activity_fragment_common;
    }
}
