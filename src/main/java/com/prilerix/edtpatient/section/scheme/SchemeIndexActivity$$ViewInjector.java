/*
 * Binds the title, list and refresh-layout fields of SchemeIndexActivity by resource id, and nulls
 * those same three fields in reset.
 */
package com.prilerix.edtpatient.section.scheme;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SchemeIndexActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SchemeIndexActivity target, Object source) {
        // Only ctv_title resolves through com.hyphenate.easeui.R. The other two ids use the app's
        // own R.
        target.mCtvTitle = ((CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'"));
        target.mRcvList = ((RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rcv_list, "field 'mRcvList'"));
        target.mSrlRefresh = ((SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'"));
    }

    /**
     * This must stay in step with inject so that every bound view is released.
     */
    public static void reset(SchemeIndexActivity target) {
        target.mCtvTitle = null;
        target.mRcvList = null;
        target.mSrlRefresh = null;
    }
}
