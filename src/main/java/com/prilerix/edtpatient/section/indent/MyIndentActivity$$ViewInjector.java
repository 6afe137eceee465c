/*
 * Binds the order-list screen's four views to MyIndentActivity's fields by resource id, and clears
 * them again in reset. ButterKnife's findRequiredView throws if an id is missing from the layout,
 * and the field description string goes into that error message.
 */
package com.prilerix.edtpatient.section.indent;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyIndentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.indent.MyIndentActivity target, Object source) {
    // The title view's id comes from the easeui R class, matching the @InjectView on mCtvTitle;
    // the other three use the app's own R.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mLvMyIndent = (ListView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_my_indent, "field 'mLvMyIndent'");
    target.mMrlIndent = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.mrl_indent, "field 'mMrlIndent'");
    target.mTvIndentNoindent = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_indent_noindent, "field 'mTvIndentNoindent'");
  }

  /**
   * Nulls every bound field so the activity keeps no references to views after unbinding.
   */
  public static void reset(com.prilerix.edtpatient.section.indent.MyIndentActivity target) {
    target.mCtvTitle = null;
    target.mLvMyIndent = null;
    target.mMrlIndent = null;
    target.mTvIndentNoindent = null;
  }
}
