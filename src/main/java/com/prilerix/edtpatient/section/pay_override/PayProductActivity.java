/*
 * Pays for a product order: the order comes from getProductOrder for orderHuid, orderType's label
 * is added as the SKU, and payment goes through payProduct. Success shows a toast, posts
 * OnCloseActivityEvent and finishes. onPayReset closes the order for productHuid and calls
 * finishIfDialog.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.post.OnCloseActivityEvent;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;



import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayProductActivity extends AbsPayActivity {

    @Override
    protected void onPayReset() {
        // finishIfDialog runs for any HTTP response of the close call that reaches onNext.
        mApiService.closeProductOrder(productHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, false, false) {
                    @Override
                    public void onNext(Response<PostOkModel> postOkModelResponse) {
                        finishIfDialog();
                    }
                });
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        // The response body is used as the OrderBean itself. No thread switch follows, so
        // downstream work stays on the io thread.
        return mApiService.getProductOrder(orderHuid)
                .subscribeOn(Schedulers.io()).flatMap(response -> Observable.just(response.body()));
    }

    @Override
    protected void onPaySuccess() {
        runOnUiThread(() -> {
            showToastMessage("购买成功！");
            EventBus.getDefault().post(new OnCloseActivityEvent());
            finish();
        });
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // orderType alone decides the sku_huid that is paid.
        model.sku_huid = orderType.getLabel();
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        // doOnError follows the main-thread switch, so handlePayError runs on the main thread. The
        // error still reaches onError.
        mApiService.payProduct(body)
                .subscribeOn(Schedulers.io()).flatMap(this::handlePayResponse).observeOn(AndroidSchedulers.mainThread())
                .doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(new ApiSubscriber<PayResult>(mContext, true, false) {
                    @Override
                    public void onNext(PayResult result) {
                        SelectionHolder holder = new SelectionHolder();
                        holder.selected = true;
                        EventBus.getDefault().post(holder);
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        // The base handling runs first. Then the dialog is finished, and any
                        // non-empty message other than "stop" is shown as a toast.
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
