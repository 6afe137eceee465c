/*
 * Binds the register screen's views to RegisterActivity's fields and clears them again. inject
 * looks up each view by id through the ButterKnife finder and casts it to the field's type. reset
 * sets the same fields back to null. Both methods have to match the @InjectView fields so that
 * every bound field is also released.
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

public class RegisterActivity$$ViewInjector
{

    /**
     * obj is the view source handed to the finder. findRequiredView fails, naming the quoted field
     * description, when an id is missing, so every one of these ids must exist in the inflated
     * layout.
     */
    public static void inject(ButterKnife.Finder finder, RegisterActivity registeractivity, Object obj)
    {
        registeractivity.mIvBackdoor = (ImageView)finder.findRequiredView(obj, R.id.iv_backdoor, "field 'mIvBackdoor'");
        registeractivity.mEtLoginPhone = (EditText)finder.findRequiredView(obj, R.id.et_login_phone, "field 'mEtLoginPhone'");
        registeractivity.mRlLoginPhone = (RelativeLayout)finder.findRequiredView(obj, R.id.rl_login_phone, "field 'mRlLoginPhone'");
        registeractivity.mEtRegPhonecode = (EditText)finder.findRequiredView(obj, R.id.et_reg_phonecode, "field 'mEtRegPhonecode'");
        // The phone-code control is cast to ImageView to match its field type, so a different
        // widget type for this id in the layout would fail the cast.
        registeractivity.mBtRegPhonecode = (ImageView)finder.findRequiredView(obj, R.id.bt_reg_phonecode, "field 'mBtRegPhonecode'");
        registeractivity.mTvRegCooldowntime = (TextView)finder.findRequiredView(obj, R.id.tv_reg_cooldowntime, "field 'mTvRegCooldowntime'");
        registeractivity.mRlGetCode = (RelativeLayout)finder.findRequiredView(obj, R.id.rl_get_code, "field 'mRlGetCode'");
        registeractivity.mRlLoginCode = (RelativeLayout)finder.findRequiredView(obj, R.id.rl_login_code, "field 'mRlLoginCode'");
        registeractivity.mEtLoginPwd = (EditText)finder.findRequiredView(obj, R.id.et_login_pwd, "field 'mEtLoginPwd'");
        registeractivity.mRlLoginPwd = (RelativeLayout)finder.findRequiredView(obj, R.id.rl_login_pwd, "field 'mRlLoginPwd'");
        registeractivity.mBtLoginLogin = (Button)finder.findRequiredView(obj, R.id.bt_login_login, "field 'mBtLoginLogin'");
        registeractivity.mTvRegAlertFont = (TextView)finder.findRequiredView(obj, R.id.tv_reg_alert_font, "field 'mTvRegAlertFont'");
        registeractivity.mTvRegLicense = (TextView)finder.findRequiredView(obj, R.id.tv_reg_license, "field 'mTvRegLicense'");
        registeractivity.mTvQuickLogin = (TextView)finder.findRequiredView(obj, R.id.tv_quick_login, "field 'mTvQuickLogin'");
        registeractivity.mTvRegLogin = (TextView)finder.findRequiredView(obj, R.id.tv_reg_login, "field 'mTvRegLogin'");
        registeractivity.mCbRegLicense = (CheckBox)finder.findRequiredView(obj, R.id.cb_reg_license, "field 'mCbRegLicense'");
        registeractivity.mLlLicense = (LinearLayout)finder.findRequiredView(obj, R.id.ll_license, "field 'mLlLicense'");
    }

    /**
     * Nulls every field assigned in inject, in the same order, so the activity no longer holds its
     * views after release.
     */
    public static void reset(RegisterActivity registeractivity)
    {
        registeractivity.mIvBackdoor = null;
        registeractivity.mEtLoginPhone = null;
        registeractivity.mRlLoginPhone = null;
        registeractivity.mEtRegPhonecode = null;
        registeractivity.mBtRegPhonecode = null;
        registeractivity.mTvRegCooldowntime = null;
        registeractivity.mRlGetCode = null;
        registeractivity.mRlLoginCode = null;
        registeractivity.mEtLoginPwd = null;
        registeractivity.mRlLoginPwd = null;
        registeractivity.mBtLoginLogin = null;
        registeractivity.mTvRegAlertFont = null;
        registeractivity.mTvRegLicense = null;
        registeractivity.mTvQuickLogin = null;
        registeractivity.mTvRegLogin = null;
        registeractivity.mCbRegLicense = null;
        registeractivity.mLlLicense = null;
    }
}
