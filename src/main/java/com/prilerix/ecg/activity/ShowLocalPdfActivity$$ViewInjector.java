/*
 * ButterKnife binder for ShowLocalPdfActivity: inject finds the title view and fragment container
 * in source and assigns them to the target's fields, and reset nulls them. The ids come from two
 * different R classes, and findRequiredView fails with the quoted field name if either view is
 * absent.
 */
package com.prilerix.ecg.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class ShowLocalPdfActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ShowLocalPdfActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.ecg.R.id.fl_fragment, "field 'mFlFragment'");
    target.mFlFragment = (FrameLayout) view;
  }

  public static void reset(ShowLocalPdfActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
