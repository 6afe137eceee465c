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

import m.d_2;
import m.m.c_2;
import m.m.o;

import retrofit2.Response;

/**
 * Finds enabled ECG services that have a usable times coupon, and reports the matching report type
 * and coupon.
 */
public class CouponPresenter extends BasePresenter<CouponPresenter> {
    private PatientApi apiService;
    private EhcapBaseActivity activity;
    private ReportType selectedCoupon;

    public CouponPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    public void loadCoupons(ResultCallback2<ReportType> reportCallback, ResultCallback2<CouponsBean> couponCallback) {
        // Cleared first so that onCompleted can tell whether this run found a coupon.
        selectedCoupon = null;
        apiService.getEcgServices().b(m.r.a.e()).d(response -> d_2.b(response.body())).c(EcgServiceModel::isEnable).b((m.m.b_2<EcgServiceModel>) EcgServiceModel::setPosition).<List<EcgServiceModel>>a(ArrayList::new, List::add).b(new m.m.b_2<List<EcgServiceModel>>() {
            @Override
            public void call(List<EcgServiceModel> ecgServiceModels) {
                // Services are sorted by ascending position before any coupon is requested.
                Collections.sort(ecgServiceModels, new PositionComparator());
            }
        }).a((o<List<EcgServiceModel>, d_2<EcgServiceModel>>) d_2::b).d(s -> {
            // valueOf throws for a read_type with no matching ReportType constant. The amount is
            // set on the shared enum constant, so every holder of that constant sees it.
            ReportType type = ReportType.valueOf(s.getRead_type());
            type.setAmount("" + s.getPrice());
            return d_2.a(type);
        }).a(ArrayList::new, new c_2<List<d_2<Response<CouponsBean>>>, ReportType>() {
            @Override
            public void a(List<d_2<Response<CouponsBean>>> responses, ReportType reportType) {
                responses.add(apiService.getCoupons(null, reportType.getPurpose(), reportType.getAmount(), null));
            }
        }).a((o<List<d_2<Response<CouponsBean>>>, d_2<Response<CouponsBean>>>) d_2::a).i(coupon -> coupon.body() != null && !TextUtils.isEmpty(coupon.body().getHuid()) && coupon.body().isTimesCoupon()).b(new m.m.b_2<Response<CouponsBean>>() {
            @Override
            public void call(Response<CouponsBean> couponsBeanResponse) {
                if (couponsBeanResponse.isSuccessful()) {
                    // Type and amount are read back from the "purpose" and "amount" response
                    // headers. An unknown purpose gives a null type, which is still passed to
                    // reportCallback.
                    i.z headers = couponsBeanResponse.raw().v().g();
                    String user_huid = headers.b("purpose");
                    String coupon_huid = headers.b("amount");
                    ReportType type = ReportType.fromPurpose(user_huid);
                    if (type != null) {
                        type.setAmount(coupon_huid);
                    }
                    if (reportCallback != null) {
                        reportCallback.onSuccess(type);
                    }
                    selectedCoupon = type;
                }
            }
        }).a(rx.android.b.a.b()).a(new ApiSubscriber<Response<CouponsBean>>(activity, view, tag) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // No coupon passed in this run, so the coupon callback gets onSuccessNoData.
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

    private class PositionComparator implements Comparator<EcgServiceModel> {
        @Override
        public int compare(EcgServiceModel lhs, EcgServiceModel rhs) {
            return lhs.getPosition() - rhs.getPosition();
        }
    }
}
