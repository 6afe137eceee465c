/*
 * Shows the signed-in user's order list, fetched once when the screen is created. Tapping a row
 * opens WithdrawProgressActivity for that order. The list's refresh helper is both the scroll
 * listener and the swipe-refresh listener, and it calls back into onRefresh and onLoadMore. Those
 * two callbacks only clear the loading indicators after two seconds and never fetch again.
 * onCreate must build the helper before registering listeners and must bind views before either
 * step.
 */
package com.prilerix.edtpatient.section.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.network.subscriber.ApiSubscriber;
import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.view.ListRefreshHelper;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountDetailActivity extends EhcapBaseActivity implements AdapterView.OnItemClickListener, ListRefreshHelper.Callback {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.lv_account_detail)
    ListView mLvAccountDetail;
    @InjectView(com.prilerix.edtpatient.R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Created in initView and passed to the ListView and SwipeRefreshLayout in initListener, so it
     * has to exist before initListener runs.
     */
    private ListRefreshHelper listController;
    private AccountDetailAdapter adapter;
    /**
     * Replaced by the network response in initData. onItemClick indexes it by row position, so it
     * has to hold the same items in the same order as the adapter.
     */
    private List<OrderRespModel> orders = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.inject, because injection looks the
        // annotated ids up in the content view.
        setContentView(com.prilerix.edtpatient.R.layout.activity_account_detail);
        ButterKnife.inject(this);
        // initView comes before initListener. Otherwise listController would still be null when it
        // is set as the scroll and refresh listener.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        adapter = new AccountDetailAdapter(mContext);
        mLvAccountDetail.setAdapter(adapter);
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // onNext can touch the adapter directly.
        mApiService.getOrderList(mUser.getBean().getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<OrderRespModel>>>(mContext, false, true) {
                    @Override
                    public void onNext(Response<List<OrderRespModel>> listResponse) {
                        orders = listResponse.body();
                        // A null or empty body leaves the adapter untouched, so rows already shown
                        // stay visible.
                        if (orders != null && orders.size() > 0) {
                            adapter.setData(orders);
                        }
                    }
                });
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                AccountDetailActivity.this.onBackPressed();
            }
        });
        mLvAccountDetail.setOnItemClickListener(this);
        mLvAccountDetail.setOnScrollListener(listController);
        mSwipeRefresh.setOnRefreshListener(listController);
    }

    private void initView() {
        listController = new ListRefreshHelper(mLvAccountDetail, this);
        // With load-more off, onLoadMore is not expected to fire from scrolling, although it is
        // still implemented.
        listController.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms only the helper's loading flag is cleared; no data is requested.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                listController.setLoading(false);
            }
        }, 2000L);

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh just shows the spinner for 2000 ms and then hides it and resets the
        // helper's loading state. The order list is not reloaded.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
                listController.setLoading(false);
            }
        }, 2000L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into orders, for example the third row tapped gives
        // orders.get(2).
        OrderRespModel orderRespModel = orders.get(position);
        WithdrawProgressActivity.start(mContext, orderRespModel);
    }
}
