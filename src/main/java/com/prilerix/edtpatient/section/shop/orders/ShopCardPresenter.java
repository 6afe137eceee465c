/*
 * Fills a product card screen from two independent requests. loadCardDetail fetches one product by
 * id. loadCoupons fetches a coupon through CouponsRequest for the given patient and device
 * details. Neither request depends on the other, so they can be issued in either order, and each
 * calls its own view method only when it succeeds. attachView must run before either reply
 * arrives.
 */
package com.prilerix.edtpatient.section.shop.orders;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.coupons.request.CouponsRequest;
import com.prilerix.framework_common.bean.patient.shop.ShopCardDetailBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCardPresenter implements Presenter {

    private ShopCardView view;
    private EhcapBaseActivity activity;
    private PatientApi repository;

    public ShopCardPresenter(EhcapBaseActivity act, PatientApi repo) {
        activity = act;
        repository = repo;
    }


    @Override
    public void attachView(BaseView baseView) {
        view = (ShopCardView) baseView;
    }


    public void loadCardDetail(String productId) {

        repository.getShopProduct(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ShopCardDetailBean>>(activity, true, true) {

                    @Override
                    public void onNext(Response<ShopCardDetailBean> response) {

                        // A null body is dropped and the view is not told.
                        if (response.body() != null) {

                            view.showCardDetail(response.body());
                        }
                    }

                });

    }


    public void loadCoupons(String patientId, String deviceId, String appVersion, String userState) {

        // A new CouponsRequest is built on every call and bound to patientId, and the two true
        // arguments are passed to fetchCouponWithFlags as they stand. Only onSuccess is
        // overridden, so any other outcome leaves showCoupon uncalled.
        new CouponsRequest(activity, repository, patientId)
                .fetchCouponWithFlags(deviceId, appVersion, userState, true, true, new ResultCallback2<CouponsBean>() {
                    @Override
                    public void onSuccess(CouponsBean couponsBean) {
                        view.showCoupon(couponsBean);
                    }
                });

    }

}
