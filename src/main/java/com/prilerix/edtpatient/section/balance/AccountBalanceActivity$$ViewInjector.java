/*
 * Binds the five view fields of AccountBalanceActivity from a view source by id, casting each to
 * its field type, and reset clears them again. The title id comes from the easeui R class and the
 * others from the app's R class, matching the activity's annotations.
 */
package com.prilerix.edtpatient.section.balance;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AccountBalanceActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source; the quoted text names the field in
   * that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.balance.AccountBalanceActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mTvAccountBalance = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_account_balance, "field 'mTvAccountBalance'");
    target.mRlCharge = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_charge, "field 'mRlCharge'");
    target.mTvMyinfoTagDes = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_myinfo_tag_des, "field 'mTvMyinfoTagDes'");
    target.mRlWithdraw = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_withdraw, "field 'mRlWithdraw'");
  }

  /**
   * Nulls the same five fields so the views can be released after teardown.
   */
  public static void reset(com.prilerix.edtpatient.section.balance.AccountBalanceActivity target) {
    target.mCtvTitle = null;
    target.mTvAccountBalance = null;
    target.mRlCharge = null;
    target.mTvMyinfoTagDes = null;
    target.mRlWithdraw = null;
  }
}
