/*
 * Binds the three view fields of EquipRentIndexActivity from the source by resource id, and clears
 * them again in reset. If a view is missing, findRequiredView fails during inject, and reset drops
 * the references.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class EquipRentIndexActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.EquipRentIndexActivity target, Object source) {
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        // Only the rent button id comes from the app's own R; the title and content ids come from
        // the easeui R imported above.
        target.mBtnRent = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_rent, "field 'mBtnRent'");
        target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    }

    public static void reset(com.prilerix.edtpatient.section.equipment.activity.EquipRentIndexActivity target) {
        target.mCtvTitle = null;
        target.mBtnRent = null;
        target.mTvContent = null;
    }
}
