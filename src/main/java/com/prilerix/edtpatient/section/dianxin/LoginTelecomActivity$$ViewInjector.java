/*
 * Helper that binds and unbinds LoginTelecomActivity's 21 view fields. It looks up each field by
 * its layout id and clears them again later. Both methods must list the same fields as the
 * @InjectView annotations in the activity.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.widget.TabSelectLayout;

public class LoginTelecomActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from the layout. Each
   * cast assumes the layout's widget type, so a type change in the layout throws
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity target, Object source) {
    target.mEtLoginPhone = (EditText) finder.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone'");
    target.mEtLoginPwd = (EditText) finder.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    target.mBtLoginLogin = (Button) finder.findRequiredView(source, R.id.bt_login_login, "field 'mBtLoginLogin'");
    target.mTvLoginForgetpwd = (TextView) finder.findRequiredView(source, R.id.tv_login_forgetpwd, "field 'mTvLoginForgetpwd'");
    target.mTvLoginRegister = (TextView) finder.findRequiredView(source, R.id.tv_login_register, "field 'mTvLoginRegister'");
    target.mLlRoot = (LinearLayout) finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    target.mTslSwitch = (TabSelectLayout) finder.findRequiredView(source, R.id.tsl_switch, "field 'mTslSwitch'");
    target.mRlLoginPhone = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_phone, "field 'mRlLoginPhone'");
    target.mRlLoginPwd = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_pwd, "field 'mRlLoginPwd'");
    target.mRlLoginCode = (RelativeLayout) finder.findRequiredView(source, R.id.rl_login_code, "field 'mRlLoginCode'");
    target.mTvRegLicense = (TextView) finder.findRequiredView(source, R.id.tv_reg_license, "field 'mTvRegLicense'");
    target.mRlGetCode = (RelativeLayout) finder.findRequiredView(source, R.id.rl_get_code, "field 'mRlGetCode'");
    target.mBtRegPhonecode = (ImageView) finder.findRequiredView(source, R.id.bt_reg_phonecode, "field 'mBtRegPhonecode'");
    target.mTvRegCooldowntime = (TextView) finder.findRequiredView(source, R.id.tv_reg_cooldowntime, "field 'mTvRegCooldowntime'");
    target.mEtRegPhonecode = (EditText) finder.findRequiredView(source, R.id.et_reg_phonecode, "field 'mEtRegPhonecode'");
    target.mCbRegLicense = (CheckBox) finder.findRequiredView(source, R.id.cb_reg_license, "field 'mCbRegLicense'");
    target.mLlLicense = (LinearLayout) finder.findRequiredView(source, R.id.ll_license, "field 'mLlLicense'");
    target.mLlOther = (LinearLayout) finder.findRequiredView(source, R.id.ll_other, "field 'mLlOther'");
    target.mLlQuickHint = (LinearLayout) finder.findRequiredView(source, R.id.ll_quick_hint, "field 'mLlQuickHint'");
    target.mTvLeft = (TextView) finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
  }

  /**
   * Nulls every field inject set, so the activity stops holding its views. Code that runs
   * afterwards, such as codeHandler, must null-check them.
   */
  public static void reset(com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity target) {
    target.mEtLoginPhone = null;
    target.mEtLoginPwd = null;
    target.mBtLoginLogin = null;
    target.mTvLoginForgetpwd = null;
    target.mTvLoginRegister = null;
    target.mLlRoot = null;
    target.mTslSwitch = null;
    target.mRlLoginPhone = null;
    target.mRlLoginPwd = null;
    target.mRlLoginCode = null;
    target.mTvRegLicense = null;
    target.mRlGetCode = null;
    target.mBtRegPhonecode = null;
    target.mTvRegCooldowntime = null;
    target.mEtRegPhonecode = null;
    target.mCbRegLicense = null;
    target.mLlLicense = null;
    target.mLlOther = null;
    target.mLlQuickHint = null;
    target.mTvLeft = null;
    target.mTvRight = null;
  }
}
