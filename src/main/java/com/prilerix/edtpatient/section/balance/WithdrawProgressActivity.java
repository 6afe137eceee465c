/*
 * Detail screen for one order, opened from AccountDetailActivity with the order passed in the
 * intent under the key "order". onCreate inflates the layout, binds the views through the
 * generated injector, routes the title bar's back arrow to onBackPressed and reads the order back
 * out of the intent. The views cover a summary row and three stage rows: submitted, in progress
 * and success.
 */
package com.prilerix.edtpatient.section.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.hyphenate.easeui.R;

public class WithdrawProgressActivity extends EhcapBaseActivity implements CommonTitleView.OnBackClickListener {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    /**
     * These summary fields share their ids with the row layout used by AccountDetailAdapter, but
     * here they are bound from the activity's own layout.
     */
    @InjectView(com.prilerix.edtpatient.R.id.tv_detail_style)
    TextView mTvDetailStyle;
    @InjectView(com.prilerix.edtpatient.R.id.tv_detail_time)
    TextView mTvDetailTime;
    @InjectView(com.prilerix.edtpatient.R.id.tv_detail_amount)
    TextView mTvDetailAmount;
    @InjectView(com.prilerix.edtpatient.R.id.tv_detail_status)
    TextView mTvDetailStatus;
    @InjectView(com.prilerix.edtpatient.R.id.iv_detail_more)
    ImageView mIvDetailMore;
    /**
     * Each stage group binds a label, date, content text, icon and enclosing RelativeLayout.
     * Success is listed first, then in progress, then submitted.
     */
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_success)
    TextView mTvProgressSuccess;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_success_date)
    TextView mTvProgressSuccessDate;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_success_content)
    TextView mTvProgressSuccessContent;
    @InjectView(com.prilerix.edtpatient.R.id.iv_icon_success)
    ImageView mIvIconSuccess;
    @InjectView(com.prilerix.edtpatient.R.id.rl_progress_success)
    RelativeLayout mRlProgressSuccess;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_progress)
    TextView mTvProgressProgress;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_progress_date)
    TextView mTvProgressProgressDate;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_progress_content)
    TextView mTvProgressProgressContent;
    @InjectView(com.prilerix.edtpatient.R.id.iv_icon_progress)
    ImageView mIvIconProgress;
    /**
     * Declared as a plain View, so the injector assigns it without a cast.
     */
    @InjectView(com.prilerix.edtpatient.R.id.view_success_line)
    View mViewSuccessLine;
    @InjectView(com.prilerix.edtpatient.R.id.rl_progress_progress)
    RelativeLayout mRlProgressProgress;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_submit)
    TextView mTvProgressSubmit;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_submit_date)
    TextView mTvProgressSubmitDate;
    @InjectView(com.prilerix.edtpatient.R.id.tv_progress_submit_content)
    TextView mTvProgressSubmitContent;
    @InjectView(com.prilerix.edtpatient.R.id.iv_icon_submit)
    ImageView mIvIconSubmit;
    @InjectView(com.prilerix.edtpatient.R.id.rl_progress_submit)
    RelativeLayout mRlProgressSubmit;

    /**
     * The key "order" has to match the one initData reads. The item travels as an intent extra, so
     * it is copied into the new activity rather than shared.
     */
    public static void start(Context context, OrderRespModel item) {
        Intent intent = new Intent(context, WithdrawProgressActivity.class);
        intent.putExtra("order", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected only after this layout is set, because injection looks the ids up in
        // it.
        setContentView(com.prilerix.edtpatient.R.layout.activity_withdraw_progress);
        ButterKnife.inject(this);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // getSerializableExtra is used with the same "order" key that start writes. A missing
        // extra yields null, and an extra of another type fails the cast.
        OrderRespModel order = (OrderRespModel) intent.getSerializableExtra("order");
    }

    private void initListener() {
        // The activity itself implements the back-click callback, so no extra listener object is
        // needed.
        mCtvTitle.setOnBackClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }
}
