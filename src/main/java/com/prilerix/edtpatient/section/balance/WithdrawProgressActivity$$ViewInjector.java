/*
 * Generated ButterKnife binder for WithdrawProgressActivity. inject finds the title bar, a summary
 * row and three stage rows (success, in-progress, submitted) in the layout and assigns them to the
 * activity's fields. reset nulls the same fields in the same order.
 */
package com.prilerix.edtpatient.section.balance;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class WithdrawProgressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.balance.WithdrawProgressActivity target, Object source) {
    // The title bar id comes from the imported library R class, while every other lookup uses the
    // app's fully qualified R.
    target.mCtvTitle = ((CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'"));
    // These five lookups make up the summary row: style, time, amount, status text and a trailing
    // image.
    target.mTvDetailStyle = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_detail_style, "field 'mTvDetailStyle'"));
    target.mTvDetailTime = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_detail_time, "field 'mTvDetailTime'"));
    target.mTvDetailAmount = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_detail_amount, "field 'mTvDetailAmount'"));
    target.mTvDetailStatus = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_detail_status, "field 'mTvDetailStatus'"));
    target.mIvDetailMore = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_detail_more, "field 'mIvDetailMore'"));
    // Each stage block binds five views in the same pattern: a label, a date, a content text, an
    // icon and the enclosing RelativeLayout. This first block is the success stage.
    target.mTvProgressSuccess = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_success, "field 'mTvProgressSuccess'"));
    target.mTvProgressSuccessDate = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_success_date, "field 'mTvProgressSuccessDate'"));
    target.mTvProgressSuccessContent = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_success_content, "field 'mTvProgressSuccessContent'"));
    target.mIvIconSuccess = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_icon_success, "field 'mIvIconSuccess'"));
    target.mRlProgressSuccess = ((RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_progress_success, "field 'mRlProgressSuccess'"));
    // The in-progress stage follows the same five-view pattern.
    target.mTvProgressProgress = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_progress, "field 'mTvProgressProgress'"));
    target.mTvProgressProgressDate = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_progress_date, "field 'mTvProgressProgressDate'"));
    target.mTvProgressProgressContent = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_progress_content, "field 'mTvProgressProgressContent'"));
    target.mIvIconProgress = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_icon_progress, "field 'mIvIconProgress'"));
    // Assigned without a cast because the target field is declared as a plain View.
    target.mViewSuccessLine = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.view_success_line, "field 'mViewSuccessLine'");
    target.mRlProgressProgress = ((RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_progress_progress, "field 'mRlProgressProgress'"));
    // The submitted stage completes the third block of label, date, content, icon and container.
    target.mTvProgressSubmit = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_submit, "field 'mTvProgressSubmit'"));
    target.mTvProgressSubmitDate = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_submit_date, "field 'mTvProgressSubmitDate'"));
    target.mTvProgressSubmitContent = ((TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_progress_submit_content, "field 'mTvProgressSubmitContent'"));
    target.mIvIconSubmit = ((ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_icon_submit, "field 'mIvIconSubmit'"));
    // Any id missing from activity_withdraw_progress makes findRequiredView fail during onCreate,
    // naming the field in the quoted description.
    target.mRlProgressSubmit = ((RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_progress_submit, "field 'mRlProgressSubmit'"));
  }

  public static void reset(com.prilerix.edtpatient.section.balance.WithdrawProgressActivity target) {
    // Every field set by inject is cleared here, so the activity holds no view references once
    // ButterKnife unbinds it.
    target.mCtvTitle = null;
    target.mTvDetailStyle = null;
    target.mTvDetailTime = null;
    target.mTvDetailAmount = null;
    target.mTvDetailStatus = null;
    target.mIvDetailMore = null;
    target.mTvProgressSuccess = null;
    target.mTvProgressSuccessDate = null;
    target.mTvProgressSuccessContent = null;
    target.mIvIconSuccess = null;
    target.mRlProgressSuccess = null;
    target.mTvProgressProgress = null;
    target.mTvProgressProgressDate = null;
    target.mTvProgressProgressContent = null;
    target.mIvIconProgress = null;
    target.mViewSuccessLine = null;
    target.mRlProgressProgress = null;
    target.mTvProgressSubmit = null;
    target.mTvProgressSubmitDate = null;
    target.mTvProgressSubmitContent = null;
    target.mIvIconSubmit = null;
    target.mRlProgressSubmit = null;
  }
}
