/*
 * Binds ShopIndexFragment's title, card list, refresh layout and three empty-state views by
 * resource id in inject, and nulls the same six fields in reset. The title's id comes from the
 * imported com.hyphenate.easeui.R and the rest from com.prilerix.edtpatient.R.
 */
package com.prilerix.edtpatient.section.shop;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopIndexFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopIndexFragment target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mGvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.gv_list, "field 'mGvList'");
    target.mSrlRefresh = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mTvNoData = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_no_data, "field 'mTvNoData'");
    target.mIvNoData = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_no_data, "field 'mIvNoData'");
    // ll_no_data is the container the fragment shows or hides; the text and image inside it are
    // set once in initView.
    target.mLlNoData = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_no_data, "field 'mLlNoData'");
  }

  /**
   * Afterwards the fragment's finishRefresh skips the null refresh layout, but the other view
   * fields are null if used.
   */
  public static void reset(ShopIndexFragment target) {
    target.mCtvTitle = null;
    target.mGvList = null;
    target.mSrlRefresh = null;
    target.mTvNoData = null;
    target.mIvNoData = null;
    target.mLlNoData = null;
  }
}
