/*
 * Binds MeasureResultActivity's seven layout views to its package-visible fields, including the
 * custom NumberKeyboardView, and later releases them. inject finds each id in source through the
 * ButterKnife Finder, casts the view to the field type and assigns it. reset nulls the same seven
 * fields, so the two methods must list the same fields.
 */
package com.prilerix.edtpatient.section.detection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.core.widget.NumberKeyboardView;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class MeasureResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeasureResultActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with an error naming the quoted field. The title id
    // comes from the com.hyphenate.easeui R class; the other ids come from the app's own R class.
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = (ImageView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = (EditText) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = (Button) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_webview, "field 'mTvWebview'");
    target.mTvWebview = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_count_down, "field 'mTvCountDown'");
    target.mTvCountDown = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.nkv_phone, "field 'mNkvPhone'");
    target.mNkvPhone = (NumberKeyboardView) view;
  }

  /**
   * After this the activity holds no view references until the next inject.
   */
  public static void reset(MeasureResultActivity target) {
    target.mCtvTitle = null;
    target.mIvQrcode = null;
    target.mEtPhone = null;
    target.mBtnNext = null;
    target.mTvWebview = null;
    target.mTvCountDown = null;
    target.mNkvPhone = null;
  }
}
