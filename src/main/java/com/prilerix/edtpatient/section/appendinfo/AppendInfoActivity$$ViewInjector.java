/*
 * Binds the title view and the fragment container of AppendInfoActivity. inject looks up each
 * required view by id in source and casts it into the matching target field; the title id comes
 * from the easeui R class and the container id from the app's own R class. reset sets both fields
 * to null, so the activity no longer holds those views.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AppendInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
    target.mFlFragment = (FrameLayout) view;
  }

  public static void reset(com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
