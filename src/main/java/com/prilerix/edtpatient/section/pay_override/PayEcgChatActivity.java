/*
 * Pays for an ECG consultation chat and, once paid, opens EcgAskActivity with fields of the
 * purchased order. launchPay or launchPayWithCoupon picks this screen or its dialog subclass and
 * passes the PayOrderInfo as the "info" extra, which initData stores in ecgInfo. The overrides
 * supply three things: the order (the last flow of the first consult for this user and
 * doctorHuid), the doctor and ECG ids for the pay model, and the payEcgChat request. onPaySuccess
 * moves on to EcgAskActivity, while onPayReset closes that same consult and calls finishIfDialog.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.doctor.EcgAskActivity;
import com.prilerix.edtpatient.section.pay.bean.PayOrderInfo;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.prilerix.framework_model.patient.enums.ReportType;


import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayEcgChatActivity extends AbsPayActivity {
    /**
     * Null when the screen was launched with a null model. In that case openEcgAskAndFinish only
     * shows a toast and fillPostPayModel leaves ecg_huid unset.
     */
    private PayOrderInfo ecgInfo;

    /**
     * Finishing right after startActivity removes the payment screen from the back stack, so
     * pressing back in EcgAskActivity does not return here.
     */
    private void openEcgAskAndFinish() {
        if (ecgInfo != null) {
            Intent intent =
                    new Intent(this.mContext, EcgAskActivity.class);
            intent.putExtra("huid", ecgInfo.getOrderId());
            intent.putExtra("ecg_huid", ecgInfo.getOrderName());
            intent.putExtra("result", ecgInfo.getPayTime());
            intent.putExtra("measure_time", ecgInfo.getPrice());
            intent.putExtra("note", ecgInfo.getStatus());
            intent.putExtra("ecg_path", ecgInfo.getOrderTime());
            // With a non-empty remark, age, sex and name are all sent. Otherwise only age is sent,
            // so "sex" and "name" are absent from the intent.
            if (!TextUtils.isEmpty(ecgInfo.getRemark())) {
                intent.putExtra("age", ecgInfo.getDoctorName());
                intent.putExtra("sex", ecgInfo.getHospital());
                intent.putExtra("name", ecgInfo.getRemark());
            } else {
                intent.putExtra("age", ecgInfo.getDoctorName());
            }
            startActivity(intent);
            finish();
        } else {
            showToastMessage("数据缺失");
        }
    }

    /**
     * A null coupon fails the times-coupon check, so this always opens the full-screen
     * PayEcgChatActivity with isDialog false.
     */
    public static void launchPay(Activity activity, ReportType type,
            PayOrderInfo model) {
        launchPayWithCoupon(activity, type, null, model);
    }

    @Override
    protected void onPayReset() {
        // onNext receives any HTTP response, so finishIfDialog runs whatever the close call's
        // status is. An ApiError from closeConsultResponse skips onNext entirely.
        ApiSubscriber<Response<ResponseOKModel>> subscriber = new ApiSubscriber<Response<ResponseOKModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<ResponseOKModel> response) {
                final int status = response.code();
                System.out.println("check status:" + status);
                finishIfDialog();
            }
        };
        mApiService.getEcgConsultChats(mUser.getBean().getHuid(), doctorHuid, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> closeConsultResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private Observable<? extends Response<ResponseOKModel>> closeConsultResponse(
            Response<List<PatientsConsultChatModel>> response) {
        // isSuccessful is tested first, so isEmpty only runs on a successful body. A failed or
        // empty lookup becomes an ApiError instead of a status change.
        if (response.isSuccessful() && !response.body().isEmpty()) {
            final String huid = response.body().get(0).getHuid();
            return mApiService.changeEcgConsultStatus(huid, "close");
        }
        return Observable.error(new ApiError("error", true));
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        return mApiService.getEcgConsultChats(mUser.getBean().getHuid(),
                doctorHuid, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<PatientsConsultChatModel> list = response.body();
                    // Uses the order of the first consult's last flow. An unsuccessful or empty
                    // response yields an ApiError instead.
                    if (response.isSuccessful() && !list.isEmpty()) {
                        PatientsConsultChatModel consultModel =
                                list.get(0);
                        return Observable.just(consultModel.getLast_flow().getOrder());
                    }
                    return Observable.error(new ApiError("error", true));
                });
    }

    @Override
    protected void onPaySuccess() {
        // runOnUiThread keeps the toast or the activity start on the main thread.
        runOnUiThread(() -> {
            openEcgAskAndFinish();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        ecgInfo = (PayOrderInfo) getIntent().getSerializableExtra("info");
    }

    public static void launchPayWithCoupon(Activity activity, ReportType type, CouponViewModel coupon,
            PayOrderInfo model) {
        Intent intent = new Intent();
        intent.putExtra("order_type", type);
        // Only a coupon whose inner coupon is a times coupon picks the dialog variant. For
        // example, a non-times coupon still opens PayEcgChatActivity but is passed along as the
        // "coupon" extra.
        if (coupon != null && coupon.coupon != null && coupon.coupon.isTimesCoupon()
                ) {
            // isDialog is written from a static method, so it is a static field shared by all
            // instances. It already holds the chosen mode before the new screen starts.
            isDialog = true;
            intent.setClass(activity, PayEcgChatDialogActivity.class);
        } else {
            isDialog = false;
            intent.setClass(activity, PayEcgChatActivity.class);
        }
        if (coupon != null) {
            intent.putExtra("coupon", coupon);
        }
        if (model != null) {
            intent.putExtra("info", model);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        model.doctor_huid = doctorHuid;
        if (ecgInfo != null) {
            // The same getOrderName value is later sent to EcgAskActivity as the "ecg_huid" extra.
            model.ecg_huid = ecgInfo.getOrderName();
        }
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        final ApiSubscriber<PayResult> paySubscriber =
                new ApiSubscriber<PayResult>(mContext, false,
                        false) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PayResult result) {
                        // Each PayResult that reaches onNext is posted on the EventBus as a
                        // SelectionHolder with selected set to true.
                        SelectionHolder holder = new SelectionHolder();
                        holder.selected = true;
                        EventBus.getDefault().post(holder);
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        hideLoading();
                        // No toast is shown for a null message or for "stop", "close" or "retry".
                        // For example, "close" just hides the loading view and finishes the
                        // dialog.
                        if (model.getMessage() != null && !TextUtils.equals("stop", model.getMessage()) && !TextUtils.equals("close", model.getMessage()) && !TextUtils.equals("retry", model.getMessage())){
                            showToastMessage(model.getMessage());
                        }
                        finishIfDialog();
                        try {
                            // Only "stop" skips the second hideLoading call.
                            if (TextUtils.equals(model.getMessage(), "stop")) {
                                return;
                            }
                            hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }
                };
        // handlePayResponse maps the pay response to a PayResult. doOnError calls handlePayError
        // as a side effect only, so the error still reaches paySubscriber.onError.
        mApiService.payEcgChat(body)
                .subscribeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .observeOn(Schedulers.io())
                .doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(paySubscriber);
    }
}
