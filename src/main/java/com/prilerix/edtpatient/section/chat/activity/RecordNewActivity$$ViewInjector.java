/*
 * ButterKnife binding code for RecordNewActivity. inject fills the title view and the fragment
 * container and fails if either is missing from the layout, and reset clears both fields.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecordNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecordNewActivity target, Object source) {
    // The title id is looked up in the easeui resource class, while the container id on the next
    // line comes from the app's own resource class.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
  }

  public static void reset(RecordNewActivity target) {
    target.mCtvTitle = null;
    target.mFlFragment = null;
  }
}
