/*
 * Shows one guard plan, identified by the "id" intent extra, and lets the patient select it. The
 * start method packs the id, initIntent reads it into schemeId, and initData asks the presenter to
 * load that plan for the current user's huid. The presenter answers through showPlan, which fills
 * the views and sets the button's state. A click goes through NotificationChecker, then
 * submitPlan, and success arrives in showApplyResult. That method broadcasts OnRefreshGuardPlan
 * and closes the screen.
 */
package com.prilerix.edtpatient.section.scheme;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.scheme.presenter.SchemeSelectPresenter;
import com.prilerix.edtpatient.section.scheme.presenter.SchemeSelectView;
import com.prilerix.edtpatient.util.NotificationChecker;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.bean.patient.home.HomeBean;
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_common.view.CommonTitleView;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

/**
 * 守护方案详情，可选择该方案
 */
public class SchemeDetailActivity extends EhBase2Activity implements SchemeSelectView {


    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_scheme_bg)
    ImageView mIvSchemeBg;
    @InjectView(R.id.tv_scheme_title)
    TextView mTvSchemeTitle;
    @InjectView(R.id.tv_scheme_introduce)
    TextView mTvSchemeIntroduce;
    @InjectView(R.id.tv_scheme_second_title)
    TextView mTvSchemeSecondTitle;
    @InjectView(R.id.tv_scheme_unwell_measure_target_title)
    TextView mTvSchemeUnwellMeasureTargetTitle;
    @InjectView(R.id.tv_scheme_content)
    TextView mTvSchemeContent;
    @InjectView(R.id.btn_scheme_query)
    Button mBtnSchemeQuery;
    private SchemeSelectPresenter presenter;
    /**
     * Set in initIntent and read by both loadPlan and submitPlan, so it must be assigned before
     * initData runs.
     */
    private String schemeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scheme_detail;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new SchemeSelectPresenter(mContext);
        presenter.attachView(this);
        // The presenter is attached before loading, so the showPlan callback has a view to reach.
        presenter.loadPlan(mUser.getBean().getHuid(), schemeId);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        schemeId = getIntent().getStringExtra("id");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        mBtnSchemeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below KitKat this branch is skipped and the click has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The plan is selected only when this callback's onEnabled() is invoked, not
                    // directly on click.
                    NotificationChecker.check(mContext, new NotificationChecker.OnEnabledListener() {
                        @Override
                        public void onEnabled() {
                            presenter.submitPlan(mUser.getBean().getHuid(), schemeId);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView() {
        setFitSystemForTheme(false, "#01f9faff");
        StatusBarHelper.setStatusBarLightMode(mContext, true);
        // 标题栏下移状态栏的高度
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(mContext);
        RelativeLayout.LayoutParams lpCtvTitle = (RelativeLayout.LayoutParams) mCtvTitle.getLayoutParams();
        // Pushes the title bar down by the status bar height and leaves the other margins at zero.
        // The cast requires the title's parent to be a RelativeLayout.
        lpCtvTitle.setMargins(0, statusBarHeight, 0, 0);
    }

    /**
     * The "id" key must match the one initIntent reads.
     */
    public static void start(Context mContext, String mId) {
        Intent starter = new Intent(mContext, SchemeDetailActivity.class);
        starter.putExtra("id", mId);
        mContext.startActivity(starter);

    }

    @Override
    public void showApplyResult(PostOkModel postOkModel) {
        showToastMessage("选择成功！");
        // Subscribers such as SchemeIndexActivity.onEvent reload their plan lists on this event
        // before the screen closes.
        EventBus.getDefault().post(new OnRefreshGuardPlan());
        finish();
    }

    @Override
    public void showPlan(GuardPlanBean planBean) {
        // Empty or null fields leave the layout's default text in place instead of blanking it.
        if (!TextUtils.isEmpty(planBean.getName())) {
            mTvSchemeTitle.setText(planBean.getName());
        }
        if (!TextUtils.isEmpty(planBean.getBrief())) {
            mTvSchemeIntroduce.setText(planBean.getBrief());
        }
        if (!TextUtils.isEmpty(planBean.getDesc())) {
            // The description is HTML, so it is rendered as styled text rather than shown as raw
            // markup.
            Spanned source = Html.fromHtml(planBean.getDesc());
            mTvSchemeContent.setText(source);
        }
        String planText = String.format(getResources().getString(R.string.scheme_detail_plan), HomeBean.FREQUENCY.valueOf(planBean.getPlan_freq()).getContent(), planBean.getAction_amount() + "");
        mTvSchemeUnwellMeasureTargetTitle.setText(planText);
        // The formatted text is re-read and trimmed, so the span offsets count from the first
        // non-blank character.
        SpannableStringBuilder builder = new SpannableStringBuilder(mTvSchemeUnwellMeasureTargetTitle.getText().toString().trim());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, 33.0F));
        // The 33sp size covers index 2 up to, but not including, the last character. For a
        // 10-character string that is indices 2 through 8. The text needs at least three
        // characters, because at length 2 the end (1) falls before the start (2) and setSpan
        // throws.
        builder.setSpan(sizeSpan, 2, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSchemeUnwellMeasureTargetTitle.setText(builder);
        // The stored image path is resolved to a full path. The same gray shape shows while the
        // image loads and when it fails.
        DrawableTypeRequest requestBuilder = Glide.with(mContext).load(FilePathManager.getInstance().getFullPath(planBean.getImage()));
        requestBuilder.placeholder(R.drawable.shape_solid_gray_guard);
        requestBuilder.error(R.drawable.shape_solid_gray_guard);
        requestBuilder.into(mIvSchemeBg);
        // An active plan gets a gray, disabled "已选方案" button so it cannot be submitted again. Any
        // other plan gets a blue, enabled "选择方案" button.
        if (planBean.isIs_active()) {
            mBtnSchemeQuery.setText("已选方案");
            mBtnSchemeQuery.setBackground(getResources().getDrawable(R.drawable.shape_solid_cir_20_gray));
            mBtnSchemeQuery.setTextColor(getResources().getColor(R.color.black_light));
            mBtnSchemeQuery.setEnabled(false);
        } else {
            mBtnSchemeQuery.setText("选择方案");
            mBtnSchemeQuery.setBackground(getResources().getDrawable(R.drawable.shape_solid_cir_20_blue));
            mBtnSchemeQuery.setTextColor(getResources().getColor(R.color.white));
            mBtnSchemeQuery.setEnabled(true);
        }
    }
}
