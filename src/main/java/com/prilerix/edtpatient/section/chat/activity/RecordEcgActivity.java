/*
 * Screen that hosts ConsultEcgFragment inside the common fragment layout, under a dark title bar
 * whose back button calls onBackPressed.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.chat.fragment.ConsultEcgFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

/**
 * 心电图记录界面容器
 */
public class RecordEcgActivity extends EhBase2Activity {
  @InjectView(R.id.ctv_title) CommonTitleView mCtvTitle;
  @InjectView(com.prilerix.edtpatient.R.id.fl_fragment) FrameLayout mFlFragment;

  @Override public void initData() {
    super.initData();
    // replace, rather than add, keeps one fragment in fl_fragment even if initData runs again.
    getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment,new ConsultEcgFragment()).commit();
  }

  /**
   * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which this intent does not
   * set.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, RecordEcgActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void initListener() {
    super.initListener();
    mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
      @Override
      public void onBackClick(View backView) {
        onBackPressed();
      }
    });
  }

  @Override
  public void initView() {
    super.initView();
    // Sets the dark title bar with the ECG consult title; this needs mCtvTitle to be injected
    // beforehand.
    setTitleBarDark(mCtvTitle, "心电图咨询");
  }

  @Override
  public int getLayoutId() {
    return com.prilerix.edtpatient.R.layout.activity_fragment_common;
  }
}
