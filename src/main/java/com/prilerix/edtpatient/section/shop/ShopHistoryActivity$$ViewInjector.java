/*
 * Binds ShopHistoryActivity's title, list and refresh views by resource id in inject, and nulls
 * the same three fields in reset. The title's id comes from the imported com.hyphenate.easeui.R,
 * the other two from com.prilerix.edtpatient.R.
 */
package com.prilerix.edtpatient.section.shop;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopHistoryActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mRvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
    target.mSrlRefresh = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'");
  }

  /**
   * After this, the activity's finish helpers skip the refresh layout because the field is null.
   */
  public static void reset(ShopHistoryActivity target) {
    target.mCtvTitle = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
  }
}
