/*
 * Binds the payment success screen's title bar, rounded icon, QR code image and content container
 * onto the four fields of EquipPaySuccessActivity, and reset sets all four back to null. The title
 * bar id comes from the com.hyphenate.easeui R class and the other three ids come from
 * com.prilerix.edtpatient.R.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EquipPaySuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EquipPaySuccessActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mRivIcon = (RoundedImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_icon, "field 'mRivIcon'");
    target.mIvQrcode = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mLlContent = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_content, "field 'mLlContent'");
  }

  public static void reset(EquipPaySuccessActivity target) {
    target.mCtvTitle = null;
    target.mRivIcon = null;
    target.mIvQrcode = null;
    target.mLlContent = null;
  }
}
