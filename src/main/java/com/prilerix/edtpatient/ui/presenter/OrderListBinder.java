/*
 * Drives an order list through OrderListLoader and reports to an OrderBinderView set in bindView.
 * fetchOrders and fetchMoreOrders make the same request and differ only in the view methods they
 * call. The first fills a fresh list; the second appends a later page and has its own error and
 * end-of-data calls. bindView must run before a response arrives, because each callback uses the
 * view field.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.MvpPresenter;
import com.prilerix.framework_common.mvp.base.MvpView;

import java.util.List;

public class OrderListBinder implements MvpPresenter {
    private OrderBinderView view;
    private OrderListLoader loader;

    public OrderListBinder(EhcapBaseActivity activity) {
        loader = new OrderListLoader(activity);
    }

    @Override
    public void bindView(MvpView mvpView) {
        // The cast throws ClassCastException when the view does not implement OrderBinderView.
        view = (OrderBinderView) mvpView;
    }

    public void fetchOrders(String huid, String couponId, int pageIndex, int pageCount) {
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

    public void fetchMoreOrders(String huid, String couponId, int pageIndex, int pageCount) {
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

            @Override
            public void onSuccessNoData() {
                // An empty later page means the list has reached its end, so the view shows that
                // instead of a blank state.
                super.onSuccessNoData();
                view.showNoMoreData();
            }
        });
    }
}
