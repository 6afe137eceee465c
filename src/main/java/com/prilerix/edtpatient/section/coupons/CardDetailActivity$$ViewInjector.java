/*
 * Fills the fifteen view fields of a CardDetailActivity with views looked up by id in the given
 * source, and clears them again in reset. Every lookup goes through findRequiredView, so inject
 * must run after the card detail layout is in place. A missing id makes the ButterKnife finder
 * fail, and the quoted field name is used in that error. Each cast has to match the widget type in
 * the layout.
 */
package com.prilerix.edtpatient.section.coupons;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CardDetailActivity$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final com.prilerix.edtpatient.section.coupons.CardDetailActivity target, Object source)
  {
    // The title id comes from the easeui R class, while the other fourteen ids come from the app's
    // own R class. Both sets must resolve in the same inflated layout.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCivUserIcon = (RoundedImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.civ_user_icon, "field 'mCivUserIcon'");
    target.mTvUserName = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_user_name, "field 'mTvUserName'");
    target.mLlUserIcon = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_user_icon, "field 'mLlUserIcon'");
    target.mIvAppIcon = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_app_icon, "field 'mIvAppIcon'");
    target.mTvCardName = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_name, "field 'mTvCardName'");
    target.mTvCardData = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_data, "field 'mTvCardData'");
    target.mTvCardCouponContent = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_coupon_content, "field 'mTvCardCouponContent'");
    target.mTvCardCouponUnit = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_coupon_unit, "field 'mTvCardCouponUnit'");
    target.mCvCard = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.cv_card, "field 'mCvCard'");
    target.mTvIntroduce = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_introduce, "field 'mTvIntroduce'");
    target.mTvTimeLimit = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_time_limit, "field 'mTvTimeLimit'");
    target.mTvNotice = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_notice, "field 'mTvNotice'");
    target.mTvRemainTimes = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_remain_times, "field 'mTvRemainTimes'");
    target.mTvCharge = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_charge, "field 'mTvCharge'");
  }

  /**
   * Sets back to null exactly the fields that inject assigns, so the activity stops holding its
   * views. The two methods list the same fields in the same order, so a field added to one has to
   * be added to the other.
   */
  public static void reset(com.prilerix.edtpatient.section.coupons.CardDetailActivity target)
  {
    target.mCtvTitle = null;
    target.mCivUserIcon = null;
    target.mTvUserName = null;
    target.mLlUserIcon = null;
    target.mIvAppIcon = null;
    target.mTvCardName = null;
    target.mTvCardData = null;
    target.mTvCardCouponContent = null;
    target.mTvCardCouponUnit = null;
    target.mCvCard = null;
    target.mTvIntroduce = null;
    target.mTvTimeLimit = null;
    target.mTvNotice = null;
    target.mTvRemainTimes = null;
    target.mTvCharge = null;
  }
}
