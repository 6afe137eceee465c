/*
 * Binds the six view fields of CaseNewActivity to views looked up through a ButterKnife Finder,
 * and clears them again. inject reads each view by id and casts it to the field's type. reset sets
 * every bound field back to null, so the activity stops holding those view references.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

public class CaseNewActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing, and the quoted field name is only used in that
     * failure message. The title bar id comes from the easeui R class, while the other ids come
     * from the app's R class.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.aboutme.activity.CaseNewActivity target, Object source) {
        target.mCtvTitle = (com.prilerix.framework_common.view.CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mEtVisitDate = (android.widget.EditText) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_visit_date, "field 'mEtVisitDate'");
        target.mEtDiagnoseResult = (android.widget.EditText) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_diagnose_result, "field 'mEtDiagnoseResult'");
        target.mFlImage = (com.zhy.view.flowlayout.FlowLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_image, "field 'mFlImage'");
        target.mBtnSubmit = (android.widget.Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_submit, "field 'mBtnSubmit'");
        target.mSpinnerVisitWay = (android.widget.Spinner) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.spinner_visit_way, "field 'mSpinnerVisitWay'");
    }

    public static void reset(com.prilerix.edtpatient.section.aboutme.activity.CaseNewActivity target) {
        target.mCtvTitle = null;
        target.mEtVisitDate = null;
        target.mEtDiagnoseResult = null;
        target.mFlImage = null;
        target.mBtnSubmit = null;
        target.mSpinnerVisitWay = null;
    }
}
