/*
 * Binds the five view fields of EcgSharePreviewActivity by looking up each id in the given source,
 * and reset clears them again.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

public class EcgSharePreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.ecg_override.activity.EcgSharePreviewActivity target, Object source) {
    // The field name is passed along so a missing view can be reported by name. The title id comes
    // from the easeui R class, while the other four come from the app's R class.
    target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mIvPdf = (com.github.barteksc.pdfviewer.PDFView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_pdf, "field 'mIvPdf'");
    target.mBtnQrcode = (android.widget.Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_qrcode, "field 'mBtnQrcode'");
    target.mBtnShare = (android.widget.Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_share, "field 'mBtnShare'");
    target.mLlBase = (android.widget.LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_base, "field 'mLlBase'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  public static void reset(com.prilerix.edtpatient.section.ecg_override.activity.EcgSharePreviewActivity target) {
    target.mCtvTitle = null;
    target.mIvPdf = null;
    target.mBtnQrcode = null;
    target.mBtnShare = null;
    target.mLlBase = null;
  }
}
