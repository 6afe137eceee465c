/*
 * Binds ShopOrderListActivity's title bar, tab strip and pager fields to views in the inflated
 * layout, and sets them back to null in reset.
 */
package com.prilerix.edtpatient.section.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class ShopOrderListActivity$$ViewInjector {

    /**
     * findRequiredView reports the quoted field name if source lacks an id. Each cast has to match
     * the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, ShopOrderListActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mTlTitle = (TabLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tl_title, "field 'mTlTitle'");
        target.mVpFragment = (ViewPager) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_fragment, "field 'mVpFragment'");
    }

    public static void reset(ShopOrderListActivity target) {
        target.mCtvTitle = null;
        target.mTlTitle = null;
        target.mVpFragment = null;
    }

}
