/*
 * Base class shared by the family section's push dialogs. It holds the views of one common layout,
 * which subclasses fill, hide or relabel, and it supplies the close behaviour they all inherit.
 * Closing dismisses the dialog, may start a list form of FamilyDialogActivity, and then finishes
 * the host activity. Back and outside touches cannot cancel the dialog, so only a click handler
 * closes it. On dismissal the fragment takes itself out of the host's fragments list.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseDialogFragment;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BasePushDialogFragment extends BaseDialogFragment {
    @InjectView(R.id.iv_top_bg)
    ImageView mIvTopBg;
    @InjectView(R.id.riv_other_icon)
    RoundedImageView mRivOtherIcon;
    @InjectView(R.id.riv_user_icon)
    RoundedImageView mRivUserIcon;
    @InjectView(R.id.ll_icon)
    LinearLayout mLlIcon;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_content_hint)
    TextView mTvContentHint;
    @InjectView(R.id.tv_content_date)
    TextView mTvContentDate;
    @InjectView(R.id.cv_content)
    CardView mCvContent;
    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.iv_middle)
    ImageView mIvMiddle;
    @InjectView(R.id.btn_click)
    Button mBtnClick;
    @InjectView(R.id.tv_expire_hint)
    TextView mTvExpireHint;

    /**
     * True only when all three hold: the host is a FamilyDialogActivity, that activity's fromList
     * flag is set, and BaseMainActivity.pendingPushMessages is not null. Any other host gives
     * false.
     */
    public boolean shouldOpenFamilyList() {
        return mContext instanceof FamilyDialogActivity
                && ((FamilyDialogActivity) mContext).fromList
                && BaseMainActivity.pendingPushMessages != null;
    }

    /**
     * Starts a fresh FamilyDialogActivity with the extra isList set to true. Both callers shown
     * run it before finishing the current host.
     */
    public void openFamilyList() {
        Intent intent = new Intent(mContext, FamilyDialogActivity.class);
        intent.putExtra("isList", true);
        startActivity(intent);
    }

    @Override
    public void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the list activity is started while mContext is still alive,
                // and only then is the host finished.
                dismiss();
                if (shouldOpenFamilyList())
                    openFamilyList();
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mContext instanceof FamilyDialogActivity) {
            List<BaseDialogFragment> fragments = ((FamilyDialogActivity) mContext).fragments;
            if (fragments != null) {
                if (fragments.contains(this)) {
                    fragments.remove(this);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_encourage;
    }

    @Override
    public int setDialogAnimationStyle() {
        return R.style.DialogFragmentStyle;
    }
}
