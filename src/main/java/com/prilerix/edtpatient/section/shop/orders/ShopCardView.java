/*
 * Display callbacks for ShopCardPresenter, each called only when its own request succeeds: one for
 * the product detail and one for the coupon.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.bean.patient.shop.ShopCardDetailBean;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;

public interface ShopCardView extends BaseView {

    void showCardDetail(ShopCardDetailBean cardDetailBean);

    void showCoupon(CouponsBean couponsBean);
}
