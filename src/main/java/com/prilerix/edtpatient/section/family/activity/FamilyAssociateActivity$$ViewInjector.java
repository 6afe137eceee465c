package com.prilerix.edtpatient.section.family.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class FamilyAssociateActivity$$ViewInjector {
    /**
     * Both views are required, so a layout without either id fails here. The title id comes from
     * the easeui R class.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
    }

    /**
     * Nulls the fields when the views are released.
     */
    public static void reset(com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity target) {
        target.mCtvTitle = null;
        target.mFlFragment = null;
    }
}
