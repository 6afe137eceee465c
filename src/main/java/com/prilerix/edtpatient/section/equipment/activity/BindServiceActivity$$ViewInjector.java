/*
 * Binds the thirteen views that BindServiceActivity reads, looking each one up in a source by
 * resource id, and sets all of them back to null in reset. These include the three panels that the
 * activity's state switches between: the search panel, the found-host panel and the error panel.
 * It also binds the buttons that change that state, the search phone input and the host name,
 * phone and icon views. inject must run before the activity touches any of these fields.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BindServiceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.BindServiceActivity target, Object source) {
        // The title view's id comes from the easeui library's R class, while the other twelve ids
        // come from the app's R class.
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mTvHostName = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_host_name, "field 'mTvHostName'");
        target.mTvHostPhone = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_host_phone, "field 'mTvHostPhone'");
        target.mBtnBind = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_bind, "field 'mBtnBind'");
        target.mRivHostIcon = (RoundedImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_host_icon, "field 'mRivHostIcon'");
        // This panel and the two at rl_search_host and rl_find_host_error are hidden and shown as
        // a group by the activity's showStateView.
        target.mRlFindHost = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_find_host, "field 'mRlFindHost'");
        target.mEtSearchPhone = (EditText) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_search_phone, "field 'mEtSearchPhone'");
        target.mBtnSearchCancel = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_search_cancel, "field 'mBtnSearchCancel'");
        target.mBtnSearchEnsure = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_search_ensure, "field 'mBtnSearchEnsure'");
        target.mRlSearchHost = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_search_host, "field 'mRlSearchHost'");
        target.mTvErrorInfo = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_error_info, "field 'mTvErrorInfo'");
        target.mBtnError = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_error, "field 'mBtnError'");
        target.mRlFindHostError = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_find_host_error, "field 'mRlFindHostError'");
    }

    /**
     * Clearing all thirteen fields lets the activity stop holding its views once the layout is
     * gone.
     */
    public static void reset(com.prilerix.edtpatient.section.equipment.activity.BindServiceActivity target) {
        target.mCtvTitle = null;
        target.mTvHostName = null;
        target.mTvHostPhone = null;
        target.mBtnBind = null;
        target.mRivHostIcon = null;
        target.mRlFindHost = null;
        target.mEtSearchPhone = null;
        target.mBtnSearchCancel = null;
        target.mBtnSearchEnsure = null;
        target.mRlSearchHost = null;
        target.mTvErrorInfo = null;
        target.mBtnError = null;
        target.mRlFindHostError = null;
    }
}
