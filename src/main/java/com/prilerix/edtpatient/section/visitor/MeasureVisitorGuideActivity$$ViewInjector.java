/*
 * Binds and unbinds the views of MeasureVisitorGuideActivity. inject looks up each view id in
 * source through the ButterKnife finder and casts it into the matching field, and reset sets the
 * same nine fields back to null.
 */
package com.prilerix.edtpatient.section.visitor;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.CommonTitleView;

public class MeasureVisitorGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.visitor.MeasureVisitorGuideActivity target, Object source) {
    // findRequiredView fails when the id is absent and uses the quoted field name in its message;
    // each cast must match the field's declared type.
    target.mVideoSurface = (VideoView) finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mIvStartIcon = (ImageView) finder.findRequiredView(source, R.id.iv_start_icon, "field 'mIvStartIcon'");
    target.mRlVideo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_video, "field 'mRlVideo'");
    target.mLlVisitorSex = (LinearLayout) finder.findRequiredView(source, R.id.ll_visitor_sex, "field 'mLlVisitorSex'");
    target.mLlVisitorYear = (LinearLayout) finder.findRequiredView(source, R.id.ll_visitor_year, "field 'mLlVisitorYear'");
    target.mBtnStart = (Button) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
    // This id comes from the easeui library's R class rather than the app's own R, matching the
    // annotation on mCtvTitle.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");
    target.mTvVisitorSex = (TextView) finder.findRequiredView(source, R.id.tv_visitor_sex, "field 'mTvVisitorSex'");
    target.mTvVisitorYear = (TextView) finder.findRequiredView(source, R.id.tv_visitor_year, "field 'mTvVisitorYear'");
  }

  /**
   * Clears exactly the fields that inject set, so these fields no longer hold views once the
   * activity releases its bindings.
   */
  public static void reset(com.prilerix.edtpatient.section.visitor.MeasureVisitorGuideActivity target) {
    target.mVideoSurface = null;
    target.mIvStartIcon = null;
    target.mRlVideo = null;
    target.mLlVisitorSex = null;
    target.mLlVisitorYear = null;
    target.mBtnStart = null;
    target.mCtvTitle = null;
    target.mTvVisitorSex = null;
    target.mTvVisitorYear = null;
  }
}
