/*
 * Drives a four-state screen that moves between three panels. The search panel shows for state 0,
 * the found-host panel for state 1, and the error panel for both state 2 (bind-error text) and
 * state 3 (back text). Button clicks and back presses change state and then call showStateView,
 * which slides all panels out and slides one in. The "from" extra decides where leaving goes:
 * "register" jumps to the main screen, and anything else does a normal back. A ChannelViewBinder
 * presenter is created and bound to this view in initData.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.ui.presenter.ChannelView;
import com.prilerix.edtpatient.ui.presenter.ChannelViewBinder;
import com.prilerix.framework_common.view.CommonTitleView;
import com.makeramen.roundedimageview.RoundedImageView;

public class BindServiceActivity extends EhBaseActivity implements CommonTitleView
        .OnBackClickListener, View.OnClickListener, ChannelView {

    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.tv_host_name)
    TextView mTvHostName;
    @InjectView(R.id.tv_host_phone)
    TextView mTvHostPhone;
    @InjectView(R.id.btn_bind)
    Button mBtnBind;
    @InjectView(R.id.riv_host_icon)
    RoundedImageView mRivHostIcon;
    @InjectView(R.id.rl_find_host)
    RelativeLayout mRlFindHost;
    @InjectView(R.id.et_search_phone)
    EditText mEtSearchPhone;
    @InjectView(R.id.btn_search_cancel)
    Button mBtnSearchCancel;
    @InjectView(R.id.btn_search_ensure)
    Button mBtnSearchEnsure;
    @InjectView(R.id.rl_search_host)
    RelativeLayout mRlSearchHost;
    @InjectView(R.id.tv_error_info)
    TextView mTvErrorInfo;
    @InjectView(R.id.btn_error)
    Button mBtnError;
    @InjectView(R.id.rl_find_host_error)
    RelativeLayout mRlFindHostError;

    /**
     * Starts at 0, so the search panel shows first. Any value other than 1, 2 or 3 also shows the
     * search panel.
     */
    private int state;

    private String from;

    private ChannelViewBinder presenter;

    /**
     * Stores the origin under "from", the key that initIntent reads back.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, BindServiceActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ChannelViewBinder(mContext);
        presenter.bindView(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mBtnBind.setOnClickListener(this);
        mBtnSearchCancel.setOnClickListener(this);
        mBtnSearchEnsure.setOnClickListener(this);
        mBtnError.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        showStateView();
    }

    @Override
    public void onBackClick(View v) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the states through handleBackStep, and only state 3 lets it fall
        // through to leaving the screen.
        if (handleBackStep()) {
            return;
        }
        if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "register")) {
            skipToMainActivity(mContext, from);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择确定
            case R.id.btn_search_ensure:
                state = 1;
                showStateView();
                break;
            // 选择取消
            case R.id.btn_search_cancel:
                state = 3;
                showStateView();
                break;
            // 前往绑定
            case R.id.btn_bind:
                state = 2;
                showStateView();
                break;
            // 返回或者重新绑定
            case R.id.btn_error:
                // The same error button acts as leave in state 3 and as retry in state 2, which it
                // does by resetting to the search panel.
                if (state == 3) {
                    // 退出到选择频道
                    exitPage();
                } else {
                    // 重新设置绑定
                    state = 0;
                    showStateView();
                }
                break;
            default:
                break;
        }
    }

    private void exitPage() {
        // With any other origin this calls onBackPressed. Since exitPage is reached only in state
        // 3, handleBackStep returns false there and the normal back runs.
        if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "register")) {
            skipToMainActivity(mContext, from);
        } else {
            onBackPressed();
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_service;
    }

    /**
     * 处理返回操作的时候按状态分发
     */
    private boolean handleBackStep() {
        // Pressing back twice from the search panel goes 0 to 3 to leaving. From state 1 or 2,
        // back returns to 0 first.
        if (state == 0) {
            state = 3;
            showStateView();
            return true;
        } else if (state == 2 || state == 1) {
            state = 0;
            showStateView();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 根据不同状态显示不同的页面
     */
    private void showStateView() {
        hideSearchViews();
        // A fresh animation is loaded on each call with its duration set to 500 ms, and it is
        // shared by whichever panel is shown.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
        anim.setDuration(500);
        switch (state) {
            // 查找绑定中心成功
            case 1:
                mRlFindHost.setVisibility(View.VISIBLE);
                mRlFindHost.clearAnimation();
                mRlFindHost.startAnimation(anim);
                break;
            // 查找绑定中心错误
            case 2:
                mTvErrorInfo.setText(getResources().getString(R.string.bind_host_error));
                mRlFindHostError.setVisibility(View.VISIBLE);
                mRlFindHostError.clearAnimation();
                mRlFindHostError.startAnimation(anim);
                break;
            // 返回选择频道
            case 3:
                mTvErrorInfo.setText(getResources().getString(R.string.bind_host_back));
                mRlFindHostError.setVisibility(View.VISIBLE);
                mRlFindHostError.clearAnimation();
                mRlFindHostError.startAnimation(anim);
                break;
            // 查找绑定查找中心
            case 0:
            default:
                mRlSearchHost.setVisibility(View.VISIBLE);
                mRlSearchHost.clearAnimation();
                mRlSearchHost.startAnimation(anim);
                break;
        }
    }

    /**
     * 隐藏所有的页面
     */
    private void hideSearchViews() {
        // Every panel gets the same 500 ms slide-out before all three are set to GONE, so
        // showStateView can then reveal exactly one.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
        anim.setDuration(500);

        mRlFindHost.clearAnimation();
        mRlFindHost.startAnimation(anim);

        mRlSearchHost.clearAnimation();
        mRlSearchHost.startAnimation(anim);

        mRlFindHostError.clearAnimation();
        mRlFindHostError.startAnimation(anim);

        mRlFindHost.setVisibility(View.GONE);
        mRlSearchHost.setVisibility(View.GONE);
        mRlFindHostError.setVisibility(View.GONE);

    }
}
