/*
 * Binds RedeemActivity's four view fields from source by id, casting each found view to its field
 * type. reset nulls the same four fields. The title id comes from the com.hyphenate.easeui R
 * class, while the rest come from the app's R.
 */
package com.prilerix.edtpatient.section.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class RedeemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.shop.RedeemActivity target, Object source) {
    View view;
    // findRequiredView takes a text naming the field, which identifies the missing field when no
    // view has that id.
    view = finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) view;
    view = finder.findRequiredView(source, R.id.et_redeem, "field 'mEtRedeem'");
    target.mEtRedeem = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_redeem, "field 'mBtnRedeem'");
    target.mBtnRedeem = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.tv_card_info, "field 'mTvCardInfo'");
    target.mTvCardInfo = (android.widget.TextView) view;
  }

  /**
   * Clears every field set by inject, so the activity holds no view references afterwards.
   */
  public static void reset(com.prilerix.edtpatient.section.shop.RedeemActivity target) {
    target.mCtvTitle = null;
    target.mEtRedeem = null;
    target.mBtnRedeem = null;
    target.mTvCardInfo = null;
  }
}
