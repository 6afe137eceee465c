/*
 * Fetches pages of orders, sorted by the "-update_time" argument, and routes each result to one of
 * the OrderListView callbacks. attachView must run before a request returns, because both
 * subscribers call the stored view. Requests run on the IO scheduler and deliver on the main
 * thread. refresh and loadMore differ in two ways: the last ApiSubscriber flag, and which view
 * methods they call. In both, a null body or null results becomes an error with a fixed message,
 * an empty list goes to the empty callback, and anything else goes to the data callback.
 */
package com.prilerix.edtpatient.section.indent.mvp;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.api.PatientApi;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 订单列表采用 mvp 模式
 * </pre>
 */

public class OrderListPresenter implements Presenter {
    /**
     * Set only by attachView; both subscribers read it when a response or an error arrives.
     */
    private OrderListView view;
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public OrderListPresenter(EhcapBaseActivity activity, PatientApi apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    @Override
    public void attachView(BaseView view) {
        // Casts the generic view, so passing a BaseView that is not an OrderListView throws
        // ClassCastException here.
        this.view = (OrderListView) view;
    }

    /**
     * 加载更多数据
     */
    public void loadMore(int page, int pageSize) {
        // Each call issues an independent request with page and pageSize passed unchanged, so the
        // caller keeps track of which page comes next.
        apiService.getOrders(page, pageSize, "-update_time")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<OrderBean>>>(activity, false, true) {
                    @Override
                    public void onError(PostOkModel error) {
                        // The base subscriber's own error handling runs before the view is told.
                        super.onError(error);
                        // Posted through runOnUiThread so the view update lands on the main thread
                        // whatever thread onError is called on.
                        activity.runOnUiThread(() -> {
                            view.showLoadMoreError(error.getMessage());
                        });
                    }

                    @Override
                    public void onNext(Response<PageBean<OrderBean>> model) {
                        // A missing body or results list is reported as a load-more error with a
                        // fixed text, not as an empty page.
                        if (model.body() == null || model.body().getResults() == null) {
                            view.showLoadMoreError("数据异常");
                        } else {
                            // An empty page is reported apart from data, so the view can tell the
                            // end of the list from a failure.
                            if (!model.body().getResults().isEmpty()) {
                                view.showLoadMoreData(model.body().getResults());
                            } else {
                                view.showLoadMoreEmpty();
                            }
                        }
                    }
                });
    }

    /**
     * 下拉刷新数据
     */
    public void refresh(int page, int pageSize) {
        // Same request as loadMore; only the view callbacks and the last ApiSubscriber flag
        // differ.
        apiService.getOrders(page, pageSize, "-update_time")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<OrderBean>>>(activity, false, false) {
                    @Override
                    public void onError(PostOkModel error) {
                        super.onError(error);
                        activity.runOnUiThread(() -> {
                            view.showRefreshError(error.getMessage());
                        });
                    }

                    @Override
                    public void onNext(Response<PageBean<OrderBean>> model) {
                        // Same three-way split as loadMore: missing body or results is an error,
                        // an empty list is showRefreshEmpty, and anything else is showRefreshData.
                        if (model.body() == null || model.body().getResults() == null) {
                            view.showRefreshError("数据异常");
                        } else {
                            if (!model.body().getResults().isEmpty()) {
                                view.showRefreshData(model.body().getResults());
                            } else {
                                view.showRefreshEmpty();
                            }
                        }
                    }
                });
    }
}
