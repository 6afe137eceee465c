/*
 * Binds ViceBinderActivity's eleven view fields to views found by id in a source object, and
 * clears them again. inject resolves each id through the finder and casts the result to the
 * field's widget type. The title id comes from the easeui R class and every other id from the
 * app's R class. reset nulls all eleven fields so the activity keeps no view references after
 * unbinding.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViceBinderActivity$$ViewInjector {
  /**
   * An id that is not found in the source stops binding with an error naming the field from its
   * description string; any fields assigned before that point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.equipment.activity.ViceBinderActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mRvList = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rv_list, "field 'mRvList'");
    target.mTvEcgHistory = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_ecg_history, "field 'mTvEcgHistory'");
    target.mRlEcgHistory = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_ecg_history, "field 'mRlEcgHistory'");
    target.mTvChatHistory = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_chat_history, "field 'mTvChatHistory'");
    target.mRlChatHistory = (RelativeLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_chat_history, "field 'mRlChatHistory'");
    target.mRivBinderIcon = (RoundedImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.riv_binder_icon, "field 'mRivBinderIcon'");
    target.mTvBinderName = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_binder_name, "field 'mTvBinderName'");
    target.mTvBinderPhone = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_binder_phone, "field 'mTvBinderPhone'");
    target.mTvEndDate = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_end_date, "field 'mTvEndDate'");
    target.mTvBindDate = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_bind_date, "field 'mTvBindDate'");
  }

  /**
   * Must mirror inject field for field; a field added there but not here keeps its view referenced
   * after reset.
   */
  public static void reset(com.prilerix.edtpatient.section.equipment.activity.ViceBinderActivity target) {
    target.mCtvTitle = null;
    target.mRvList = null;
    target.mTvEcgHistory = null;
    target.mRlEcgHistory = null;
    target.mTvChatHistory = null;
    target.mRlChatHistory = null;
    target.mRivBinderIcon = null;
    target.mTvBinderName = null;
    target.mTvBinderPhone = null;
    target.mTvEndDate = null;
    target.mTvBindDate = null;
  }
}
