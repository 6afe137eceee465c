/*
 * Binds RedeemDetailActivity's seven view fields from source by id, casting each to its field
 * type. reset nulls those same seven fields. As in the other injectors, the title id is taken from
 * the com.hyphenate.easeui R class. Each lookup goes through findRequiredView with a text naming
 * the field, which is reported if the view is missing.
 */
package com.prilerix.edtpatient.section.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class RedeemDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.shop.RedeemDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) view;
    view = finder.findRequiredView(source, R.id.iv_card, "field 'mIvCard'");
    target.mIvCard = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'mTvIntroduce'");
    target.mTvIntroduce = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_limit, "field 'mTvTimeLimit'");
    target.mTvTimeLimit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_redeem_code, "field 'mTvRedeemCode'");
    target.mTvRedeemCode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_redeem_copy, "field 'mIvRedeemCopy'");
    target.mIvRedeemCopy = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_redeem, "field 'mBtnRedeem'");
    target.mBtnRedeem = (android.widget.Button) view;
  }

  /**
   * Undoes inject by nulling each field, so no view stays referenced from the activity.
   */
  public static void reset(com.prilerix.edtpatient.section.shop.RedeemDetailActivity target) {
    target.mCtvTitle = null;
    target.mIvCard = null;
    target.mTvIntroduce = null;
    target.mTvTimeLimit = null;
    target.mTvRedeemCode = null;
    target.mIvRedeemCopy = null;
    target.mBtnRedeem = null;
  }
}
