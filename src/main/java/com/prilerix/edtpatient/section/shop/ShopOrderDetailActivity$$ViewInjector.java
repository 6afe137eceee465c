/*
 * Binds the nine view fields of ShopOrderDetailActivity to views found in its inflated layout, and
 * clears them again. inject runs through ButterKnife.inject(this) after setContentView, so every
 * id must already exist in that layout. reset sets the same fields back to null.
 */
package com.prilerix.edtpatient.section.shop;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.section.doctor.ListViewForScrollView;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShopOrderDetailActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, ShopOrderDetailActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mTvNumber = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_number, "field 'mTvNumber'");
        target.mLlOrderNo = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_order_no, "field 'mLlOrderNo'");
        target.mTvType = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_type, "field 'mTvType'");
        target.mLlOrderType = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_order_type, "field 'mLlOrderType'");
        target.mTvPrice = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_price, "field 'mTvPrice'");
        target.mRivIcon = (RoundedImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_icon, "field 'mRivIcon'");
        target.mLvList = (ListViewForScrollView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_list, "field 'mLvList'");
        target.mRlOrderInfo = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_order_info, "field 'mRlOrderInfo'");
    }

    /**
     * Drops the view references so the activity no longer holds its views. Nothing is looked up
     * again until inject runs.
     */
    public static void reset(ShopOrderDetailActivity target) {
        target.mCtvTitle = null;
        target.mTvNumber = null;
        target.mLlOrderNo = null;
        target.mTvType = null;
        target.mLlOrderType = null;
        target.mTvPrice = null;
        target.mRivIcon = null;
        target.mLvList = null;
        target.mRlOrderInfo = null;
    }

}
