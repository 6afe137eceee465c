/*
 * Binds AbsPayActivity's widget fields to views and later clears them. inject looks up each layout
 * id through the ButterKnife Finder, casts the view to the field's declared widget type and stores
 * it on the target. reset nulls the same twenty fields. inject has to run before anything reads
 * these fields; AbsPayActivity.onCreate triggers it through ButterKnife.inject right after setting
 * the content view.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class AbsPayActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field description
   * names the field in that failure. A view whose class does not match the cast fails with a
   * ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.pay_override.AbsPayActivity target, Object source) {
    target.mToolbarPatientDetail = (Toolbar) finder.findRequiredView(source, R.id.toolbar_patient_detail, "field 'mToolbarPatientDetail'");
    target.mTvEcgPatientDetail = (TextView) finder.findRequiredView(source, R.id.tv_ecg_patient_detail, "field 'mTvEcgPatientDetail'");
    target.mIvToolbar = (ImageView) finder.findRequiredView(source, R.id.iv_toolbar, "field 'mIvToolbar'");
    // The save id is bound as a plain TextView, so any TextView subclass in the layout satisfies
    // this cast.
    target.mBtPSelectSave = (TextView) finder.findRequiredView(source, R.id.bt_p_select_save, "field 'mBtPSelectSave'");
    target.mLlPdBt = (LinearLayout) finder.findRequiredView(source, R.id.ll_pd_bt, "field 'mLlPdBt'");
    target.mTvPayType = (TextView) finder.findRequiredView(source, R.id.tv_pay_type, "field 'mTvPayType'");
    target.mTvPayPrice = (TextView) finder.findRequiredView(source, R.id.tv_pay_price, "field 'mTvPayPrice'");
    target.mTvPayNumber = (TextView) finder.findRequiredView(source, R.id.tv_pay_number, "field 'mTvPayNumber'");
    target.mTvPayCouponsType = (TextView) finder.findRequiredView(source, R.id.tv_pay_coupons_type, "field 'mTvPayCouponsType'");
    target.mLlPayCounpon = (LinearLayout) finder.findRequiredView(source, R.id.ll_pay_counpon, "field 'mLlPayCounpon'");
    target.mTbSett = (ToggleButton) finder.findRequiredView(source, R.id.tb_sett, "field 'mTbSett'");
    target.mTvPayTotalPrice = (TextView) finder.findRequiredView(source, R.id.tv_pay_total_price, "field 'mTvPayTotalPrice'");
    target.mTvPayServicePrice = (TextView) finder.findRequiredView(source, R.id.tv_pay_service_price, "field 'mTvPayServicePrice'");
    target.mTvPayCoupons = (TextView) finder.findRequiredView(source, R.id.tv_pay_coupons, "field 'mTvPayCoupons'");
    target.mTvPayBalance = (TextView) finder.findRequiredView(source, R.id.tv_pay_balance, "field 'mTvPayBalance'");
    target.mTvPayRealPrice = (TextView) finder.findRequiredView(source, R.id.tv_pay_real_price, "field 'mTvPayRealPrice'");
    target.mTvPayBuynow = (TextView) finder.findRequiredView(source, R.id.tv_pay_buynow, "field 'mTvPayBuynow'");
    target.mTvVip = (TextView) finder.findRequiredView(source, R.id.tv_vip, "field 'mTvVip'");
    target.mClLeaseUpdate = (ConstraintLayout) finder.findRequiredView(source, R.id.cl_lease_update, "field 'mClLeaseUpdate'");
    target.mBtnLeaseUpdate = (Button) finder.findRequiredView(source, R.id.btn_lease_update, "field 'mBtnLeaseUpdate'");
  }

  /**
   * Nulls all twenty fields that inject set, so the activity no longer holds references to the
   * views. After this call, any read of these fields yields null until inject runs again.
   */
  public static void reset(com.prilerix.edtpatient.section.pay_override.AbsPayActivity target) {
    target.mToolbarPatientDetail = null;
    target.mTvEcgPatientDetail = null;
    target.mIvToolbar = null;
    target.mBtPSelectSave = null;
    target.mLlPdBt = null;
    target.mTvPayType = null;
    target.mTvPayPrice = null;
    target.mTvPayNumber = null;
    target.mTvPayCouponsType = null;
    target.mLlPayCounpon = null;
    target.mTbSett = null;
    target.mTvPayTotalPrice = null;
    target.mTvPayServicePrice = null;
    target.mTvPayCoupons = null;
    target.mTvPayBalance = null;
    target.mTvPayRealPrice = null;
    target.mTvPayBuynow = null;
    target.mTvVip = null;
    target.mClLeaseUpdate = null;
    target.mBtnLeaseUpdate = null;
  }
}
