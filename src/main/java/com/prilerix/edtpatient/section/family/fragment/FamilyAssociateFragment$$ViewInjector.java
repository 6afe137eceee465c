/*
 * Binds the eleven annotated view fields of FamilyAssociateFragment to views found in source, and
 * clears them again. inject looks up each id, casts the view to the field's type and stores it,
 * and reset nulls the same eleven fields. Both lists must match the fragment's @InjectView fields
 * one for one.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FamilyAssociateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.family.fragment.FamilyAssociateFragment target, Object source) {
    View view;
    // The title id comes from the R class imported at the top, while every id below is qualified
    // with the app's own R class. All of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mCtvTitle = (CommonTitleView) view;
    // findRequiredView throws an exception quoting the field description when an id is missing. A
    // view of a different class fails at the cast.
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_other_icon, "field 'mRivOtherIcon'");
    target.mRivOtherIcon = (RoundedImageView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_other_name, "field 'mTvOtherName'");
    target.mTvOtherName = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_other_phone, "field 'mTvOtherPhone'");
    target.mTvOtherPhone = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_line, "field 'mTvLine'");
    target.mTvLine = (ImageView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_associate, "field 'mTvAssociate'");
    target.mTvAssociate = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_user_icon, "field 'mRivUserIcon'");
    target.mRivUserIcon = (RoundedImageView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = (TextView) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_reject, "field 'mBtnReject'");
    target.mBtnReject = (Button) view;
    view = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_agree, "field 'mBtnAgree'");
    target.mBtnAgree = (Button) view;
  }

  /**
   * After this call the fragment's view fields are null, so any later access through them sees
   * null.
   */
  public static void reset(com.prilerix.edtpatient.section.family.fragment.FamilyAssociateFragment target) {
    target.mCtvTitle = null;
    target.mRivOtherIcon = null;
    target.mTvOtherName = null;
    target.mTvOtherPhone = null;
    target.mTvLine = null;
    target.mTvAssociate = null;
    target.mRivUserIcon = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mBtnReject = null;
    target.mBtnAgree = null;
  }
}
