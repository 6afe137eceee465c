/*
 * Display callbacks for CouponOrderPresenter; there is no error method because that presenter
 * reports coupon failures as a toast.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

public interface CouponOrderView extends BaseView {

    void showCoupon(CouponsBean couponsBean);

    void showOrder(ShopOrderBean order);
}
