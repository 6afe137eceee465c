/*
 * Binds the card detail screen's views into a ShopCardDetailActivity's fields and clears them
 * again. inject looks up each of the thirteen views by resource id in the given source and casts
 * it to the field's type. reset sets the same thirteen fields to null, so inject must run before
 * any of those fields is used, and nothing should read them after reset.
 */
package com.prilerix.edtpatient.section.shop;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_common.view.GridViewForScrollView;
import com.hyphenate.easeui.R;

public class ShopCardDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopCardDetailActivity target, Object source) {
    // The title's id comes from the imported com.hyphenate.easeui.R, while every other id here is
    // qualified with com.prilerix.edtpatient.R. findRequiredView is given a field description for
    // use when the view cannot be found.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mIvCard = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_card, "field 'mIvCard'");
    target.mTvCardName = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_name, "field 'mTvCardName'");
    target.mIvHot = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_hot, "field 'mIvHot'");
    target.mTvSmallProgram = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_small_program, "field 'mTvSmallProgram'");
    target.mTvCardBrief = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_brief, "field 'mTvCardBrief'");
    target.mTvPrice = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_price, "field 'mTvPrice'");
    target.mTvOrigPrice = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_orig_price, "field 'mTvOrigPrice'");
    target.mTvCardDes = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_des, "field 'mTvCardDes'");
    target.mGvList = (GridViewForScrollView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.gv_list, "field 'mGvList'");
    target.mTvCardInfo = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_card_info, "field 'mTvCardInfo'");
    target.mTvBuyPrice = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_buy_price, "field 'mTvBuyPrice'");
    target.mBtnBuy = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_buy, "field 'mBtnBuy'");
  }

  /**
   * Drops each view reference so the activity no longer holds views from the layout; a field read
   * after this returns null.
   */
  public static void reset(ShopCardDetailActivity target) {
    target.mCtvTitle = null;
    target.mIvCard = null;
    target.mTvCardName = null;
    target.mIvHot = null;
    target.mTvSmallProgram = null;
    target.mTvCardBrief = null;
    target.mTvPrice = null;
    target.mTvOrigPrice = null;
    target.mTvCardDes = null;
    target.mGvList = null;
    target.mTvCardInfo = null;
    target.mTvBuyPrice = null;
    target.mBtnBuy = null;
  }
}
