/*
 * Shows shop orders in a list loaded in pages of 20, with pull-to-refresh and load-more. The first
 * load and every refresh request offset 0 through the presenter. Load-more advances the offset by
 * 20 before asking. The presenter reports back through the view callbacks, each of which first
 * ends the matching refresh or load-more state before it touches the adapter.
 */
package com.prilerix.edtpatient.section.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.shop.adapter.ShopHistoryItemAdapter;
import com.prilerix.edtpatient.section.shop.orders.ShopOrderListPresenter;
import com.prilerix.edtpatient.section.shop.orders.ShopOrderListView;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 历史订单界面
 */
public class ShopHistoryActivity extends EhBase2Activity implements ShopOrderListView {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(com.prilerix.edtpatient.R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;

    /**
     * Start index of the last page requested; it moves in steps of 20 and is the only paging
     * state.
     */
    private int offset;
    private ShopOrderListPresenter presenter;
    private ShopHistoryItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_shop_history;
    }

    /**
     * Posts to the UI thread, so the presenter may call back from another thread. The null check
     * skips the call once reset has cleared the view.
     */
    private void finishLoadMore() {
        if (mSrlRefresh != null) {
            mContext.runOnUiThread(() -> mSrlRefresh.finishLoadMore());
        }
    }

    private void finishRefresh() {
        if (mSrlRefresh != null) {
            mContext.runOnUiThread(() -> mSrlRefresh.finishRefresh());
        }
    }

    private void loadFirstPage() {
        // Resetting to 0 means a refresh discards any paging progress.
        offset = 0;
        presenter.loadFirstPage(20, offset);
    }


    /**
     * Advances before requesting, so the calls after the first page ask for offsets 20, 40 and so
     * on.
     */
    private void loadNextPage() {
        offset += 20;
        presenter.loadNextPage(20, offset);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ShopOrderListPresenter(mContext);
        presenter.attachView(this);
        loadFirstPage();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "历史记录");
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShopHistoryItemAdapter(mContext);
        mRvList.setAdapter(adapter);
    }


    @Override
    public void showLoadMoreError(String errorMsg) {
        // Undoes the advance so that a retry asks for the same page. For example, failing at 40
        // leaves the offset at 20, and the next load-more asks for 40 again.
        offset -= 20;
        finishLoadMore();
    }


    @Override
    public void showOrders(List<ShopOrderBean> orders) {
        finishRefresh();
        // Replaces the list rather than appending, since this answers a first-page request.
        adapter.setItems(orders);
    }

    @Override
    public void appendOrders(List<ShopOrderBean> orders) {
        finishLoadMore();
        adapter.appendItems(orders);
    }

    @Override
    public void showError(String errorMsg) {
        finishRefresh();
    }

    @Override
    public void showEmpty() {
        finishRefresh();
        // An empty first page clears the rows from an earlier load.
        adapter.setItems(new ArrayList<>());
    }

    @Override
    public void showLoadMoreEmpty() {
        finishLoadMore();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopHistoryActivity.class);
        context.startActivity(intent);
    }

}
