/*
 * Binds the detail screen's layout views to the fields of EquipmentNewActivity and releases them
 * afterwards. inject looks up each view by resource id, casts it to the field's declared type and
 * assigns it. reset sets the same seventeen fields back to null. The field list in both methods
 * must stay in step with the @InjectView fields of the activity.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

public class EquipmentNewActivity$$ViewInjector {

    /**
     * Each lookup goes through ButterKnife's findRequiredView, which throws with the quoted field
     * description when the id is not found in source. So any layout passed in must contain all
     * seventeen ids, or injection stops at the first missing one.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.EquipmentNewActivity target, Object source) {
        // Only the title view's id comes from the imported com.hyphenate.easeui R class; every
        // other id is qualified with the app's own R class.
        target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mVpCard = (android.support.v4.view.ViewPager) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.vp_card, "field 'mVpCard'");
        target.mRvList = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
        target.mRvCardInfoList = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_card_info_list, "field 'mRvCardInfoList'");
        target.mTvPackageName = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_package_name, "field 'mTvPackageName'");
        target.mTvDisarm = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_disarm, "field 'mTvDisarm'");
        target.mBtnChangeEquipment = (android.widget.Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_change_equipment, "field 'mBtnChangeEquipment'");
        target.mRvContent = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_content, "field 'mRvContent'");
        target.mTvBindHostInfoTitle = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_bind_host_info_title, "field 'mTvBindHostInfoTitle'");
        target.mTvAssociateInfo = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_associate_info, "field 'mTvAssociateInfo'");
        target.mLlAssociateInfo = (android.widget.LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_associate_info, "field 'mLlAssociateInfo'");
        target.mTvServiceRecord = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_service_record, "field 'mTvServiceRecord'");
        target.mTvRelated = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_related, "field 'mTvRelated'");
        target.mRlRelatedInfo = (android.widget.RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_related_info, "field 'mRlRelatedInfo'");
        target.mNsvParent = (android.support.v4.widget.NestedScrollView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.nsv_parent, "field 'mNsvParent'");
        target.mTvEndDate = (android.widget.TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_end_date, "field 'mTvEndDate'");
        target.mBtnLeaseUpdate = (android.widget.Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_lease_update, "field 'mBtnLeaseUpdate'");
    }

    /**
     * Nulls exactly the fields assigned in inject, so after it runs the activity no longer holds
     * references to the views.
     */
    public static void reset(com.prilerix.edtpatient.section.equipment.activity.EquipmentNewActivity target) {
        target.mCtvTitle = null;
        target.mVpCard = null;
        target.mRvList = null;
        target.mRvCardInfoList = null;
        target.mTvPackageName = null;
        target.mTvDisarm = null;
        target.mBtnChangeEquipment = null;
        target.mRvContent = null;
        target.mTvBindHostInfoTitle = null;
        target.mTvAssociateInfo = null;
        target.mLlAssociateInfo = null;
        target.mTvServiceRecord = null;
        target.mTvRelated = null;
        target.mRlRelatedInfo = null;
        target.mNsvParent = null;
        target.mTvEndDate = null;
        target.mBtnLeaseUpdate = null;
    }
}
