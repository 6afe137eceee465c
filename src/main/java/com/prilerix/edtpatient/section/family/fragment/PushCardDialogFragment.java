/*
 * Shows a push notice about a card, built from a PushExtrasModel passed under the argument "push".
 * initData puts the alert text and an expiry line into the shared layout, or closes the dialog and
 * activity when no push data arrived. initView hides the avatar row and the date and relabels the
 * button. The button opens CardAndCouponsActivity and then closes everything.
 */
package com.prilerix.edtpatient.section.family.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.coupons.CardAndCouponsActivity;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DensityUtils;

public class PushCardDialogFragment extends BasePushDialogFragment {
    private PushExtrasModel pushData;

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle bundle = getArguments();
        if (bundle != null) {
            pushData = (PushExtrasModel) bundle.getSerializable("push");
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (pushData != null) {
            mTvContent.setText(pushData.getAlert());
            // getInfo is inserted into the push_dialog_card_expire_date format string to build the
            // expiry line.
            String end_time = String.format(getResources().getString(R.string.push_dialog_card_expire_date), pushData.getInfo());
            mTvExpireHint.setText(end_time);
        } else {
            dismiss();
            if (mContext != null) {
                mContext.finish();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that ClickUtils reports as too fast returns before anything starts or
                // closes.
                if (ClickUtils.isFastClick())
                    return;
                CardAndCouponsActivity.start(mContext, 1);
                // Unlike the family dialogs, this listener never checks shouldOpenFamilyList; it
                // only dismisses and then finishes the host.
                dismiss();
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        mLlIcon.setVisibility(View.GONE);
        mTvContentDate.setVisibility(View.GONE);
        mBtnClick.setText("立即查看");
        mIvTopBg.setImageResource(R.drawable.family_bg_five);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvContentHint.getLayoutParams();
        // The margins of 18, 36, 18 and 24 dp (left, top, right, bottom) are converted to pixels
        // and written into the existing params object in place.
        layoutParams.setMargins(DensityUtils.dpToPx(mContext, 18.0F), DensityUtils.dpToPx(mContext, 36.0F), DensityUtils.dpToPx(mContext, 18.0F), DensityUtils.dpToPx(mContext, 24.0F));
    }
}
