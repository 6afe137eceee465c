/*
 * Drives a coupon detail screen through a ShopDataLoader. loadCoupon redeems a code and passes
 * either the coupon or the error text to the view. loadFirstOrder looks up the orders for the same
 * code and shows only the first one. attachView must run before either reply arrives, because both
 * callbacks use the view field without a null check.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

public class CouponDetailPresenter implements Presenter {

    private CouponDetailView view;
    private EhcapBaseActivity activity;
    private PatientApi repository;
    private ShopDataLoader loader;

    public CouponDetailPresenter(EhcapBaseActivity act, PatientApi rep) {
        activity = act;
        repository = rep;
        loader = new ShopDataLoader(activity, repository);
    }


    /**
     * fetchCoupon turns a null response body into onFailed with a fixed message, so that case
     * reaches showCouponError the same way a network error does.
     */
    public void loadCoupon(String couponCode) {

        loader.fetchCoupon(couponCode, new ResultCallback2<CouponsBean>() {
            @Override
            public void onSuccess(CouponsBean couponsBean) {

                view.showCoupon(couponsBean);

            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);

                view.showCouponError(error);
            }
        });


    }


    @Override
    public void attachView(BaseView baseView) {
        view = (CouponDetailView) baseView;
    }


    /**
     * fetchOrders calls onSuccess only with a non-empty list, so get(0) always finds an element.
     * An empty list goes to onSuccessNoData and a failure to onFailed; neither is overridden here,
     * so neither reaches the view.
     */
    public void loadFirstOrder(String couponCode) {

        loader.fetchOrders(couponCode, new ResultCallback2<List<ShopOrderBean>>() {
            @Override
            public void onSuccess(List<ShopOrderBean> shopOrderBeans) {

                view.showOrder(shopOrderBeans.get(0));
            }
        });


    }


}
