/*
 * Binds each view field of EcgListAdatper.MyViewHolder to the view with the matching id inside the
 * given source, using ButterKnife's Finder, and clears those fields again in reset. The holder's
 * constructor runs inject, so each field is set before bindItem runs. Every lookup is required, so
 * the item_ecg_list layout must contain all of these ids.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.support.v7.widget.CardView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class EcgListAdatper$MyViewHolder$$ViewInjector
{
    /**
     * Each findRequiredView call gets the field description as its last argument, which
     * ButterKnife uses when a required id cannot be found. The casts must match the widget types
     * in the layout, or Java throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, EcgListAdatper.MyViewHolder target, Object source)
    {
        // mViewTop is declared as a plain View, so it needs no cast.
        target.mViewTop = finder.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        target.mCbEcgSelect = (CheckBox) finder.findRequiredView(source, R.id.cb_ecg_select, "field 'mCbEcgSelect'");
        target.mIvEcgHistoryheader = (LinearLayout) finder.findRequiredView(source, R.id.iv_ecg_historyheader, "field 'mIvEcgHistoryheader'");
        target.ivThumb = (ImageView) finder.findRequiredView(source, R.id.iv_ecghistory_thumb, "field 'ivThumb'");
        target.bpm = (TextView) finder.findRequiredView(source, R.id.tv_item_ecghistory_bpm, "field 'bpm'");
        target.tvReadState = (TextView) finder.findRequiredView(source, R.id.tv_item_ecghistory_read_state, "field 'tvReadState'");
        target.mRlEcgItemContainer = (LinearLayout) finder.findRequiredView(source, R.id.rl_ecg_item_container, "field 'mRlEcgItemContainer'");
        target.tvIdentity = (TextView) finder.findRequiredView(source, R.id.tv_item_identity, "field 'tvIdentity'");
        target.state = (TextView) finder.findRequiredView(source, R.id.tv_item_ecghistory_state, "field 'state'");
        target.llBg = (LinearLayout) finder.findRequiredView(source, R.id.ll_lable_bg, "field 'llBg'");
        target.mTvEcgitemDate = (TextView) finder.findRequiredView(source, R.id.tv_ecgitem_date, "field 'mTvEcgitemDate'");
        target.mIvChat = (ImageView) finder.findRequiredView(source, R.id.iv_item_ecg_chat, "field 'mIvChat'");
        target.mTvUser = (TextView) finder.findRequiredView(source, R.id.tv_item_user, "field 'mTvUser'");
        target.mTvLabelData = (TextView) finder.findRequiredView(source, R.id.tv_label_date, "field 'mTvLabelData'");
        target.mLlItemEcgLabel = (LinearLayout) finder.findRequiredView(source, R.id.ll_item_ecg_label, "field 'mLlItemEcgLabel'");
        target.mCuItemEcg = (CardView) finder.findRequiredView(source, R.id.cv_item_ecg, "field 'mCuItemEcg'");
        target.mTvStatistical = (TextView) finder.findRequiredView(source, R.id.tv_ecgitem_statistical, "field 'mTvStatistical'");
    }

    /**
     * Sets every injected field back to null, so the holder stops referring to the inflated views.
     */
    public static void reset(EcgListAdatper.MyViewHolder target)
    {
        target.mViewTop = null;
        target.mCbEcgSelect = null;
        target.mIvEcgHistoryheader = null;
        target.ivThumb = null;
        target.bpm = null;
        target.tvReadState = null;
        target.mRlEcgItemContainer = null;
        target.tvIdentity = null;
        target.state = null;
        target.llBg = null;
        target.mTvEcgitemDate = null;
        target.mIvChat = null;
        target.mTvUser = null;
        target.mTvLabelData = null;
        target.mLlItemEcgLabel = null;
        target.mCuItemEcg = null;
        target.mTvStatistical = null;
    }
}
