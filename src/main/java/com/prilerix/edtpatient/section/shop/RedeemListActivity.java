/*
 * Paged list of redeem orders loaded through PaidOrderPresenter in pages of 10, with pageOffset
 * tracking the start of the last page requested. A refresh resets the offset to 0 and replaces the
 * list. A load-more moves the offset ahead by 10 and appends, and moves it back by 10 if that
 * request fails. Between onCreate and onDestroy the activity is registered on EventBus, and an
 * OnRefreshCard posted by the redeem screens reloads the first page. Tapping a row opens
 * RedeemDetailActivity with that order, and the button opens RedeemActivity.
 */
package com.prilerix.edtpatient.section.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.shop.adapter.ShopOrderListAdapter;
import com.prilerix.edtpatient.section.shop.orders.PaidOrderPresenter;
import com.prilerix.edtpatient.section.shop.orders.PaidOrderView;
import com.prilerix.framework_common.bean.post.OnRefreshCard;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 兑换列表界面
 */
public class RedeemListActivity extends EhcapBaseActivity implements PaidOrderView {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.btn_redeem)
    Button mBtnRedeem;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;

    private ShopOrderListAdapter adapter;
    private PaidOrderPresenter presenter;

    // 分页偏移量
    private int pageOffset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_list);
        ButterKnife.inject(this);
        // Registered before initData and unregistered in onDestroy, so OnRefreshCard events arrive
        // only while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收卡券刷新事件
     */
    @Subscribe
    public void onEvent(OnRefreshCard onRefreshCard) {
        // 刷新列表
        pageOffset = 0;
        // Same request as a pull-to-refresh: offset 0 and size 10, so the list is replaced and not
        // appended to.
        presenter.refreshOrders(10, pageOffset);
    }

    private void initView() {
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShopOrderListAdapter(mContext);
        mRvList.setAdapter(adapter);
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View backView) {
                onBackPressed();
            }
        });

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageOffset = 0;
                presenter.refreshOrders(10, pageOffset);
            }
        });

        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, the first load used 0, so the first load-more asks for 10 and the
                // next one for 20.
                pageOffset = pageOffset + 10;
                presenter.loadOrders(10, pageOffset);
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current items, so it matches what the row shows.
                ShopOrderBean orderBean = adapter.getItems().get(position);
                RedeemDetailActivity.startWithOrder(mContext, orderBean);
            }
        });

        mBtnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到兑换页面
                RedeemActivity.start(mContext);
            }
        });
    }

    private void initData() {
        presenter = new PaidOrderPresenter(mContext, mApiService);
        presenter.attachView(this);
        // pageOffset is still 0 here, so this fetches the first page.
        presenter.refreshOrders(10, pageOffset);
    }

    @Override
    public void showOrders(List<ShopOrderBean> order) {
        // Refresh outcomes end with finishRefresh() and load-more outcomes with finishLoadMore()
        // or finishLoadMoreWithNoMoreData(). Showing orders also undoes the empty state set by
        // showEmpty.
        mSrlRefresh.finishRefresh();
        adapter.setItems(order);
        mRvList.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    public void appendOrders(List<ShopOrderBean> order) {
        // Only the load-more indicator is closed; the new rows are added after the existing ones.
        mSrlRefresh.finishLoadMore();
        adapter.appendItems(order);
    }

    @Override
    public void showError(String errorMsg) {
        // Ends the refresh animation but keeps whatever list is already shown.
        mSrlRefresh.finishRefresh();
        if (!TextUtils.isEmpty(errorMsg))
            showToastMessage(errorMsg);
    }

    @Override
    public void showEmpty() {
        mSrlRefresh.finishRefresh();
        mRvList.setVisibility(View.GONE);
        // The text is set here rather than taken from the layout. The list is hidden until
        // showOrders makes it visible again.
        mTvNoData.setText("暂无兑换码");
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreError(String errorMsg) {
        // Rolls back the step taken in onLoadMore. For example, a failed request at 20 returns the
        // offset to 10, so the next load-more asks for 20 again.
        pageOffset = pageOffset - 10;
        mSrlRefresh.finishLoadMore();
        if (!TextUtils.isEmpty(errorMsg))
            showToastMessage(errorMsg);
    }

    @Override
    public void showLoadMoreEmpty() {
        // The footer stops offering more pages. pageOffset stays at the last requested value until
        // a refresh sets it back to 0.
        mSrlRefresh.finishLoadMoreWithNoMoreData();
    }
}
