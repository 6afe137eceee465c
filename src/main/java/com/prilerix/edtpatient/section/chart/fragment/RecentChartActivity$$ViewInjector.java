/*
 * Binds the two views of RecentChartActivity and clears them again. inject must run before the
 * activity touches mCtvTitle or mFlFragment, and reset leaves both null.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecentChartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecentChartActivity target, Object source) {
    // findRequiredView fails if the layout lacks the id. The title id comes from the easeui R
    // class and the frame id from the app's own R.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
  }

  public static void reset(RecentChartActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
