/*
 * Binds ViceBinderListActivity's title, list and no-data views by id, casting each to its field
 * type and stopping with the field description when an id is missing. reset nulls all three fields
 * so the activity holds no view references once unbound.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class ViceBinderListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.ViceBinderListActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mRvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
    target.mTvNoData = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_no_data, "field 'mTvNoData'");
  }

  public static void reset(com.prilerix.edtpatient.section.equipment.activity.ViceBinderListActivity target) {
    target.mCtvTitle = null;
    target.mRvList = null;
    target.mTvNoData = null;
  }
}
