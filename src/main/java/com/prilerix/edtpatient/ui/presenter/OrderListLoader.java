/*
 * Requests one page of orders for a coupon and sends the outcome down one of three callback paths:
 * a failure, an empty page or a list of orders. The request runs on an IO thread and answers on
 * the main thread through ApiSubscriber, using the showProgress and handleError values inherited
 * from BaseModel.
 */
package com.prilerix.edtpatient.ui.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * assistant to the presenter of OrderList View
 */

public class OrderListLoader extends BaseModel<OrderListLoader> {
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public OrderListLoader(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    public void fetchOrders(String huid, String couponId, int pageIndex, int pageCount, ResultCallback2<List<OrderBean>> callback) {
        // pageIndex and pageCount go to the API as given, together with the fixed ordering
        // argument "-update_time".
        apiService.getOrdersByCoupon(couponId, pageIndex, pageCount, "-update_time").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Response<PageBean<OrderBean>>>(activity, showProgress, handleError) {

                @Override
                public void onNext(Response<PageBean<OrderBean>> response) {
                    // A failed answer or one without a body is reported as a failure; a body is
                    // expected to hold its results.
                    if (!response.isSuccessful() || response.body() == null) {
                        // The HTTP reason phrase from the response becomes the failure text.
                        callback.onFailed(response.message());
                        return;
                    }
                    // A page with zero results calls onSuccessNoData, so presenters can show an
                    // empty or end state instead of an empty list.
                    if (response.body().getResults().isEmpty()) {
                        callback.onSuccessNoData();
                    } else {
                        callback.onSuccess(response.body().getResults());
                    }
                }
            });
    }
}
