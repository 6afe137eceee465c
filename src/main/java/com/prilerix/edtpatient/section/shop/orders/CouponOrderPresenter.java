/*
 * Follows the same pattern as CouponDetailPresenter, but for a view that has no error callback.
 * Coupon failures become a toast on the activity instead. The first order is looked up by code
 * with a fixed type argument through fetchOrdersByDate.
 */
package com.prilerix.edtpatient.section.shop.orders;

import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

public class CouponOrderPresenter implements Presenter {

    private CouponOrderView view;
    private EhcapBaseActivity activity;
    private PatientApi repository;
    private ShopDataLoader loader;

    public CouponOrderPresenter(EhcapBaseActivity act, PatientApi rep) {
        activity = act;
        repository = rep;
        loader = new ShopDataLoader(activity, repository);
    }


    @Override
    public void attachView(BaseView baseView) {
        view = (CouponOrderView) baseView;
    }


    public void loadCoupon(String couponCode) {

        loader.fetchCoupon(couponCode, new ResultCallback2<CouponsBean>() {
            @Override
            public void onSuccess(CouponsBean couponsBean) {

                view.showCoupon(couponsBean);

            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);

                // TextUtils.isEmpty is true for both null and "", so no toast appears for null or
                // empty text, and the view then hears nothing about the failure.
                if (!TextUtils.isEmpty(error)) {

                    activity.showToastMessage(error);
                }
            }
        });


    }


    public void loadFirstOrder(String couponCode) {

        // The code goes in the third argument of getShopDealsByCode and "tiny" in the fourth,
        // unlike fetchOrders, which sends the code second. Only a non-empty list reaches
        // onSuccess, so get(0) always finds an element.
        loader.fetchOrdersByDate(couponCode, "tiny", new ResultCallback2<List<ShopOrderBean>>() {
            @Override
            public void onSuccess(List<ShopOrderBean> shopOrderBeans) {

                view.showOrder(shopOrderBeans.get(0));
            }
        });


    }


}
