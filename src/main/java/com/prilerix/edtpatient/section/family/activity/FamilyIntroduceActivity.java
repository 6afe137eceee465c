/*
 * Shows an introduction screen for the family feature and leads the user on to the QR-share
 * screen. getLayoutId names the layout. initView styles the injected views with drawables built in
 * code, and initListener wires the title bar and the share button. Both methods dereference the
 * injected fields, so injection must happen before either runs.
 */
package com.prilerix.edtpatient.section.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.view.CommonTitleView;

public class FamilyIntroduceActivity extends EhBaseActivity {

    /**
     * FamilyIntroduceActivity$$ViewInjector assigns these package-private fields directly, and
     * each ID must exist in the layout or the required-view lookup fails.
     */
    @InjectView(R.id.iv_background)
    ImageView mIvBackground;
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_content_title)
    TextView mTvContentTitle;
    @InjectView(R.id.tv_content_one)
    TextView mTvContentOne;
    @InjectView(R.id.tv_content_two)
    TextView mTvContentTwo;
    @InjectView(R.id.btn_goto_share)
    Button mBtnGotoShare;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_introduce;
    }

    @Override
    public void initView() {
        super.initView();
        setMaimFitSystemForTheme();

        // Push the title view below the status bar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCtvTitle.getLayoutParams();
        // The top margin equals the status bar height read at runtime, and the other margins are
        // zeroed. The params object is changed in place, so the margin takes effect on the title's
        // next layout pass.
        layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(mContext), 0, 0);

        // Underline bar drawn beneath the content title, pulled up by a negative padding
        GradientDrawable gradientDrawable = new GradientDrawable();
        // setSize gives the drawable an intrinsic size of 120 by 8 dp in pixels.
        // setCompoundDrawablesWithIntrinsicBounds uses that size as the bounds, so without it the
        // bar would not get a visible size.
        gradientDrawable.setSize(DensityUtils.dip2px(mContext, 120.0F), DensityUtils.dip2px(mContext, 8.0F));
        gradientDrawable.setColor(Color.parseColor("#bcc6ff"));
        mTvContentTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gradientDrawable);
        // At a density of 2 the padding is -10 px, so the bar sits 10 px higher and overlaps the
        // bottom of the title text.
        mTvContentTitle.setCompoundDrawablePadding(-DensityUtils.dip2px(mContext, 5.0F));

        // Small round bullet in front of each content line
        GradientDrawable bulletDrawable = new GradientDrawable();
        bulletDrawable.setShape(GradientDrawable.OVAL);
        bulletDrawable.setSize(DensityUtils.dip2px(mContext, 4.0F), DensityUtils.dip2px(mContext, 4.0F));
        bulletDrawable.setColor(Color.parseColor("#8d9eff"));
        // The same bulletDrawable instance is set on both content lines, so a later change to its
        // colour or size shows on both.
        mTvContentOne.setCompoundDrawablesWithIntrinsicBounds(bulletDrawable, null, null, null);
        mTvContentOne.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 5.0F));
        mTvContentTwo.setCompoundDrawablesWithIntrinsicBounds(bulletDrawable, null, null, null);
        mTvContentTwo.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 5.0F));
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // The back arrow goes through onBackPressed, while the right-hand action calls
                // finish directly.
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                FamilyIntroduceActivity.this.finish();
            }
        });
        mBtnGotoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyQrShareActivity.launch(mContext);
                // Finishing after the launch removes this screen from the back stack, so going
                // back from the QR screen does not return here.
                finish();
            }
        });
    }

    public static void launch(Context context) {
        // This is an explicit Intent with no extras, because the screen reads no input.
        context.startActivity(new Intent(context, FamilyIntroduceActivity.class));
    }

}
