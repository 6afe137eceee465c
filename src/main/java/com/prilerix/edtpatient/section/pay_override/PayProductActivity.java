package com.prilerix.edtpatient.section.pay_override;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.post.OnCloseActivityEvent;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;

import i.h0;

import m.d_2;
import m.m.b_2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Pay screen for a product order. productHuid, orderHuid and orderType are fields of the base
 * class.
 */
public class PayProductActivity extends AbsPayActivity {

    /**
     * Closes the product order for productHuid. finishIfDialog runs for every response, whatever
     * its status.
     */
    @Override
    protected void onPayReset() {
        mApiService.closeProductOrder(productHuid)
                .b(m.r.a.e())
                .a(AndroidSchedulers.mainThread())
                .a(new ApiSubscriber<Response<PostOkModel>>(mContext, false, false) {
                    @Override
                    public void onNext(Response<PostOkModel> postOkModelResponse) {
                        finishIfDialog();
                    }
                });
    }

    @Override
    protected d_2<OrderBean> createOrderObservable() {
        // The response body itself is the order to pay.
        return mApiService.getProductOrder(orderHuid)
                .b(m.r.a.e()).d(response -> d_2.a(response.body()));
    }

    /**
     * On success: toast, OnCloseActivityEvent, then finish.
     */
    @Override
    protected void onPaySuccess() {
        runOnUiThread(() -> {
            showToastMessage("购买成功！");
            EventBus.getDefault().a(new OnCloseActivityEvent());
            finish();
        });
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // The SKU id sent with the payment is the label of the launching order type.
        model.sku_huid = orderType.getLabel();
    }

    @Override
    protected void sendPayRequest(h0 body) {
        mApiService.payProduct(body)
                .b(m.r.a.e()).d(this::handlePayResponse).a(m.r.a.e())
                .a((b_2<Throwable>) this::handlePayError)
                .a(new ApiSubscriber<PayResult>(mContext, true, false) {
                    @Override
                    public void onNext(PayResult healthBrowser) {
                        SelectionHolder holder = new SelectionHolder();
                        holder.selected = true;
                        EventBus.getDefault().a(holder);
                    }

                    // Base error handling runs first. Then "stop" ends silently and any other
                    // non-empty message is toasted.
                    @Override
                    public void onError(PostOkModel model) {
                        super.onError(model);
                        finishIfDialog();
                        if (TextUtils.equals(model.getMessage(), "stop")) {
                            return;
                        }
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            showToastMessage(model.getMessage());
                        }
                    }
                });
    }
}
