/*
 * Wraps three shop API calls behind ResultCallback2, so presenters get success, no-data and
 * failure callbacks instead of raw Retrofit responses. Each request subscribes on the IO scheduler
 * and observes on the main thread. Errors are forwarded through runOnUiThread with the error
 * model's message. For the two order lookups, a null body is a failure, an empty list goes to
 * onSuccessNoData, and only a non-empty list reaches onSuccess, so callers may read the first
 * element.
 */
package com.prilerix.edtpatient.section.shop.orders;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopDataLoader {

    private EhcapBaseActivity activity;
    private PatientApi repository;

    public ShopDataLoader(EhcapBaseActivity act, PatientApi rep) {
        activity = act;
        repository = rep;
    }


    /**
     * Looks up orders through getShopDealsByCode with the code third and type fourth, leaving the
     * first two arguments null; CouponOrderPresenter passes "tiny" as the type.
     */
    public void fetchOrdersByDate(String couponCode, String type, ResultCallback2<List<ShopOrderBean>> callback) {

        repository.getShopDealsByCode(null, null, couponCode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<ShopOrderBean>>>(activity, false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        activity.runOnUiThread(() ->
                                callback.onFailed(okModel.getMessage())
                        );

                    }

                    @Override
                    public void onNext(Response<List<ShopOrderBean>> response) {

                        if (response.body() != null) {

                            if (!response.body().isEmpty()) {

                                callback.onSuccess(response.body());

                            } else {

                                callback.onSuccessNoData();
                            }


                        } else {

                            // A null body fails with a fixed message; this already runs on the
                            // main thread because of observeOn.
                            callback.onFailed("数据异常");
                        }


                    }

                });

    }


    /**
     * Handles the reply the same way as fetchOrdersByDate, but sends the code as the second
     * argument of getShopDealsByCode and null for the third and fourth.
     */
    public void fetchOrders(String couponCode, ResultCallback2<List<ShopOrderBean>> callback) {

        repository.getShopDealsByCode(null, couponCode, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<ShopOrderBean>>>(activity, false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        activity.runOnUiThread(() ->
                                callback.onFailed(okModel.getMessage())
                        );

                    }

                    @Override
                    public void onNext(Response<List<ShopOrderBean>> response) {

                        if (response.body() != null) {

                            if (!response.body().isEmpty()) {


                                callback.onSuccess(response.body());

                            } else {

                                callback.onSuccessNoData();
                            }


                        } else {

                            callback.onFailed("数据异常");
                        }


                    }

                });

    }


    /**
     * Calls redeemShopDeal with the code and hands back the coupon in the response. Its
     * ApiSubscriber gets true, false, unlike the order lookups, which pass false, false.
     */
    public void fetchCoupon(String couponCode, ResultCallback2<CouponsBean> callback) {

        repository.redeemShopDeal(couponCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(activity, true, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);

                        activity.runOnUiThread(() ->
                                callback.onFailed(okModel.getMessage())
                        );

                    }

                    @Override
                    public void onNext(Response<CouponsBean> response) {

                        // There is no empty state here: a null body is a failure and any other
                        // body goes to onSuccess.
                        if (response.body() == null) {
                            callback.onFailed("数据异常");

                        } else {

                            callback.onSuccess(response.body());
                        }

                    }

                });

    }


}
