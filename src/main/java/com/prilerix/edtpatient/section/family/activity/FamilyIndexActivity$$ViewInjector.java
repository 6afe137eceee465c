package com.prilerix.edtpatient.section.family.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_common.view.ContextMenuRecyclerView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FamilyIndexActivity$$ViewInjector {
    /**
     * All six views are required, so inject fails on a layout missing any of these ids, iv_test
     * included. The title uses easeui's R.id.ctv_title, matching the activity's annotation.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.family.activity.FamilyIndexActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mRvList = (ContextMenuRecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
        target.mBtnAssociate = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_associate, "field 'mBtnAssociate'");
        target.mLlNoData = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_no_data, "field 'mLlNoData'");
        target.mSrlRefresh = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'");
        target.mIvTest = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_test, "field 'mIvTest'");
    }

    /**
     * Nulls every field. The null check on mSrlRefresh in finishRefresh relies on this.
     */
    public static void reset(com.prilerix.edtpatient.section.family.activity.FamilyIndexActivity target) {
        target.mCtvTitle = null;
        target.mRvList = null;
        target.mBtnAssociate = null;
        target.mLlNoData = null;
        target.mSrlRefresh = null;
        target.mIvTest = null;
    }
}
