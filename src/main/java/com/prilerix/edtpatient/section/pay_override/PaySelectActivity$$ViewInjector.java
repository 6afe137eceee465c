/*
 * Binds and clears the three views of PaySelectActivity. inject looks up the title bar, tab layout
 * and view pager by id through the finder and casts each one into the target's field. reset sets
 * those same fields back to null. Each findRequiredView call carries a description naming its
 * field, which Butter Knife uses in its error if the view is absent from source.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

// Generated code from Butter Knife. Do not modify!
public class PaySelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.pay_override.PaySelectActivity target, Object source) {
    View view;
    // The title id comes from the easeui R class, while the other two come from the app's R,
    // matching the @InjectView annotations on the fields.
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tl_ecg_reference, "field 'mTlEcgReference'");
    target.mTlEcgReference = (TabLayout) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_ecg_reference, "field 'mVpEcgReference'");
    target.mVpEcgReference = (ViewPager) view;
  }

  /**
   * Clears only the fields set by inject, so the target no longer holds those views afterwards.
   */
  public static void reset(com.prilerix.edtpatient.section.pay_override.PaySelectActivity target) {
    target.mCtvTitle = null;
    target.mTlEcgReference = null;
    target.mVpEcgReference = null;
  }
}
