/*
 * Binds RecordCardActivity's title view and fragment container by id, stopping with the field
 * description if either id is missing. reset nulls both fields so the activity drops its view
 * references.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecordCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.RecordCardActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
  }

  public static void reset(com.prilerix.edtpatient.section.equipment.activity.RecordCardActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
