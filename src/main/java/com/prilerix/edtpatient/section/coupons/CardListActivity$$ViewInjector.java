/*
 * Fills CardListActivity's title bar, tab layout, pager and redeem button with views that must
 * exist in the layout, and reset clears the same four fields. The title id comes from the easeui R
 * class.
 */
package com.prilerix.edtpatient.section.coupons;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class CardListActivity$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final com.prilerix.edtpatient.section.coupons.CardListActivity target, Object source)
  {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mTlTitle = (TabLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tl_title, "field 'mTlTitle'");
    target.mVpFragment = (ViewPager) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_fragment, "field 'mVpFragment'");
    target.mBtnRedeem = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_redeem, "field 'mBtnRedeem'");
  }

  /**
   * Clears exactly the four fields that inject sets.
   */
  public static void reset(com.prilerix.edtpatient.section.coupons.CardListActivity target)
  {
    target.mCtvTitle = null;
    target.mTlTitle = null;
    target.mVpFragment = null;
    target.mBtnRedeem = null;
  }
}
