/*
 * ButterKnife binding for RecordNewFragment: inject looks up the title view, tab bar and pager in
 * the given source and assigns them, and reset nulls the same three fields.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.support.design.widget.TabLayout;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.core.widget.LazyViewPager;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecordNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.chat.fragment.RecordNewFragment target, Object source) {
    // The title id comes from the easeui R class and the other two ids from the app's R;
    // findRequiredView fails if a view is missing.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mTlConsult = (TabLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tl_consult, "field 'mTlConsult'");
    target.mVpConsult = (LazyViewPager) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_consult, "field 'mVpConsult'");
  }

  public static void reset(com.prilerix.edtpatient.section.chat.fragment.RecordNewFragment target) {
    target.mCtvTitle = null;
    target.mTlConsult = null;
    target.mVpConsult = null;
  }
}
