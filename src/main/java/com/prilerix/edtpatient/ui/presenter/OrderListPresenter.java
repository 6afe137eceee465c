/*
 * Makes the same order requests as OrderListBinder, but through BasePresenter and an
 * OrderListView. loadOrders passes success, failure and empty results to the view, while
 * loadMoreOrders passes only success and failure. detachView hides the view's loading indicator.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListView> {
    private OrderListLoader loader;

    public OrderListPresenter(EhcapBaseActivity activity) {
        loader = new OrderListLoader(activity);
    }

    public void loadOrders(String huid, String couponId, int pageIndex, int pageCount) {
        loader.fetchOrders(huid, couponId, pageIndex, pageCount, new ResultCallback2<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> data) {
                view.showOrders(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                view.showError(message);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showNoData();
            }
        });
    }

    public void loadMoreOrders(String huid, String couponId, int pageIndex, int pageCount) {
        // onSuccessNoData is not overridden, so an empty later page reaches only the default in
        // ResultCallback2 and the view gets no call.
        loader.fetchOrders(huid, couponId, pageIndex, pageCount, new ResultCallback2<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> data) {
                view.showMoreOrders(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                view.showMoreError(message);
            }
        });
    }

    public void detachView() {
        // Calls the view, so one must be bound when this runs.
        view.hideLoading();
    }
}
