/*
 * Pays for a green visit tied to doctorHuid: the order comes from getGreenVisit and the request
 * goes through payGreen. Success shows a toast, posts OnPayFinishEvent and finishes. onPayReset
 * instead closes the green order for the same doctor and calls finishIfDialog.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.patient.bean.OnPayFinishEvent;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;



import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayGreenActivity extends AbsPayActivity {
    @Override
    protected void onPayReset() {
        // The close result is only logged. finishIfDialog runs for any HTTP response that reaches
        // onNext, whatever its status code.
        mApiService.closeGreenOrder(doctorHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<OrderRespModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<OrderRespModel> response) {
                        final int status = response.code();
                        System.out.println("close status:" + status);
                        finishIfDialog();
                    }
                });
    }

    /**
     * No fields are added to the pay model for this order type.
     */
    @Override
    protected void fillPostPayModel(PostPayModel model) {

    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        return mApiService.getGreenVisit(doctorHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The order is taken directly from the visit carried in the response body.
                    return response.body().getOrder();
                });
    }

    @Override
    protected void onPaySuccess() {
        // Runs on the main thread because it shows a toast and finishes the activity.
        runOnUiThread(() -> {
            showToastMessage("支付成功");
            EventBus.getDefault().post(new OnPayFinishEvent());
            finish();
        });
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        ApiSubscriber<PayResult> apiSubscriber = new ApiSubscriber<PayResult>(
                mContext, false, false) {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PayResult result) {
                SelectionHolder holder = new SelectionHolder();
                holder.selected = true;
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onError(PostOkModel model) {
                // The dialog is finished before the message is checked, so even "stop" closes it.
                // Any other non-empty message, including "close" and "retry", is shown as a toast.
                hideLoading();
                finishIfDialog();
                if (TextUtils.equals(model.getMessage(), "stop")) {
                    return;
                }
                if (!TextUtils.isEmpty(model.getMessage())) {
                    showToastMessage(model.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        };
        // doOnError sits before the main-thread switch, so handlePayError runs on the io thread.
        // The error still continues on to apiSubscriber.onError.
        mApiService.payGreen(doctorHuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .doOnError((Action1<Throwable>) this::handlePayError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);

    }
}
