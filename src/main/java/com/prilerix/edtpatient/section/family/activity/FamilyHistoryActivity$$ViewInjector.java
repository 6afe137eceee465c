package com.prilerix.edtpatient.section.family.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FamilyHistoryActivity$$ViewInjector {
    /**
     * All three views are required, and inject fails if the layout lacks any of these ids.
     * mCtvTitle resolves through the easeui R class, while the others use the app's R.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.family.activity.FamilyHistoryActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mRvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
        target.mSrlRefresh = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'");
    }

    /**
     * Nulls the fields. The null check in finishRefresh relies on this.
     */
    public static void reset(com.prilerix.edtpatient.section.family.activity.FamilyHistoryActivity target) {
        target.mCtvTitle = null;
        target.mRvList = null;
        target.mSrlRefresh = null;
    }
}
