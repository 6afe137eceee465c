/*
 * Binds QRCodeCardActivity's views for ButterKnife. inject looks up five required views in source
 * and casts each into its activity field, and reset sets the same five fields back to null.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class QRCodeCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QRCodeCardActivity target, Object source) {
    View view;
    // The title and content ids come from the com.hyphenate.easeui R class and the other three
    // from the app's own R class. findRequiredView must find all five in source.
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_icon, "field 'mRivIcon'");
    target.mRivIcon = (RoundedImageView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = (ImageView) view;
  }

  public static void reset(QRCodeCardActivity target) {
    target.mCtvTitle = null;
    target.mRivIcon = null;
    target.mTvUserName = null;
    target.mTvContent = null;
    target.mIvQrcode = null;
  }
}
