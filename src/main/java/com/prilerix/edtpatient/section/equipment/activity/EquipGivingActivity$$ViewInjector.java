/*
 * Copies each of the eleven views of the giving screen from the layout onto the matching field of
 * EquipGivingActivity, and clears them again. inject looks up every id through the finder with
 * findRequiredView and passes a label naming the field that the view belongs to. reset sets the
 * same eleven fields back to null, so the activity stops holding the views.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EquipGivingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EquipGivingActivity target, Object source) {
    // The title bar id comes from the com.hyphenate.easeui R class, while every other id below
    // comes from com.prilerix.edtpatient.R. Both must exist in the layout the finder searches.
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mIvIcon = (ImageView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.iv_icon, "field 'mIvIcon'");
    // mTvTitle is bound to the id tv_give_title, not to a view with the id tv_title.
    target.mTvTitle = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_give_title, "field 'mTvTitle'");
    target.mTvRemainTimes = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_remain_times, "field 'mTvRemainTimes'");
    target.mTvGivingTimes = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_giving_times, "field 'mTvGivingTimes'");
    target.mEtGivingNum = (EditText) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_giving_num, "field 'mEtGivingNum'");
    target.mBtnGive = (Button) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.btn_give, "field 'mBtnGive'");
    target.mTvRecordTitle = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_record_title, "field 'mTvRecordTitle'");
    target.mRlRecord = (RecyclerView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.rl_record, "field 'mRlRecord'");
    target.mSrlRefresh = (SmartRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mTvNoData = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_no_data, "field 'mTvNoData'");
  }

  /**
   * Nulls the fields in the same order that inject fills them. After this, mSrlRefresh is null,
   * which is the case the activity's posted finishRefresh and finishLoadMore tasks check for.
   */
  public static void reset(EquipGivingActivity target) {
    target.mCtvTitle = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvRemainTimes = null;
    target.mTvGivingTimes = null;
    target.mEtGivingNum = null;
    target.mBtnGive = null;
    target.mTvRecordTitle = null;
    target.mRlRecord = null;
    target.mSrlRefresh = null;
    target.mTvNoData = null;
  }
}
