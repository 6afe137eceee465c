/*
 * Binds the twelve views of MeasurePreInfoActivity's layout to its package-visible fields, and
 * later clears them. inject looks up each id in source through the ButterKnife Finder, casts the
 * view to the field's type and assigns it. reset sets the same twelve fields back to null. A field
 * added to inject needs a matching line in reset, or it keeps its view after the reset.
 */
package com.prilerix.edtpatient.section.detection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class MeasurePreInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeasurePreInfoActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so each of these views must exist in the layout. The title id is resolved through
    // the com.hyphenate.easeui R class, while the other ids use the app's own R class.
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    // Each cast must match the view's class in the layout, or a ClassCastException is thrown while
    // binding.
    target.mCtvTitle = (CommonTitleView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_serial, "field 'mEtSerial'");
    target.mEtSerial = (EditText) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_name, "field 'mEtName'");
    target.mEtName = (EditText) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_sex, "field 'mRlSex'");
    target.mRlSex = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_birthday, "field 'mRlBirthday'");
    target.mRlBirthday = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_height, "field 'mTvHeight'");
    target.mTvHeight = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_height, "field 'mRlHeight'");
    target.mRlHeight = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_weight, "field 'mTvWeight'");
    target.mTvWeight = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_weight, "field 'mRlWeight'");
    target.mRlWeight = (RelativeLayout) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_enter, "field 'mBtnEnter'");
    target.mBtnEnter = (Button) view;
  }

  public static void reset(MeasurePreInfoActivity target) {
    // Nulls every bound field; the activity must not use these views after this until inject runs
    // again.
    target.mCtvTitle = null;
    target.mEtSerial = null;
    target.mEtName = null;
    target.mTvSex = null;
    target.mRlSex = null;
    target.mTvBirthday = null;
    target.mRlBirthday = null;
    target.mTvHeight = null;
    target.mRlHeight = null;
    target.mTvWeight = null;
    target.mRlWeight = null;
    target.mBtnEnter = null;
  }
}
