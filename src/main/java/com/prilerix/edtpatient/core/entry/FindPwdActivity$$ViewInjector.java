/*
 * Binds FindPwdActivity's view fields to the views in its layout and unbinds them again. inject
 * looks up each id in source through ButterKnife's Finder, casts the result to the field's type
 * and stores it on the target; the quoted field name appears in the failure message when a
 * required view is absent. reset sets the same seventeen fields back to null, so the activity no
 * longer holds view references. Both methods must list the same fields, and each id and type here
 * must match the @InjectView declaration in FindPwdActivity.
 */
package com.prilerix.edtpatient.core.entry;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class FindPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FindPwdActivity target, Object source) {
    // Every lookup is required, so a layout without any of these ids fails here instead of leaving
    // a null field, and the cast fails if the view has a different class.
    target.mIvBackdoor = (ImageView) finder.findRequiredView(source, R.id.iv_backdoor, "field 'mIvBackdoor'");
    target.mEtLoginPhone = (EditText) finder.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone'");
    target.mRlLoginPhone = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_phone, "field 'mRlLoginPhone'");
    target.mEtRegPhonecode = (EditText) finder.findRequiredView(source, R.id.et_reg_phonecode, "field 'mEtRegPhonecode'");
    target.mBtRegPhonecode = (ImageView) finder.findRequiredView(source, R.id.bt_reg_phonecode, "field 'mBtRegPhonecode'");
    target.mTvRegCooldowntime = (TextView) finder.findRequiredView(source, R.id.tv_reg_cooldowntime, "field 'mTvRegCooldowntime'");
    target.mRlGetCode = (RelativeLayout) finder.findRequiredView(source, R.id.rl_get_code, "field 'mRlGetCode'");
    target.mRlLoginCode = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_code, "field 'mRlLoginCode'");
    target.mEtLoginPwd = (EditText) finder.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    target.mRlLoginPwd = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_pwd, "field 'mRlLoginPwd'");
    target.mBtLoginLogin = (Button) finder.findRequiredView(source, R.id.bt_login_login, "field 'mBtLoginLogin'");
    target.mTvRegAlertFont = (TextView) finder.findRequiredView(source, R.id.tv_reg_alert_font, "field 'mTvRegAlertFont'");
    target.mTvRegLicense = (TextView) finder.findRequiredView(source, R.id.tv_reg_license, "field 'mTvRegLicense'");
    target.mTvLeft = (TextView) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mCbRegLicense = (CheckBox) finder.findRequiredView(source, R.id.cb_reg_license, "field 'mCbRegLicense'");
    target.mLlLicense = (LinearLayout) finder.findRequiredView(source, R.id.ll_license, "field 'mLlLicense'");
  }

  /**
   * Called on unbind; after it, any use of these fields dereferences null until inject runs again.
   */
  public static void reset(FindPwdActivity target) {
    target.mIvBackdoor = null;
    target.mEtLoginPhone = null;
    target.mRlLoginPhone = null;
    target.mEtRegPhonecode = null;
    target.mBtRegPhonecode = null;
    target.mTvRegCooldowntime = null;
    target.mRlGetCode = null;
    target.mRlLoginCode = null;
    target.mEtLoginPwd = null;
    target.mRlLoginPwd = null;
    target.mBtLoginLogin = null;
    target.mTvRegAlertFont = null;
    target.mTvRegLicense = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mCbRegLicense = null;
    target.mLlLicense = null;
  }
}
