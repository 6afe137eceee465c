/*
 * Binds the five view fields of AccountChargeActivity by id, casting each to its field type, and
 * reset nulls them. The title id comes from the easeui R class and the rest from the app's R
 * class.
 */
package com.prilerix.edtpatient.section.balance;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AccountChargeActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent; the quoted field name appears in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.balance.AccountChargeActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mEtChargeNum = (EditText) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_charge_num, "field 'mEtChargeNum'");
    target.mRbPayAlipay = (CheckBox) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rb_pay_alipay, "field 'mRbPayAlipay'");
    target.mRbPayWechatpay = (CheckBox) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rb_pay_wechatpay, "field 'mRbPayWechatpay'");
    target.mBtnCharge = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_charge, "field 'mBtnCharge'");
  }

  /**
   * Clears the same five fields that inject sets.
   */
  public static void reset(com.prilerix.edtpatient.section.balance.AccountChargeActivity target) {
    target.mCtvTitle = null;
    target.mEtChargeNum = null;
    target.mRbPayAlipay = null;
    target.mRbPayWechatpay = null;
    target.mBtnCharge = null;
  }
}
