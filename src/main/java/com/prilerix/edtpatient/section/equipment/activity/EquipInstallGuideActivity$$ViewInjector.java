/*
 * Binds the install guide's title bar and fragment container from the layout onto the two fields
 * of EquipInstallGuideActivity, and reset nulls both. The title bar id comes from the
 * com.hyphenate.easeui R class and the container id comes from com.prilerix.edtpatient.R.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class EquipInstallGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EquipInstallGuideActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
  }

  public static void reset(EquipInstallGuideActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
