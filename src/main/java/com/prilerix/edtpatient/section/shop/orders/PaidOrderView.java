/*
 * Display callbacks for PaidOrderPresenter. showOrders, showEmpty and showError serve a full
 * refresh; appendOrders, showLoadMoreEmpty and showLoadMoreError serve the next page.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

public interface PaidOrderView extends BaseView {

    void showOrders(List<ShopOrderBean> orders);

    void showError(String error);

    void appendOrders(List<ShopOrderBean> orders);

    void showLoadMoreError(String error);

    void showEmpty();

    void showLoadMoreEmpty();
}
