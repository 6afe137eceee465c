/*
 * Callbacks that CouponDetailPresenter calls on the main thread: one for the redeemed coupon, one
 * for the first order found for the code, and one for error text.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

public interface CouponDetailView extends BaseView {

    void showCoupon(CouponsBean couponsBean);

    void showOrder(ShopOrderBean order);

    void showCouponError(String msg);

}
