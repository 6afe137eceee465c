/*
 * Binds each view field of MySettingActivity to the widget with the matching layout id, and later
 * clears those bindings. inject walks a fixed list of id-to-field pairs. For each pair it asks the
 * ButterKnife finder to locate the view inside source and casts it to the field's declared type;
 * reset sets the same fields back to null. ButterKnife.inject(activity), called from the
 * activity's onCreate, finds this class by its name and calls inject with the activity as both
 * target and source. Each pair must match an @InjectView annotation on the activity, so adding,
 * renaming or retyping a view field means changing both places.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

/**
 * Finders for {@link com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity} views
 *
 */
public class MySettingActivity$$ViewInjector {
  /** Finds views for {@link com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity} */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity target, Object source) {

        // If no view with that id exists in source, findRequiredView throws an
        // IllegalStateException whose message includes the quoted field description, so a layout
        // lacking any of these ids fails at inject time instead of leaving a null field. The cast
        // is not checked against the layout: if toolbar_patient_detail were declared on a widget
        // that is not a Toolbar, this line would throw ClassCastException.
        target.mToolbarPatientDetail = (Toolbar) finder.findRequiredView(source, R.id.toolbar_patient_detail, "field 'mToolbarPatientDetail'");

        target.mTvEcgPatientDetail = (TextView) finder.findRequiredView(source, R.id.tv_ecg_patient_detail, "field 'mTvEcgPatientDetail'");

        target.mRlMysettingToolbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mysetting_toolbar, "field 'mRlMysettingToolbar'");

        target.mTvMysettingTagCache = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_cache, "field 'mTvMysettingTagCache'");

        target.mTvMysettingCachesize = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_cachesize, "field 'mTvMysettingCachesize'");

        // Fields named like linear layouts are still typed RelativeLayout here, as in the
        // activity, so the cast follows the declared field type and not the name;
        // ll_p_detail_comment must be a RelativeLayout in the layout XML.
        target.mLlPDetailComment = (RelativeLayout) finder.findRequiredView(source, R.id.ll_p_detail_comment, "field 'mLlPDetailComment'");

        target.mTvMysettingTagVersion = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_version, "field 'mTvMysettingTagVersion'");

        target.mLlPDetailTag = (RelativeLayout) finder.findRequiredView(source, R.id.ll_p_detail_tag, "field 'mLlPDetailTag'");

        target.mTvMysettingTagCommuni = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_communi, "field 'mTvMysettingTagCommuni'");

        target.mLlPDetailInfo = (RelativeLayout) finder.findRequiredView(source, R.id.ll_p_detail_info, "field 'mLlPDetailInfo'");

        target.mTvMysettingTagAdvice = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_advice, "field 'mTvMysettingTagAdvice'");

        target.mLlMysettingReply = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_reply, "field 'mLlMysettingReply'");

        target.mTvMysettingTagAboutme = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_aboutme, "field 'mTvMysettingTagAboutme'");

        target.mLlPDetailQuizHistory = (RelativeLayout) finder.findRequiredView(source, R.id.ll_p_detail_quiz_history, "field 'mLlPDetailQuizHistory'");

        target.mTvMysettingTagHelp = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_help, "field 'mTvMysettingTagHelp'");

        target.mTvMysettingTagAnnouce = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_annouce, "field 'mTvMysettingTagAnnouce'");

        target.mLlMysettingAgreement = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_agreement, "field 'mLlMysettingAgreement'");

        // This is the only Button cast in the list; the activity later attaches its logout
        // handling to it.
        target.mBtMysettingExit = (Button) finder.findRequiredView(source, R.id.bt_mysetting_exit, "field 'mBtMysettingExit'");

        target.mTvMysettingTagPassword = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_password, "field 'mTvMysettingTagPassword'");

        target.mLlMysettingPassword = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_password, "field 'mLlMysettingPassword'");

        target.mTvMysettingTagNormalProblem = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_normal_problem, "field 'mTvMysettingTagNormalProblem'");

        target.mLlMysettingNormalProblem = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_normal_problem, "field 'mLlMysettingNormalProblem'");

        target.mTvMysettingTagEcgGuide = (TextView) finder.findRequiredView(source, R.id.tv_mysetting_tag_ecg_guide, "field 'mTvMysettingTagEcgGuide'");

        target.mLlMysettingEcgGuide = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_ecg_guide, "field 'mLlMysettingEcgGuide'");

        // The three ToggleButton fields (tbSett, mTbMeasureSet, mTbVisitorSet) must be
        // ToggleButton widgets in the layout; the activity attaches checked-change listeners to
        // the last two.
        target.tbSett = (ToggleButton) finder.findRequiredView(source, R.id.tb_sett, "field 'tbSett'");

        target.tvSettVersion = (TextView) finder.findRequiredView(source, R.id.tv_sett_version, "field 'tvSettVersion'");

        target.mTvNewVersion = (TextView) finder.findRequiredView(source, R.id.tv_new_version, "field 'mTvNewVersion'");

        target.mLlCheckVersion = (RelativeLayout) finder.findRequiredView(source, R.id.ll_check_version, "field 'mLlCheckVersion'");

        target.mLlMysettingPlay = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mysetting_play, "field 'mLlMysettingPlay'");

        target.mTbMeasureSet = (ToggleButton) finder.findRequiredView(source, R.id.tb_measure_set, "field 'mTbMeasureSet'");

        target.mLlCamera = (RelativeLayout) finder.findRequiredView(source, R.id.ll_camera, "field 'mLlCamera'");

        target.mTbVisitorSet = (ToggleButton) finder.findRequiredView(source, R.id.tb_visitor_set, "field 'mTbVisitorSet'");

        target.mLlPDetailBt = (RelativeLayout) finder.findRequiredView(source, R.id.ll_p_detail_bt, "field 'mLlPDetailBt'");

        // This is the last binding; a view field added to the activity needs a line here and a
        // matching null in reset.
        target.mLlMeasureGuide = (RelativeLayout) finder.findRequiredView(source, R.id.ll_measure_guide, "field 'mLlMeasureGuide'");
      }

  /** Resets all the fields that were injected into {@link com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity} */
  public static void reset(com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity target) {

        // Nulls every field that inject assigned, in the same order, dropping the activity's
        // references to its widgets. After this, code in the activity that dereferences one of
        // these fields throws NullPointerException until inject runs again. The two lists must
        // stay identical, or a field will survive a reset or be left out of injection.
        target.mToolbarPatientDetail = null;

        target.mTvEcgPatientDetail = null;

        target.mRlMysettingToolbar = null;

        target.mTvMysettingTagCache = null;

        target.mTvMysettingCachesize = null;

        target.mLlPDetailComment = null;

        target.mTvMysettingTagVersion = null;

        target.mLlPDetailTag = null;

        target.mTvMysettingTagCommuni = null;

        target.mLlPDetailInfo = null;

        target.mTvMysettingTagAdvice = null;

        target.mLlMysettingReply = null;

        target.mTvMysettingTagAboutme = null;

        target.mLlPDetailQuizHistory = null;

        target.mTvMysettingTagHelp = null;

        target.mTvMysettingTagAnnouce = null;

        target.mLlMysettingAgreement = null;

        target.mBtMysettingExit = null;

        target.mTvMysettingTagPassword = null;

        target.mLlMysettingPassword = null;

        target.mTvMysettingTagNormalProblem = null;

        target.mLlMysettingNormalProblem = null;

        target.mTvMysettingTagEcgGuide = null;

        target.mLlMysettingEcgGuide = null;

        target.tbSett = null;

        target.tvSettVersion = null;

        target.mTvNewVersion = null;

        target.mLlCheckVersion = null;

        target.mLlMysettingPlay = null;

        target.mTbMeasureSet = null;

        target.mLlCamera = null;

        target.mTbVisitorSet = null;

        target.mLlPDetailBt = null;

        target.mLlMeasureGuide = null;
  }
}
