/*
 * Binds and releases the eight view fields of AboutUsActivity: inject looks each view up by
 * resource ID through the ButterKnife finder and casts it to the field's type, and reset sets the
 * same fields back to null.
 */
package com.prilerix.edtpatient;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutUsActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these IDs makes the finder throw here
   * instead of leaving a field null; the string names the field for that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.AboutUsActivity target, Object source) {
    target.mToolbarPatientDetail = (Toolbar) finder.findRequiredView(source, R.id.toolbar_patient_detail, "field 'mToolbarPatientDetail'");
    target.mTvEcgPatientDetail = (TextView) finder.findRequiredView(source, R.id.tv_ecg_patient_detail, "field 'mTvEcgPatientDetail'");
    target.mBtPSelectSave = (TextView) finder.findRequiredView(source, R.id.bt_p_select_save, "field 'mBtPSelectSave'");
    target.mLlPdBt = (LinearLayout) finder.findRequiredView(source, R.id.ll_pd_bt, "field 'mLlPdBt'");
    target.mIvLabel = (ImageView) finder.findRequiredView(source, R.id.iv_label, "field 'mIvLabel'");
    target.mTvCompany = (TextView) finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvVersion = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mLlInfo = (LinearLayout) finder.findRequiredView(source, R.id.ll_info, "field 'mLlInfo'");
  }

  /**
   * Clears exactly the fields inject sets, and no others.
   */
  public static void reset(com.prilerix.edtpatient.AboutUsActivity target) {
    target.mToolbarPatientDetail = null;
    target.mTvEcgPatientDetail = null;
    target.mBtPSelectSave = null;
    target.mLlPdBt = null;
    target.mIvLabel = null;
    target.mTvCompany = null;
    target.mTvVersion = null;
    target.mLlInfo = null;
  }
}
