/*
 * Full-screen, three-step guide dialog shown over the ECG screen. initView shows step one and
 * blocks dismissal by outside taps; each tap on the parent layout hides the visible step and shows
 * the next, and the tap on step three closes the dialog. onStart stretches the window to the full
 * screen, and setStepTopMargin moves the result description down by a given height.
 */
package com.prilerix.edtpatient.section.ecg_override.fragment;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseDialogFragment;

public class GuideEcgUseFragment extends BaseDialogFragment {
    @InjectView(R.id.rl_step_one)
    RelativeLayout mRlStepOne;
    @InjectView(R.id.ll_step_two)
    RelativeLayout mLlStepTwo;
    @InjectView(R.id.ll_step_three)
    RelativeLayout mLlStepThree;
    @InjectView(R.id.rl_dialog_parent)
    RelativeLayout mRlDialogParent;
    @InjectView(R.id.ll_ecg_describe_result)
    LinearLayout mLlEcgDescribeResult;

    /**
     * 得到获取到的报告的位置，设置说明位置
     *
     * @param bottomHeight
     */
    public void setStepTopMargin(int bottomHeight) {
        // Returns early when the views are not yet injected, so a call made before the layout
        // exists has no effect.
        if (mLlEcgDescribeResult == null) {
            return;
        }
        try {
            // The cast requires the description to sit in a RelativeLayout; any failure is caught
            // and the margin stays unchanged. Only the top margin is set: 300 puts the description
            // 300 px below the parent's top.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlEcgDescribeResult.getLayoutParams();
            params.setMargins(0, bottomHeight, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mRlDialogParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are checked in order, so only the first visible one advances; if none is
                // visible, the tap does nothing.
                if (mRlStepOne.getVisibility() == View.VISIBLE) {
                    mRlStepOne.setVisibility(View.GONE);
                    mLlStepTwo.setVisibility(View.VISIBLE);
                } else if (mLlStepTwo.getVisibility() == View.VISIBLE) {
                    mLlStepTwo.setVisibility(View.GONE);
                    mLlStepThree.setVisibility(View.VISIBLE);
                } else if (mLlStepThree.getVisibility() == View.VISIBLE) {
                    mLlStepThree.setVisibility(View.GONE);
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_ecg_use;
    }

    @Override
    public void initView() {
        super.initView();
        getDialog().setCanceledOnTouchOutside(false);
        mRlStepOne.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addAnimations() {
        //不设置动画
    }

    @Override
    public void onStart() {
        super.onStart();
        //使dialog充满全屏
        try {
            // Any exception here, such as a missing dialog or window, is caught and the dialog
            // keeps its default size.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
