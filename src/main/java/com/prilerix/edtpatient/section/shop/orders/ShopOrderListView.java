/*
 * Display callbacks for ShopOrderListPresenter. showOrders, showEmpty and showError serve the
 * first page; appendOrders, showLoadMoreEmpty and showLoadMoreError serve later pages.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

public interface ShopOrderListView extends BaseView {

    void showError(String error);

    void appendOrders(List<ShopOrderBean> orders);

    void showOrders(List<ShopOrderBean> orders);

    void showLoadMoreError(String error);

    void showLoadMoreEmpty();

    void showEmpty();
}
