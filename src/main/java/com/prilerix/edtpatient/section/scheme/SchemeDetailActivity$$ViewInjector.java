/*
 * Binds the eight view fields of SchemeDetailActivity from a layout source and releases them
 * again. The inject method looks up each id through ButterKnife's Finder and casts the result to
 * the field's declared type. The reset method nulls the same eight fields. Calling reset after
 * inject drops every view reference that inject set.
 */
package com.prilerix.edtpatient.section.scheme;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class SchemeDetailActivity$$ViewInjector {
    /**
     * findRequiredView throws if an id has no matching view. The quoted field name is used in that
     * error, so a layout missing any of these ids fails here rather than later with a null field.
     */
    public static void inject(ButterKnife.Finder finder, final SchemeDetailActivity target, Object source) {
        // ctv_title comes from com.hyphenate.easeui.R, per the import. The other ids are qualified
        // with com.prilerix.edtpatient.R.
        target.mCtvTitle = ((CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'"));
        target.mIvSchemeBg = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_scheme_bg, "field 'mIvSchemeBg'"));
        target.mTvSchemeTitle = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_scheme_title, "field 'mTvSchemeTitle'"));
        target.mTvSchemeIntroduce = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_scheme_introduce, "field 'mTvSchemeIntroduce'"));
        target.mTvSchemeSecondTitle = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_scheme_second_title, "field 'mTvSchemeSecondTitle'"));
        target.mTvSchemeUnwellMeasureTargetTitle = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_scheme_unwell_measure_target_title, "field 'mTvSchemeUnwellMeasureTargetTitle'"));
        target.mTvSchemeContent = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_scheme_content, "field 'mTvSchemeContent'"));
        // The Button cast must match the layout's widget type, or a ClassCastException is thrown
        // during injection.
        target.mBtnSchemeQuery = ((Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_scheme_query, "field 'mBtnSchemeQuery'"));
    }

    /**
     * This nulls exactly the fields that inject assigns. Adding a field to inject without adding
     * it here keeps that view referenced.
     */
    public static void reset(SchemeDetailActivity target) {
        target.mCtvTitle = null;
        target.mIvSchemeBg = null;
        target.mTvSchemeTitle = null;
        target.mTvSchemeIntroduce = null;
        target.mTvSchemeSecondTitle = null;
        target.mTvSchemeUnwellMeasureTargetTitle = null;
        target.mTvSchemeContent = null;
        target.mBtnSchemeQuery = null;
    }
}
