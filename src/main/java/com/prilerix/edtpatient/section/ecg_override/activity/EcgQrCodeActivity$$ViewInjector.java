/*
 * Binds the ECG share screen's five view fields by id and clears them in reset. The title view's
 * id comes from the imported com.hyphenate.easeui R class, while the other four use the app's own
 * R by full name, matching the annotations on the activity's fields. Each lookup is required, so a
 * missing id fails injection.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

// Generated code from Butter Knife. Do not modify!
public class EcgQrCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.ecg_override.activity.EcgQrCodeActivity target, Object source) {
    target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mIvPdf = (android.widget.ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_pdf, "field 'mIvPdf'");
    target.mTvHint = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_hint, "field 'mTvHint'");
    target.mIvQrcode = (android.widget.ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mLlShareContent = (android.widget.LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_share_content, "field 'mLlShareContent'");
  }

  /**
   * Clears all five references so the target no longer holds the views.
   */
  public static void reset(com.prilerix.edtpatient.section.ecg_override.activity.EcgQrCodeActivity target) {
    target.mCtvTitle = null;
    target.mIvPdf = null;
    target.mTvHint = null;
    target.mIvQrcode = null;
    target.mLlShareContent = null;
  }
}
