/*
 * Binds RedeemListActivity's five view fields from source by id, casting each to its type: title,
 * RecyclerView, SmartRefreshLayout, no-data text and redeem button. reset nulls the same five
 * fields. The title id again comes from the com.hyphenate.easeui R class.
 */
package com.prilerix.edtpatient.section.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class RedeemListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.shop.RedeemListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_redeem, "field 'mBtnRedeem'");
    target.mBtnRedeem = (android.widget.Button) view;
  }

  /**
   * Drops every view reference that inject set, so the activity no longer points at them.
   */
  public static void reset(com.prilerix.edtpatient.section.shop.RedeemListActivity target) {
    target.mCtvTitle = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mTvNoData = null;
    target.mBtnRedeem = null;
  }
}
