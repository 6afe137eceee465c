/*
 * Shows a list of shop orders in a RecyclerView, fed by a PaidOrderPresenter that reports back
 * through the PaidOrderView methods. onCreateView binds the views, builds the list and adapter,
 * wires the listeners, then attaches the presenter and asks for the first batch. showOrders fills
 * the adapter and showEmpty reveals the no-data text. onDestroyView detaches the presenter and
 * clears the bound views.
 */
package com.prilerix.edtpatient.section.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.shop.ShopOrderDetailActivity;
import com.prilerix.edtpatient.section.shop.adapter.ShopOrderListAdapter;
import com.prilerix.edtpatient.section.shop.orders.PaidOrderPresenter;
import com.prilerix.edtpatient.section.shop.orders.PaidOrderView;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.decoration.DividerItemDecoration2;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OrderListFragment extends BaseFragment implements PaidOrderView {

    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    @InjectView(R.id.view_line)
    View mViewLine;
    /**
     * Created in initView and read by the click listener and by showOrders, so it must exist
     * before either of them runs.
     */
    private ShopOrderListAdapter adapter;
    private PaidOrderPresenter paidOrderPresenter;

    /**
     * The presenter keeps this fragment as its view until onDestroyView detaches it; results come
     * back through showOrders or showEmpty.
     */
    private void initData() {
        paidOrderPresenter = new PaidOrderPresenter(mContext, mApiService);
        paidOrderPresenter.attachView(this);
        paidOrderPresenter.refreshOrders(10, 0);
    }

    private void initListener() {

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSrlRefresh.finishRefresh();
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current item list, so it matches whatever
                // list showOrders last set.
                ShopOrderBean shopOrderBean = adapter.getItems().get(position);
                ShopOrderDetailActivity.start(mContext, shopOrderBean.getOrder().getHuid());
            }
        });
    }

    private void initView() {
//        接收刷选条件
        CardFilter filter = (CardFilter) getArguments().getSerializable("data");

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShopOrderListAdapter(mContext);
        mRvList.setAdapter(adapter);
        mRvList.addItemDecoration(new DividerItemDecoration2(mContext, 1));
    }

    @Override
    public void showLoadMoreEmpty() {

    }

    @Override
    public void showLoadMoreError(String message) {

    }

    @Override
    public void showEmpty() {
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root layout params of fragment_order_list
        // are not resolved against the container.
        View view = View.inflate(mContext, R.layout.fragment_order_list, null);
        ButterKnife.inject(this, view);
        // Order matters: initView creates the adapter that initListener registers a click listener
        // on, and initData starts loading only after the views and listeners are in place.
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a second call harmless, and clearing the field drops the presenter
        // once its view is gone.
        if (paidOrderPresenter != null) {
            paidOrderPresenter.detachView();
            paidOrderPresenter = null;
        }
        ButterKnife.reset(this);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showOrders(List<ShopOrderBean> orders) {
        adapter.setItems(orders);
        // Hides the no-data text that showEmpty may have shown for an earlier empty result.
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    public void appendOrders(List<ShopOrderBean> orders) {

    }
}
