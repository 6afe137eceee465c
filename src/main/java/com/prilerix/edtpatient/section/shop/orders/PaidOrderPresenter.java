/*
 * Loads pages of "PAID" orders from getShopDeals, either replacing the shown list (refreshOrders)
 * or appending to it (loadOrders). Both requests run on the IO scheduler and deliver their results
 * on the main thread. Each reply checks the view field first, so replies that arrive after
 * detachView are ignored. The caller tracks limit and offset, and the presenter keeps no paging
 * state.
 */
package com.prilerix.edtpatient.section.shop.orders;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaidOrderPresenter implements Presenter {

    private PaidOrderView view;
    private EhcapBaseActivity activity;
    private PatientApi repository;

    public PaidOrderPresenter(EhcapBaseActivity act, PatientApi rep) {
        activity = act;
        repository = rep;
    }


    @Override
    public void attachView(BaseView baseView) {
        view = (PaidOrderView) baseView;
    }

    /** Replies that arrive after this are dropped. */
    public void detachView() {
        view = null;
    }


    /**
     * Appends one page. The caller keeps the offset, which goes into the request unchanged.
     * An empty page reports the end of the list, and a failed request, a null body or null results
     * report a load-more error.
     */
    public void loadOrders(int limit, int offset) {
        repository.getShopDeals("PAID", limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<ShopOrderBean>>>(activity,false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        // view is checked again inside the Runnable, since detachView may run
                        // between the error and the moment the UI thread executes it.
                        activity.runOnUiThread(() -> {
                            if (view != null) view.showLoadMoreError(okModel.getMessage());
                        });

                    }

                    @Override
                    public void onNext(Response<PageBean<ShopOrderBean>> response) {
                        // A null view means detachView has run; returning here avoids
                        // dereferencing the cleared field.
                        if (view == null) return;

                        if (response.body() != null &&
                                response.body().getResults() != null) {

                            if (!response.body().getResults().isEmpty()) {

                                view.appendOrders(response.body().getResults());

                            } else {

                                view.showLoadMoreEmpty();
                            }


                        } else {

                            view.showLoadMoreError("数据异常");
                        }


                    }

                });

    }


    /**
     * Sends the same request as loadOrders, but the reply replaces the list. A non-empty page goes
     * to showOrders and an empty one to showEmpty. A failure, a null body or null results go to
     * showError. For example, refreshOrders(20, 0) asks for the first 20 paid orders.
     */
    public void refreshOrders(int limit, int offset) {

        repository.getShopDeals("PAID", limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<ShopOrderBean>>>(activity,false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        activity.runOnUiThread(() -> {
                            // Failures from a refresh go to showError rather than
                            // showLoadMoreError, so the view can show a full-screen error state
                            // instead of a footer.
                            if (view != null) view.showError(okModel.getMessage());
                        });
                    }

                    @Override
                    public void onNext(Response<PageBean<ShopOrderBean>> response) {
                        if (view == null) return;

                        if (response.body() != null &&
                                response.body().getResults() != null) {

                            if (!response.body().getResults().isEmpty()) {


                                view.showOrders(response.body().getResults());

                            } else {

                                view.showEmpty();
                            }


                        } else {

                            // A missing body or result list is reported with a fixed message in
                            // place of a server message.
                            view.showError("数据异常");
                        }


                    }

                });
    }


}
