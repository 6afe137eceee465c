/*
 * Fetches one page of orders from the activity's mApiService.getShopDeals and reports it through
 * ResultCallback2. A null body, a null result list and an empty page all become onSuccessNoData,
 * so the caller cannot tell them apart, and onSuccess only ever receives a non-empty list. The
 * showLoading and loadingCancelable values passed to ApiSubscriber come from BaseModel, which this
 * class extends.
 */
package com.prilerix.edtpatient.section.shop.orders;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopOrderDataSource extends BaseModel {

    private EhcapBaseActivity activity;

    public ShopOrderDataSource(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * dealStatus, limit and offset go into the request unchanged; ShopOrderListPresenter passes
     * null for the status.
     */
    public void fetchOrders(String dealStatus, int limit, int offset, ResultCallback2<List<ShopOrderBean>> callback) {
        activity.mApiService.getShopDeals(dealStatus, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<ShopOrderBean>>>(activity, showLoading, loadingCancelable) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        // Unlike ShopDataLoader, this calls onFailed straight from onError,
                        // without going through runOnUiThread.
                        callback.onFailed(okModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PageBean<ShopOrderBean>> response) {
                        if (response.body() == null ||
                                response.body().getResults() == null ||
                                response.body().getResults().isEmpty()) {

                            callback.onSuccessNoData();
                        } else {


                            callback.onSuccess(response.body().getResults());

                        }

                    }

                });
    }
}
