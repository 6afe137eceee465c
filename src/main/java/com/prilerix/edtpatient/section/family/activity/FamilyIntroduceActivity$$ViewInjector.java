package com.prilerix.edtpatient.section.family.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.CommonTitleView;

/**
 * Inject helper class for {@link FamilyIntroduceActivity}.
 */
public class FamilyIntroduceActivity$$ViewInjector {

  /**
   * Injects views for target's {@link android.view.View} instance fields annotated with
   * {@link butterknife.InjectView}.
   *
   * @param finder The object that allows access to views by ID.
   * @param target The target whose fields annotated with {@code @InjectView} are to be injected.
   * @param source Use this instance as source for findById instead of a View provided.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder,
      final com.prilerix.edtpatient.section.family.activity.FamilyIntroduceActivity target,
      Object source) {
    
    // Every lookup is required. If the layout lacks one of these ids, injection throws instead of
    // leaving the field null.
    target.mIvBackground = (ImageView) finder.findRequiredView(source, R.id.iv_background, "field 'mIvBackground'");
    // This id comes from the easeui R class, not the app's R. The layout must use that same id for
    // the title view.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");
    target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvContentTitle = (TextView) finder.findRequiredView(source, R.id.tv_content_title, "field 'mTvContentTitle'");
    target.mTvContentOne = (TextView) finder.findRequiredView(source, R.id.tv_content_one, "field 'mTvContentOne'");
    target.mTvContentTwo = (TextView) finder.findRequiredView(source, R.id.tv_content_two, "field 'mTvContentTwo'");
    target.mBtnGotoShare = (Button) finder.findRequiredView(source, R.id.btn_goto_share, "field 'mBtnGotoShare'");
  }

  /**
   * Resets {@link android.view.View} fields annotated with {@link butterknife.InjectView} to null.
   *
   * @param target Target object for field reset.
   */
  public static void reset(com.prilerix.edtpatient.section.family.activity.FamilyIntroduceActivity target) {
    // Clears every view reference so the target no longer holds views after reset. Fields must not
    // be used after this.
    target.mIvBackground = null;
    target.mCtvTitle = null;
    target.mTvTitle = null;
    target.mTvContentTitle = null;
    target.mTvContentOne = null;
    target.mTvContentTwo = null;
    target.mBtnGotoShare = null;
  }
}
