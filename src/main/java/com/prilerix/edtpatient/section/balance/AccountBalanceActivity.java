/*
 * Shows the account balance passed in the "balance" intent extra and routes actions from the
 * screen. The title's back action calls onBackPressed and its right action opens
 * AccountDetailActivity. The charge row opens AccountChargeActivity, while the withdraw row only
 * shows a toast. onCreate binds views first, then reads the intent before initData, which displays
 * the value it stored.
 */
package com.prilerix.edtpatient.section.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;


public class AccountBalanceActivity extends EhcapBaseActivity implements View.OnClickListener {
    /**
     * Raw text from the intent extra, shown as is with no parsing or formatting.
     */
    private String balance;

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tv_account_balance)
    TextView mTvAccountBalance;
    @InjectView(com.prilerix.edtpatient.R.id.rl_charge)
    RelativeLayout mRlCharge;
    @InjectView(com.prilerix.edtpatient.R.id.tv_myinfo_tag_des)
    TextView mTvMyinfoTagDes;
    @InjectView(com.prilerix.edtpatient.R.id.rl_withdraw)
    RelativeLayout mRlWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prilerix.edtpatient.R.layout.activity_account_balance);
        // Views must be bound before initListener and initData touch them.
        ButterKnife.inject(this);

        // initIntent must run before initData, because initData reads the balance field it fills.
        initIntent();
        initView();
        initListener();
        initData();
    }


    private void initData() {
        // A null or empty extra leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(balance)) {
            mTvAccountBalance.setText(balance);
        }
    }

    private void initIntent() {
        balance = getIntent().getStringExtra("balance");
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });

        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                // AccountDetailActivity.start uses mContext from the base class.
                AccountDetailActivity.start(mContext);
            }
        });

        mRlCharge.setOnClickListener(this);
        mRlWithdraw.setOnClickListener(this);
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.prilerix.edtpatient.R.id.rl_charge:
                AccountChargeActivity.start(mContext);
                break;
            case com.prilerix.edtpatient.R.id.rl_withdraw:
                // The withdraw row only shows a toast; no request is made.
                showToastMessage("开始体现");
                break;
        }
    }
}
