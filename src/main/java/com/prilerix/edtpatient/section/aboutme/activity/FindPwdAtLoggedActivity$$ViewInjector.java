/*
 * Binds FindPwdAtLoggedActivity's view fields to the views in its inflated layout and clears them
 * again. inject looks up each id through the ButterKnife finder and casts the view to the field's
 * declared type. reset nulls the same eleven fields so the activity no longer holds the views.
 * inject must run after the layout is set on the source, because every lookup is required and
 * fails when the id is absent.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class FindPwdAtLoggedActivity$$ViewInjector {
    /**
     * The third argument of each lookup names the field and appears in the error findRequiredView
     * raises for a missing id. The cast must match the view class used in the layout, or a
     * ClassCastException follows.
     */
    public static void inject(ButterKnife.Finder finder, final FindPwdAtLoggedActivity target, Object source) {
        target.mToolbarPatientDetail = (Toolbar) finder.findRequiredView(source, R.id.toolbar_patient_detail, "field 'mToolbarPatientDetail'");
        target.mTvEcgPatientDetail = (TextView) finder.findRequiredView(source, R.id.tv_ecg_patient_detail, "field 'mTvEcgPatientDetail'");
        target.mBtPSelectSave = (TextView) finder.findRequiredView(source, R.id.bt_p_select_save, "field 'mBtPSelectSave'");
        target.mLlPdBt = (LinearLayout) finder.findRequiredView(source, R.id.ll_pd_bt, "field 'mLlPdBt'");
        target.mEtRegPhonenumber = (EditText) finder.findRequiredView(source, R.id.et_reg_phonenumber, "field 'mEtRegPhonenumber'");
        target.mEtRegPhonecode = (EditText) finder.findRequiredView(source, R.id.et_reg_phonecode, "field 'mEtRegPhonecode'");
        target.mBtRegPhonecode = (ImageView) finder.findRequiredView(source, R.id.bt_reg_phonecode, "field 'mBtRegPhonecode'");
        target.mTvRegCooldowntime = (TextView) finder.findRequiredView(source, R.id.tv_reg_cooldowntime, "field 'mTvRegCooldowntime'");
        target.mRlFetchcode = (RelativeLayout) finder.findRequiredView(source, R.id.rl_fetchcode, "field 'mRlFetchcode'");
        target.mEtRegPwd = (EditText) finder.findRequiredView(source, R.id.et_reg_pwd, "field 'mEtRegPwd'");
        target.mBtLoginLogin = (Button) finder.findRequiredView(source, R.id.bt_login_login, "field 'mBtLoginLogin'");
    }

    /**
     * Nulls exactly the fields that inject sets, so adding a binding means editing both methods.
     */
    public static void reset(FindPwdAtLoggedActivity target) {
        target.mToolbarPatientDetail = null;
        target.mTvEcgPatientDetail = null;
        target.mBtPSelectSave = null;
        target.mLlPdBt = null;
        target.mEtRegPhonenumber = null;
        target.mEtRegPhonecode = null;
        target.mBtRegPhonecode = null;
        target.mTvRegCooldowntime = null;
        target.mRlFetchcode = null;
        target.mEtRegPwd = null;
        target.mBtLoginLogin = null;
    }
}
