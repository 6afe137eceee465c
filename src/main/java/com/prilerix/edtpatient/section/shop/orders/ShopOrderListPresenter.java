/*
 * Pages through orders with ShopOrderDataSource, passing a null status. loadFirstPage replaces the
 * view's list and loadNextPage appends to it. The caller holds the paging position, and the
 * presenter only routes the three callback outcomes to the matching view methods. The view field
 * is inherited from BasePresenter and is used without a null check.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

public class ShopOrderListPresenter extends BasePresenter<ShopOrderListView> {

    private ShopOrderDataSource dataSource;

    /**
     * The activity is only handed to the data source, which takes the API service from it and
     * passes it to ApiSubscriber.
     */
    public ShopOrderListPresenter(EhcapBaseActivity activity) {

        dataSource = new ShopOrderDataSource(activity);
    }


    public void loadFirstPage(int limit, int offset) {

        // A null body, a null list and an empty page all end in showEmpty, because the data source
        // reports each of them as onSuccessNoData.
        dataSource.fetchOrders(null, limit, offset, new ResultCallback2<List<ShopOrderBean>>() {
            @Override
            public void onSuccess(List<ShopOrderBean> shopOrderBeans) {

                view.showOrders(shopOrderBeans);

            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);

                view.showError(error);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();

                view.showEmpty();
            }
        });

    }


    /**
     * Same request, but the results are appended. An empty page or a failure goes to the load-more
     * variants. The caller supplies the offset.
     */
    public void loadNextPage(int limit, int offset) {

        dataSource.fetchOrders(null, limit, offset, new ResultCallback2<List<ShopOrderBean>>() {
            @Override
            public void onSuccess(List<ShopOrderBean> shopOrderBeans) {

                view.appendOrders(shopOrderBeans);

            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                view.showLoadMoreError(error);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showLoadMoreEmpty();
            }
        });
    }
}
