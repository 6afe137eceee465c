/*
 * Receives order pages from OrderListBinder: first-page results, errors and an empty state, plus
 * matching calls for later pages, including an end-of-data signal.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.mvp.base.MvpView;

import java.util.List;

public interface OrderBinderView extends MvpView {
    void showError(String msg);

    void showOrders(List<OrderBean> orders);

    void showMoreError(String message);

    void showMoreOrders(List<OrderBean> data);

    void showNoData();

    void showNoMoreData();
}
