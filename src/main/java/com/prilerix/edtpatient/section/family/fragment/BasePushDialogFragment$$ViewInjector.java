/*
 * Binds each annotated view field of a BasePushDialogFragment to the matching view found in
 * source, and clears those fields again. inject looks up twelve ids in turn, casts each result to
 * the field's declared type and stores it. reset sets the same twelve fields back to null. Both
 * methods must stay in step with the fragment's @InjectView fields, so a field added there needs a
 * lookup here and a null here.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BasePushDialogFragment$$ViewInjector {
  /**
   * findRequiredView throws an exception quoting the field description when an id is missing from
   * source, so the inflated layout must contain all twelve ids. A view of a different class fails
   * at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final BasePushDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'mIvTopBg'");
    target.mIvTopBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.riv_other_icon, "field 'mRivOtherIcon'");
    target.mRivOtherIcon = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.riv_user_icon, "field 'mRivUserIcon'");
    target.mRivUserIcon = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.ll_icon, "field 'mLlIcon'");
    target.mLlIcon = (LinearLayout) view;
    view = finder.findRequiredView(source, com.hyphenate.easeui.R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content_hint, "field 'mTvContentHint'");
    target.mTvContentHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content_date, "field 'mTvContentDate'");
    target.mTvContentDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.cv_content, "field 'mCvContent'");
    target.mCvContent = (CardView) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_middle, "field 'mIvMiddle'");
    target.mIvMiddle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_click, "field 'mBtnClick'");
    target.mBtnClick = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_expire_hint, "field 'mTvExpireHint'");
    target.mTvExpireHint = (TextView) view;
  }

  /**
   * After this call, any use of these fields through the target sees null.
   */
  public static void reset(BasePushDialogFragment target) {
    target.mIvTopBg = null;
    target.mRivOtherIcon = null;
    target.mRivUserIcon = null;
    target.mLlIcon = null;
    target.mTvContent = null;
    target.mTvContentHint = null;
    target.mTvContentDate = null;
    target.mCvContent = null;
    target.mIvClose = null;
    target.mIvMiddle = null;
    target.mBtnClick = null;
    target.mTvExpireHint = null;
  }
}
