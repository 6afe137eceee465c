/*
 * Binds the eight view fields of MeasureGuideActivity to views looked up by id in a source object,
 * and clears them again. inject resolves each id through the finder and casts the result to the
 * field's widget type. reset sets every one of those fields to null, so the activity no longer
 * references its views once unbound. The title id is resolved through the easeui R class and the
 * rest through the app's R class, so both resource sets must contain their ids.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class MeasureGuideActivity$$ViewInjector {
  /**
   * findRequiredView stops with an error that carries the given field description when an id is
   * not found in the source; a view of the wrong widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mIvImage = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_image, "field 'mIvImage'");
    target.mBtnNext = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_next, "field 'mBtnNext'");
    target.mLlCheck = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_check, "field 'mLlCheck'");
    target.mVideoSurface = (VideoView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.video_surface, "field 'mVideoSurface'");
    target.mRlVideo = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_video, "field 'mRlVideo'");
    target.mIvStartIcon = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_start_icon, "field 'mIvStartIcon'");
    target.mRbCheck = (RadioButton) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rb_check, "field 'mRbCheck'");
  }

  /**
   * Must cover the same fields inject sets, or a view reference survives the reset.
   */
  public static void reset(com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity target) {
    target.mCtvTitle = null;
    target.mIvImage = null;
    target.mBtnNext = null;
    target.mLlCheck = null;
    target.mVideoSurface = null;
    target.mRlVideo = null;
    target.mIvStartIcon = null;
    target.mRbCheck = null;
  }
}
