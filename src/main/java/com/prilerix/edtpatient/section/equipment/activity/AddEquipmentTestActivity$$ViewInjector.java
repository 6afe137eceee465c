/*
 * Binds the seven views that AddEquipmentTestActivity reads, looking each one up in a source by
 * resource id, and clears them again. inject must run before any of these fields is used. reset
 * sets each field back to null.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AddEquipmentTestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.AddEquipmentTestActivity target, Object source) {
        // The title view's id comes from the easeui library's R class, while every other id comes
        // from the app's own R class. The third argument names the field in the error ButterKnife
        // raises when a required view is absent.
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mIvCard = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_card, "field 'mIvCard'");
        target.mBtnBindEquipment = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_bind_equipment, "field 'mBtnBindEquipment'");
        target.mTvAddEquipmentHelp = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_add_equipment_help, "field 'mTvAddEquipmentHelp'");
        target.mLvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_list, "field 'mLvList'");
        target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
        target.mTvHint = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_hint, "field 'mTvHint'");
    }

    /**
     * Dropping all seven references lets the activity stop holding its views once the layout is
     * gone.
     */
    public static void reset(com.prilerix.edtpatient.section.equipment.activity.AddEquipmentTestActivity target) {
        target.mCtvTitle = null;
        target.mIvCard = null;
        target.mBtnBindEquipment = null;
        target.mTvAddEquipmentHelp = null;
        target.mLvList = null;
        target.mFlFragment = null;
        target.mTvHint = null;
    }
}
