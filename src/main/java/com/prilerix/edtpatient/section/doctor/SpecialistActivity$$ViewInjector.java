/*
 * ButterKnife binding helper for SpecialistActivity: inject looks up the title view and the
 * fragment container by id in the source and writes them into the activity's fields, failing if
 * either view is missing, and reset sets both back to null.
 */
package com.prilerix.edtpatient.section.doctor;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class SpecialistActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpecialistActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
  }

  public static void reset(SpecialistActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
