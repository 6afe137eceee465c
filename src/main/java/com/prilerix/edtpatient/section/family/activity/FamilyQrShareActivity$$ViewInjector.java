package com.prilerix.edtpatient.section.family.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

/**
 * Inject helper class for {@link FamilyQrShareActivity}.
 */
public class FamilyQrShareActivity$$ViewInjector {

  /**
   * Injects views for target's {@link android.view.View} instance fields annotated with
   * {@link butterknife.InjectView}.
   *
   * @param finder The object that allows access to views by ID.
   * @param target The target whose fields annotated with {@code @InjectView} are to be injected.
   * @param source Use this instance as source for findById instead of a View provided.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder,
      final com.prilerix.edtpatient.section.family.activity.FamilyQrShareActivity target,
      Object source) {
    
    // Here ctv_title resolves through the imported easeui R, while the other ids name the app's R
    // explicitly. Each id must match the one in the activity's @InjectView.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mTvHint = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_hint, "field 'mTvHint'");
    target.mLlShare = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_share, "field 'mLlShare'");
    target.mIvQrcode = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_qrcode, "field 'mIvQrcode'");
  }

  /**
   * Resets {@link android.view.View} fields annotated with {@link butterknife.InjectView} to null.
   *
   * @param target Target object for field reset.
   */
  public static void reset(com.prilerix.edtpatient.section.family.activity.FamilyQrShareActivity target) {
    // Drops all four view references after reset. The activity must not touch these fields
    // afterwards.
    target.mCtvTitle = null;
    target.mTvHint = null;
    target.mLlShare = null;
    target.mIvQrcode = null;
  }
}
