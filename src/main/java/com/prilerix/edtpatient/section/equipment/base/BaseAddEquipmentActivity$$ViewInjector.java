/*
 * Binds the seven view fields of BaseAddEquipmentActivity to views looked up by id, and clears
 * them again. inject asks the ButterKnife Finder for each view in source and casts it to the
 * field's type. The title view's id comes from com.hyphenate.easeui.R, while the other six come
 * from the app's own R class. reset sets the same seven fields back to null, so the pair must stay
 * in step whenever a bound field is added or removed.
 */
package com.prilerix.edtpatient.section.equipment.base;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class BaseAddEquipmentActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, BaseAddEquipmentActivity target, Object source)
    {
        // Each lookup is by a required id, and the quoted field name is passed along with it. The
        // cast must match the field's declared type.
        target.mCtvTitle = ((CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'"));
        target.mIvCard = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_card, "field 'mIvCard'"));
        target.mBtnBindEquipment = ((Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_bind_equipment, "field 'mBtnBindEquipment'"));
        target.mTvAddEquipmentHelp = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_add_equipment_help, "field 'mTvAddEquipmentHelp'"));
        target.mLvList = ((RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_list, "field 'mLvList'"));
        target.mFlFragment = ((FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'"));
        target.mTvAddRent = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_add_rent, "field 'mTvAddRent'");
    }

    /**
     * Nulls exactly the fields that inject assigns, so the activity no longer holds those views.
     */
    public static void reset(BaseAddEquipmentActivity target)
    {
        target.mCtvTitle = null;
        target.mIvCard = null;
        target.mBtnBindEquipment = null;
        target.mTvAddEquipmentHelp = null;
        target.mLvList = null;
        target.mFlFragment = null;
        target.mTvAddRent = null;
    }
}
