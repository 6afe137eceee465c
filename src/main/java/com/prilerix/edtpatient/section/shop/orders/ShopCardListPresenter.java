/*
 * Loads the whole product card list in one getShopProducts request, with no paging, and maps each
 * reply to one of three view states: cards, empty or error. The request runs on the IO scheduler
 * and the reply arrives on the main thread. attachView must run first, because neither callback
 * checks the view for null.
 */
package com.prilerix.edtpatient.section.shop.orders;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCardListPresenter implements Presenter {

    private ShopCardListView view;
    private EhcapBaseActivity activity;
    private PatientApi repository;

    public ShopCardListPresenter(EhcapBaseActivity act, PatientApi rep) {
        activity = act;
        repository = rep;
    }


    @Override
    public void attachView(BaseView baseView) {
        view = (ShopCardListView) baseView;
    }


    public void loadCards() {


        repository.getShopProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<ShopCardBean>>>() {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);

                        // The view field is read inside the Runnable, that is, when it runs on the
                        // UI thread, not when the error is received.
                        activity.runOnUiThread(() ->
                                view.showError(okModel.getMessage())
                        );
                    }

                    @Override
                    public void onNext(Response<List<ShopCardBean>> response) {

                        // A null body counts as an error with a fixed message, while an empty list
                        // is the normal empty state, not an error.
                        if (response.body() == null) {

                            view.showError("数据异常");

                        } else {

                            if (!response.body().isEmpty()) {

                                view.showCards(response.body());

                            } else {

                                view.showEmpty();
                            }
                        }

                    }

                });

    }


}
