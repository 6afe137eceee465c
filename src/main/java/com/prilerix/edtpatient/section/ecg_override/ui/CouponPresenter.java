/*
 * Finds the first enabled ECG service that has a usable times coupon and reports it. loadCoupons
 * fetches the service list and keeps enabled entries. It orders them by position and turns each
 * into a ReportType carrying its price. It then asks for coupons one service at a time in that
 * order, stopping at the first response whose body has a non-empty huid and is a times coupon. The
 * matched type goes to reportCallback and into selectedCoupon, which onCompleted reads to decide
 * whether couponCallback gets onSuccessNoData.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EcgServiceModel;
import com.prilerix.framework_model.patient.enums.ReportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.HttpUrl;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponPresenter extends BasePresenter<CouponPresenter> {
    private PatientApi apiService;
    private EhcapBaseActivity activity;
    /**
     * Cleared at the start of loadCoupons and set by its coupon step; still null at completion
     * means no service matched.
     */
    private ReportType selectedCoupon;

    public CouponPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    public void loadCoupons(ResultCallback2<ReportType> reportCallback, ResultCallback2<CouponsBean> couponCallback) {
        selectedCoupon = null;
        apiService.getEcgServices().subscribeOn(Schedulers.io()).flatMap(response -> Observable.from(response.body())).filter(EcgServiceModel::isEnable).doOnNext((Action1<EcgServiceModel>) EcgServiceModel::setPosition).<List<EcgServiceModel>>collect(ArrayList::new, List::add).doOnNext(new Action1<List<EcgServiceModel>>() {
            @Override
            public void call(List<EcgServiceModel> ecgServiceModels) {
                // Sorts in place by ascending position, which fixes the order in which coupon
                // requests are tried below.
                Collections.sort(ecgServiceModels, new PositionComparator());
            }
        }).concatMap((Func1<List<EcgServiceModel>, Observable<EcgServiceModel>>) Observable::from).flatMap(s -> {
            // read_type must name a ReportType for valueOf. The price is stored on the returned
            // object as a string (price 30 becomes "30") and is later sent as the amount query
            // parameter.
            ReportType type = ReportType.valueOf(s.getRead_type());
            type.setAmount("" + s.getPrice());
            return Observable.just(type);
        }).collect(ArrayList::new, new Action2<List<Observable<Response<CouponsBean>>>, ReportType>() {
            @Override
            public void call(List<Observable<Response<CouponsBean>>> responses, ReportType reportType) {
                // Only builds the request observables; concat below subscribes to them one after
                // another.
                responses.add(apiService.getCoupons(null, reportType.getPurpose(), reportType.getAmount(), null));
            }
        }).concatMap((Func1<List<Observable<Response<CouponsBean>>>, Observable<Response<CouponsBean>>>) Observable::concat).takeFirst(coupon -> coupon.body() != null && !TextUtils.isEmpty(coupon.body().getHuid()) && coupon.body().isTimesCoupon()).doOnNext(new Action1<Response<CouponsBean>>() {
            @Override
            public void call(Response<CouponsBean> couponsBeanResponse) {
                if (couponsBeanResponse.isSuccessful()) {
                    // Type and amount are read back from the "purpose" and "amount" query
                    // parameters of the request. An unknown purpose gives a null type, which is
                    // still passed to reportCallback.
                    HttpUrl url = couponsBeanResponse.raw().request().url();
                    String user_huid = url.queryParameter("purpose");
                    String coupon_huid = url.queryParameter("amount");
                    ReportType type = ReportType.fromPurpose(user_huid);
                    if (type != null) {
                        type.setAmount(coupon_huid);
                    }
                    // This runs before observeOn, on the io scheduler, so reportCallback is called
                    // off the main thread and before couponCallback.
                    if (reportCallback != null) {
                        reportCallback.onSuccess(type);
                    }
                    selectedCoupon = type;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<CouponsBean>>(activity, loading, showError) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // If there was a match, onNext has already delivered it; with no match, only this
                // branch reports.
                if (selectedCoupon == null && couponCallback != null) {
                    couponCallback.onSuccessNoData();
                }
            }

            @Override
            public void onNext(Response<CouponsBean> couponsBeanResponse) {
                if (couponCallback != null) {
                    couponCallback.onSuccess(couponsBeanResponse.body());
                }
            }
        });
    }

    /**
     * Orders services by ascending position; a negative result puts lhs first.
     */
    private class PositionComparator implements Comparator<EcgServiceModel> {
        @Override
        public int compare(EcgServiceModel lhs, EcgServiceModel rhs) {
            return lhs.getPosition() - rhs.getPosition();
        }
    }
}
