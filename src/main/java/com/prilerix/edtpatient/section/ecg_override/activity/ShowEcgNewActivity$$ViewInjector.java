/*
 * Binds the views of the ECG detail screen into ShowEcgNewActivity's package-visible fields, and
 * unbinds them again. inject looks up each view by its layout id through the ButterKnife finder,
 * casts it to the field's declared type and stores it on the target. reset sets those same fields
 * back to null, in the same order. inject must run once the layout holding these ids is present in
 * the source, because every lookup is a required one. reset should follow only when the activity
 * no longer touches its views, since any later access would find null.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.MyPDFView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;

public class ShowEcgNewActivity$$ViewInjector {
  /**
   * Every lookup here is required: when an id is absent from source, the finder fails instead of
   * leaving the field null, and the quoted string naming the target field identifies the binding
   * in that failure. A view whose class differs from the cast type, such as a TextView where a
   * CheckBox is expected, throws ClassCastException at this cast rather than later in the
   * activity. Fields are assigned directly from this class, so they cannot be private in the
   * activity.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity target, Object source) {
    // The activity later sizes this view from the screen width, recycles it and loads the ECG PDF
    // file into it.
    target.mPdfview = (com.prilerix.framework_common.view.MyPDFView) finder.findRequiredView(source, R.id.pdfview, "field 'mPdfview'");
    target.mPbPdf = (ProgressBar) finder.findRequiredView(source, R.id.pb_pdf, "field 'mPbPdf'");
    target.mRlPdf = (RelativeLayout) finder.findRequiredView(source, R.id.rl_pdf, "field 'mRlPdf'");
    target.mTvUnInputDescribe = (TextView) finder.findRequiredView(source, R.id.tv_un_input_describe, "field 'mTvUnInputDescribe'");
    target.mTvUnInputSpeech = (TextView) finder.findRequiredView(source, R.id.tv_un_input_speech, "field 'mTvUnInputSpeech'");
    target.mLlEcgDescribeUnInput = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_describe_un_input, "field 'mLlEcgDescribeUnInput'");
    target.mCbEcgNormal = (CheckBox) finder.findRequiredView(source, R.id.cb_ecg_normal, "field 'mCbEcgNormal'");
    target.mCbEcgTightness = (CheckBox) finder.findRequiredView(source, R.id.cb_ecg_tightness, "field 'mCbEcgTightness'");
    target.mCbEcgStethalgia = (CheckBox) finder.findRequiredView(source, R.id.cb_ecg_stethalgia, "field 'mCbEcgStethalgia'");
    target.mCbEcgNervous = (CheckBox) finder.findRequiredView(source, R.id.cb_ecg_nervous, "field 'mCbEcgNervous'");
    target.mLlEcgList = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_list, "field 'mLlEcgList'");
    // Cast to EditText because the activity writes the user's typed description into this view and
    // reads it back when building the note, so the layout view at this id must be editable.
    target.mTvShowectDes = (EditText) finder.findRequiredView(source, R.id.tv_showect_des, "field 'mTvShowectDes'");
    target.mTvNoEcgDes = (TextView) finder.findRequiredView(source, R.id.tv_no_ecg_des, "field 'mTvNoEcgDes'");
    target.mTvInputtingSpeech = (TextView) finder.findRequiredView(source, R.id.tv_inputting_speech, "field 'mTvInputtingSpeech'");
    target.mRlEcgDescribe = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ecg_describe, "field 'mRlEcgDescribe'");
    target.mLlEcgDescribeInputting = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_describe_inputting, "field 'mLlEcgDescribeInputting'");
    target.mTvInputDescribe = (TextView) finder.findRequiredView(source, R.id.tv_input_describe, "field 'mTvInputDescribe'");
    target.mTvInputEcgDesDate = (TextView) finder.findRequiredView(source, R.id.tv_input_ecg_des_date, "field 'mTvInputEcgDesDate'");
    target.mLlEcgDescribeInput = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_describe_input, "field 'mLlEcgDescribeInput'");
    target.mTvEcgDetailBpm = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_bpm, "field 'mTvEcgDetailBpm'");
    target.mTvEcgDetailHint = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_hint, "field 'mTvEcgDetailHint'");
    target.mTvEcgDetailMeasureTime = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_measure_time, "field 'mTvEcgDetailMeasureTime'");
    target.mLlEcgDetailUnread = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_detail_unread, "field 'mLlEcgDetailUnread'");
    target.mRivIcon = (RoundedImageView) finder.findRequiredView(source, R.id.riv_icon, "field 'mRivIcon'");
    target.mTvDoctorName = (TextView) finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
    target.mTvApartment = (TextView) finder.findRequiredView(source, R.id.tv_apartment, "field 'mTvApartment'");
    target.mTvHospital = (TextView) finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mFlowShowecg = (FlowLayout) finder.findRequiredView(source, R.id.flow_showecg, "field 'mFlowShowecg'");
    target.mTvShowecgDescribe = (TextView) finder.findRequiredView(source, R.id.tv_showecg_describe, "field 'mTvShowecgDescribe'");
    target.mIvEcgDetailChat = (ImageView) finder.findRequiredView(source, R.id.iv_ecg_detail_chat, "field 'mIvEcgDetailChat'");
    target.mTvShowecgTime = (TextView) finder.findRequiredView(source, R.id.tv_showecg_time, "field 'mTvShowecgTime'");
    target.mLlEcgDetailRead = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_detail_read, "field 'mLlEcgDetailRead'");
    target.mTvEcgDetailReadType = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_read_type, "field 'mTvEcgDetailReadType'");
    // This scroll container's offset drives both the PDF parallax and the first-layout auto scroll
    // in the activity.
    target.mSvParent = (NestedScrollView) finder.findRequiredView(source, R.id.sv_parent, "field 'mSvParent'");
    target.mBtnMeasureAgain = (Button) finder.findRequiredView(source, R.id.btn_measure_again, "field 'mBtnMeasureAgain'");
    target.mBtnUnreadButton = (Button) finder.findRequiredView(source, R.id.btn_unread_button, "field 'mBtnUnreadButton'");
    target.mLlEcgDetailButtonUnread = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_detail_button_unread, "field 'mLlEcgDetailButtonUnread'");
    target.mLlEcgDetailButtonReading = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_detail_button_reading, "field 'mLlEcgDetailButtonReading'");
    // Bound as a Button. The activity routes clicks on it to the same consult-chat lookup as the
    // chat icon.
    target.mTvEcgAsk = (Button) finder.findRequiredView(source, R.id.tv_ecg_ask, "field 'mTvEcgAsk'");
    target.mLlEcgDetailButtonRead = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_detail_button_read, "field 'mLlEcgDetailButtonRead'");
    target.mToolbarEcgDetail = (Toolbar) finder.findRequiredView(source, R.id.toolbar_ecg_detail, "field 'mToolbarEcgDetail'");
    target.mLlEcgDescribeResult = (LinearLayout) finder.findRequiredView(source, R.id.ll_ecg_describe_result, "field 'mLlEcgDescribeResult'");
    target.mTvEcgDetailReadBpm = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_read_bpm, "field 'mTvEcgDetailReadBpm'");
    target.mTvEcgDetailResult = (TextView) finder.findRequiredView(source, R.id.tv_ecg_detail_result, "field 'mTvEcgDetailResult'");
    target.mIvEcgDetailIcon = (ImageView) finder.findRequiredView(source, R.id.iv_ecg_detail_icon, "field 'mIvEcgDetailIcon'");
  }

  /**
   * Clears every reference inject assigned, so the activity holds no views from this layout
   * afterwards. Calling inject again rebinds them. A second reset is harmless because it only
   * writes null.
   */
  public static void reset(com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity target) {
    target.mPdfview = null;
    target.mPbPdf = null;
    target.mRlPdf = null;
    target.mTvUnInputDescribe = null;
    target.mTvUnInputSpeech = null;
    target.mLlEcgDescribeUnInput = null;
    target.mCbEcgNormal = null;
    target.mCbEcgTightness = null;
    target.mCbEcgStethalgia = null;
    target.mCbEcgNervous = null;
    target.mLlEcgList = null;
    target.mTvShowectDes = null;
    target.mTvNoEcgDes = null;
    target.mTvInputtingSpeech = null;
    target.mRlEcgDescribe = null;
    target.mLlEcgDescribeInputting = null;
    target.mTvInputDescribe = null;
    target.mTvInputEcgDesDate = null;
    target.mLlEcgDescribeInput = null;
    target.mTvEcgDetailBpm = null;
    target.mTvEcgDetailHint = null;
    target.mTvEcgDetailMeasureTime = null;
    target.mLlEcgDetailUnread = null;
    target.mRivIcon = null;
    target.mTvDoctorName = null;
    target.mTvApartment = null;
    target.mTvHospital = null;
    target.mFlowShowecg = null;
    target.mTvShowecgDescribe = null;
    target.mIvEcgDetailChat = null;
    target.mTvShowecgTime = null;
    target.mLlEcgDetailRead = null;
    target.mTvEcgDetailReadType = null;
    target.mSvParent = null;
    target.mBtnMeasureAgain = null;
    target.mBtnUnreadButton = null;
    target.mLlEcgDetailButtonUnread = null;
    target.mLlEcgDetailButtonReading = null;
    target.mTvEcgAsk = null;
    target.mLlEcgDetailButtonRead = null;
    target.mToolbarEcgDetail = null;
    target.mLlEcgDescribeResult = null;
    target.mTvEcgDetailReadBpm = null;
    target.mTvEcgDetailResult = null;
    target.mIvEcgDetailIcon = null;
  }
}
