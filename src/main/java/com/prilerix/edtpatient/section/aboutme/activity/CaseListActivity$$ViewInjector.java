/*
 * Binds CaseListActivity's title view, case list and no-data text to views found in the given
 * source, and clears those fields again in reset; the title view's id is taken from the easeui R
 * class, the other two from the app's own R class.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

// Generated code from Butter Knife. Do not modify!
public class CaseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CaseListActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mLvCaseList = (ListView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_case_list, "field 'mLvCaseList'");
    target.mTvNoData = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_no_data, "field 'mTvNoData'");
  }

  public static void reset(CaseListActivity target) {
    target.mCtvTitle = null;
    target.mLvCaseList = null;
    target.mTvNoData = null;
  }
}
