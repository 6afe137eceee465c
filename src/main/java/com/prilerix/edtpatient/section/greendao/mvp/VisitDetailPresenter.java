/*
 * Loads one visit and, unless asked to stay silent, also the best coupon for it, passing both to
 * an attached VisitDetailView. The silent flag is shared state: loadVisitDetail sets it, the visit
 * response reads it, and a successful response clears it.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.api.PatientApi;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitDetailPresenter implements Presenter {

    private VisitDetailView view;
    /**
     * Set only by loadVisitDetail. A direct fetchVisitDetail call uses whatever value is left,
     * which is false after any successful load, so coupons are fetched.
     */
    private boolean silent;
    private BaseActivity activity;
    private PatientApi service;

    public VisitDetailPresenter( BaseActivity activity, PatientApi service) {
        this.activity=activity;
        this.service = service;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (VisitDetailView) view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadVisitDetail(String visitHuid,boolean silent) {
        this.silent = silent;
        fetchVisitDetail(visitHuid);
    }

    public void fetchVisitDetail(String visitHuid) {
        service.getVisit(visitHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<VisitModel>>(activity,true,true) {
                    @Override
                    public void onNext(Response<VisitModel> response) {
                        if (response.isSuccessful()) {
                            VisitModel visit = response.body();
                            // The coupon query uses the visit's own user id, visit type and cost
                            // with no channel. It starts before the visit is shown.
                            if(!silent) loadCoupons(visit.getUser().getHuid(), visit.getVisit_type(), visit.getCost(), null);
                            if (view != null) view.showVisitDetail(visit);
                            // Reset only on success, so after a failed response a silent request
                            // stays silent for the next fetch.
                            silent = false;
                        } else if (view != null) {
                            view.showError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });
    }

    /**
     * A successful coupon response with an empty id is shown as null, meaning no coupon, so the
     * view must accept null. Responses that arrive after detachView are ignored.
     */
    public void loadCoupons(String patientHuid, String serviceType, String cost, String channel) {
        service.getBestCoupon(patientHuid, serviceType, cost, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>() {
                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        if (view == null) return;
                        if (response.isSuccessful()) {
                            if (!TextUtils.isEmpty(response.body().getHuid())) {
                                view.showCoupons(response.body());
                            } else {
                                view.showCoupons(null);
                            }
                        } else {
                            view.showError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });
    }
}
