/*
 * Hosts MessageFragment in a container under a dark title bar whose back button acts as the system
 * back press.
 */
package com.prilerix.edtpatient.section.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class MessageActivity extends EhBase2Activity {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;

    /**
     * Launching from a non-activity context may need a new-task flag, and none is added here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_fragment_common;
    }

    @Override public void initData() {
        super.initData();
        // replace, rather than add, keeps a single MessageFragment in the container whenever
        // initData runs.
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, new MessageFragment()).commit();
    }

    @Override public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override public void onBackClick(View v) {
                // Routes the title's back button through the normal back handling, so it behaves
                // the same as the system back key.
                MessageActivity.this.onBackPressed();
            }
        });
    }

    @Override public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle,"消息");
    }
}
