/*
 * Binds the RecordFragment's view fields to views in its inflated layout, and clears them again.
 * inject looks up each view by id through ButterKnife's Finder and casts it to the field's type.
 * reset sets the same sixteen fields back to null. After reset, only the fragment's null checks on
 * fields such as mDemoview, mTvXin and mCdvTime stop late callbacks from using a cleared view.
 */
package com.prilerix.ecg.fragment;

import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.ecg.ui.xindian.DrawQrsView;
import com.prilerix.ecg.widget.CountDownView;
import com.prilerix.edtpatient.R;

public class RecordFragment$$ViewInjector {
    /**
     * findRequiredView throws when source has no view with the id, naming the field from the last
     * argument in the error. Every view listed here must therefore exist in the layout. Each cast
     * fails with ClassCastException if the view has another type.
     */
    public static void inject(ButterKnife.Finder finder, final com.prilerix.ecg.fragment.RecordFragment target, Object source) {
        // The wave view's id is given as a literal value rather than through an R class.
        target.mDemoview = (DrawQrsView) finder.findRequiredView(source, 2131296553, "field 'mDemoview'");
        // The unqualified R here is com.prilerix.edtpatient.R. Ids from com.prilerix.ecg.R are written out
        // in full, matching the fragment's annotations.
        target.mSignalTv = (TextView) finder.findRequiredView(source, R.id.signal_tv, "field 'mSignalTv'");
        target.mSignalImg = (ImageView) finder.findRequiredView(source, R.id.signal_img, "field 'mSignalImg'");
        target.mCdvTime = (CountDownView) finder.findRequiredView(source, com.prilerix.ecg.R.id.cdv_time, "field 'mCdvTime'");
        target.mImgXin = (ImageView) finder.findRequiredView(source, com.prilerix.ecg.R.id.img_xin, "field 'mImgXin'");
        target.mTvXin = (TextView) finder.findRequiredView(source, R.id.tv_xin, "field 'mTvXin'");
        target.mTvEcgLimitReached = (TextView) finder.findRequiredView(source, com.prilerix.ecg.R.id.tv_ecg_limit_reached, "field 'mTvEcgLimitReached'");
        target.mImageHands = (ImageView) finder.findRequiredView(source, com.prilerix.ecg.R.id.imageHands, "field 'mImageHands'");
        target.mRlInfo = (RelativeLayout) finder.findRequiredView(source, com.prilerix.ecg.R.id.rl_info, "field 'mRlInfo'");
        target.mCvNfcSet = (CardView) finder.findRequiredView(source, com.prilerix.ecg.R.id.cv_nfc_set, "field 'mCvNfcSet'");
        target.mCvAudioSet = (CardView) finder.findRequiredView(source, com.prilerix.ecg.R.id.cv_audio_set, "field 'mCvAudioSet'");
        target.mTvNfcSet = (TextView) finder.findRequiredView(source, com.prilerix.ecg.R.id.tv_nfc_set, "field 'mTvNfcSet'");
        target.mTvAudioSet = (TextView) finder.findRequiredView(source, com.prilerix.ecg.R.id.tv_audio_set, "field 'mTvAudioSet'");
        target.mBtnGrantPermission = (Button) finder.findRequiredView(source, com.prilerix.ecg.R.id.btn_grant_permission, "field 'mBtnGrantPermission'");
        target.mLlElectrical = (LinearLayout) finder.findRequiredView(source, com.prilerix.ecg.R.id.ll_electrical, "field 'mLlElectrical'");
        target.mTvMeasureHint = (TextView) finder.findRequiredView(source, com.prilerix.ecg.R.id.tv_measure_hint, "field 'mTvMeasureHint'");
    }

    /**
     * Touches only the fields and not the views, so listeners attached in initListener are left on
     * the views themselves.
     */
    public static void reset(com.prilerix.ecg.fragment.RecordFragment target) {
        target.mDemoview = null;
        target.mSignalTv = null;
        target.mSignalImg = null;
        target.mCdvTime = null;
        target.mImgXin = null;
        target.mTvXin = null;
        target.mTvEcgLimitReached = null;
        target.mImageHands = null;
        target.mRlInfo = null;
        target.mCvNfcSet = null;
        target.mCvAudioSet = null;
        target.mTvNfcSet = null;
        target.mTvAudioSet = null;
        target.mBtnGrantPermission = null;
        target.mLlElectrical = null;
        target.mTvMeasureHint = null;
    }
}
