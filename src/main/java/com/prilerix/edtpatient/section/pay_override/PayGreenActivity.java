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

import i.h0;

import m.d_2;
import m.m.b_2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Pay screen for the green order tied to doctorHuid. After success it announces OnPayFinishEvent
 * and closes.
 */
public class PayGreenActivity extends AbsPayActivity {
    /**
     * Closes the green order for doctorHuid. The HTTP status is only logged, and finishIfDialog
     * runs for every response.
     */
    @Override
    protected void onPayReset() {
        mApiService.closeGreenOrder(doctorHuid)
                .b(m.r.a.e())
                .a(AndroidSchedulers.mainThread())
                .a(new ApiSubscriber<Response<OrderRespModel>>() {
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
     * Green payments add nothing to the post model.
     */
    @Override
    protected void fillPostPayModel(PostPayModel model) {

    }

    @Override
    protected d_2<OrderBean> createOrderObservable() {
        // The order to pay is taken directly from the getGreenVisit response body.
        return mApiService.getGreenVisit(doctorHuid)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .e(response -> {
                    return response.body().getOrder();
                });
    }

    @Override
    protected void onPaySuccess() {
        runOnUiThread(() -> {
            showToastMessage("支付成功");
            EventBus.getDefault().a(new OnPayFinishEvent());
            finish();
        });
    }

    @Override
    protected void sendPayRequest(h0 body) {
        ApiSubscriber<PayResult> apiSubscriber = new ApiSubscriber<PayResult>(
                mContext, false, false) {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PayResult healthBrowser) {
                SelectionHolder holder = new SelectionHolder();
                holder.selected = true;
                EventBus.getDefault().a(holder);
            }

            // Loading is hidden and a dialog closed before the message is checked. "stop" and
            // empty messages show no toast.
            @Override
            public void onError(PostOkModel model) {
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
        mApiService.payGreen(doctorHuid, body)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(this::handlePayResponse)
                .a((b_2<Throwable>) this::handlePayError)
                .a(apiSubscriber);

    }
}
