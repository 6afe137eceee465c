/*
 * Binds the ECG list screen's annotated view fields to their layout views by resource id, and
 * clears them again. inject looks up each id through the finder, casts the view to the field's
 * type and assigns it to the target. reset sets the same thirteen fields back to null. Every
 * lookup uses findRequiredView, so a layout that lacks any of these ids makes injection fail, and
 * the quoted string names the field in that failure.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

// Generated code from Butter Knife. Do not modify!
public class EcgListActivity$$ViewInjector {
  /**
   * Must run only once source holds the inflated activity layout, because every id here is
   * required rather than optional.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.ecg_override.activity.EcgListActivity target, Object source) {
    target.mTvName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mIvIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvRightIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_right_icon, "field 'mIvRightIcon'");
    target.mToolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mRvList = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mSrlRefresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mLlSelectEcg = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_select_ecg, "field 'mLlSelectEcg'");
    target.mRbAbnormal = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rb_abnormal, "field 'mRbAbnormal'");
    target.mRbRead = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rb_read, "field 'mRbRead'");
    target.mRbAll = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rb_all, "field 'mRbAll'");
    target.mRivEcgMessage = (com.makeramen.roundedimageview.RoundedImageView) finder.findRequiredView(source, R.id.riv_ecg_message, "field 'mRivEcgMessage'");
    target.mRlEcgMessage = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_ecg_message, "field 'mRlEcgMessage'");
    target.mRlLabel = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_label, "field 'mRlLabel'");
  }

  /**
   * Drops the target's references to all thirteen views so they are no longer held after the
   * layout is gone; any later use of these fields sees null.
   */
  public static void reset(com.prilerix.edtpatient.section.ecg_override.activity.EcgListActivity target) {
    target.mTvName = null;
    target.mIvIcon = null;
    target.mIvRightIcon = null;
    target.mToolbar = null;
    target.mRvList = null;
    target.mSrlRefresh = null;
    target.mLlSelectEcg = null;
    target.mRbAbnormal = null;
    target.mRbRead = null;
    target.mRbAll = null;
    target.mRivEcgMessage = null;
    target.mRlEcgMessage = null;
    target.mRlLabel = null;
  }
}
