/*
 * Binds BinderConsultActivity's title bar, tab strip and pager fields to views looked up in
 * source, and reset sets them back to null. Each lookup uses findRequiredView and fails on a
 * missing id. The title id is taken from the easeui R class, and the two others from the app's R.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class BinderConsultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BinderConsultActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mTlConsult = (TabLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tl_consult, "field 'mTlConsult'");
        target.mVpConsult = (ViewPager) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_consult, "field 'mVpConsult'");
    }

    public static void reset(BinderConsultActivity target) {
        target.mCtvTitle = null;
        target.mTlConsult = null;
        target.mVpConsult = null;
    }
}
