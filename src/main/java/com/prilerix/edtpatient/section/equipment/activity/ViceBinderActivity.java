/*
 * Shows a card holder's details page with links to ECG history and chat history, titled for either
 * the main card or the sub card. initIntent reads the isHost flag, and initView then uses it to
 * pick the title and creates the adapter for a non-scrolling list. Tapping the ECG row routes to
 * the ECG list for the huid taken from mUser's bean. Tapping the chat row opens
 * BinderConsultActivity.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.chat.activity.BinderConsultActivity;
import com.prilerix.edtpatient.section.equipment.adapter.CardRightAdapter;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.view.CommonTitleView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViceBinderActivity extends EhBaseActivity
        implements CommonTitleView.OnBackClickListener, View.OnClickListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.tv_ecg_history)
    TextView mTvEcgHistory;
    @InjectView(R.id.rl_ecg_history)
    RelativeLayout mRlEcgHistory;
    @InjectView(R.id.tv_chat_history)
    TextView mTvChatHistory;
    @InjectView(R.id.rl_chat_history)
    RelativeLayout mRlChatHistory;
    @InjectView(R.id.riv_binder_icon)
    RoundedImageView mRivBinderIcon;
    @InjectView(R.id.tv_binder_name)
    TextView mTvBinderName;
    @InjectView(R.id.tv_binder_phone)
    TextView mTvBinderPhone;
    @InjectView(R.id.tv_end_date)
    TextView mTvEndDate;
    @InjectView(R.id.tv_bind_date)
    TextView mTvBindDate;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * False unless the launching intent sets isHost to true; start adds no extras, so launches
     * through it show the sub-card title.
     */
    private boolean host;
    private CardRightAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, ViceBinderActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        host = getIntent().getBooleanExtra("isHost", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vice_binder;
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mRlEcgHistory.setOnClickListener(this);
        mRlChatHistory.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        if (host) {
            // The title reads "bind main card personal information"; the else branch shows the
            // sub-card wording.
            mCtvTitle.setTitleText("绑定主卡个人信息");
        } else {
            mCtvTitle.setTitleText("绑定副卡个人信息");
        }
        // Vertical scrolling is switched off in the layout manager, so the list never scrolls by
        // itself.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // No items are given to the adapter here.
        adapter = new CardRightAdapter(mContext);
        mRvList.setAdapter(adapter);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ecg_history:
                // The route is chosen by path, and the huid from mUser's bean goes in as the
                // "huid" parameter.
                MeasureRouter.navigateWithParams(
                        "/main/ecg/list", "huid",
                        mUser.getBean().getHuid());
                break;
            case R.id.rl_chat_history:
                // The second argument is a fixed string, the same on every tap.
                BinderConsultActivity.start(mContext, "VOXHPO");
                break;
        }
    }
}
