/*
 * Fills in the VIP-chat case of AbsPayActivity. The order lookup and the reset both read the
 * user's VIP chats with doctorHuid and use only the first entry. The order comes from that chat's
 * last flow, and reset sets that chat's status to "close". Payment goes to payVipChat through
 * handlePayResponse and handlePayError, with loading shown when the subscriber starts. A PayResult
 * posts a selected SelectionHolder, and success opens VipAskActivity for the doctor on the main
 * thread and finishes.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.text.TextUtils;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.section.doctor.VipAskActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;


import java.util.List;



import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayVipChatActivity extends AbsPayActivity {

    /**
     * Sends doctorHuid as "huid" with type 2 to VipAskActivity. It then posts
     * ChatTypeChecker(false) on the default EventBus before finishing this screen.
     */
    private void openVipAskAndFinish() {
        Intent intent = new Intent();
        intent.setClass(this, VipAskActivity.class);
        intent.putExtra("huid", doctorHuid);
        intent.putExtra("type", 2);
        startActivity(intent);
        EventBus.getDefault().post(new ChatTypeChecker(false));
        finish();
    }

    /**
     * A failed or empty response turns into an ApiError, so the close request is skipped. Because
     * of the || short-circuit, isEmpty is never called on a failed response.
     */
    private Observable<? extends Response<ResponseOKModel>> checkCloseOrder(Response<List<PatientsConsultChatModel>> response) {
        if (!response.isSuccessful() || response.body().isEmpty()) {
            return Observable.error(new ApiError("error", true));
        } else {
            return mApiService.updateVipChatStatus(response.body().get(0).getHuid(), "close");
        }
    }


    @Override
    protected void onPayReset() {
        // Only onNext calls finishIfDialog, after any close reply regardless of its HTTP code. An
        // error from the lookup does not reach it in this subscriber.
        ApiSubscriber<Response<ResponseOKModel>> closeSubscriber = new ApiSubscriber<Response<ResponseOKModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<ResponseOKModel> response) {
                int code = response.code();
                System.out.println("check status:" + code);
                finishIfDialog();
            }
        };

        // The user huid and doctorHuid are passed with a null third argument, unlike the team
        // lookup, whose null comes first. The work runs on IO, and the result reaches the
        // subscriber on the main thread.
        mApiService.getVipChats(mUser.getBean().getHuid(), doctorHuid, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> checkCloseOrder(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeSubscriber);
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        return mApiService.getVipChats(mUser.getBean().getHuid(), doctorHuid, null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<PatientsConsultChatModel> list = response.body();
                    // The failed case is caught by the status check before isEmpty is evaluated.
                    // The first chat is expected to carry a last flow with an order.
                    if (!response.isSuccessful() || list.isEmpty()) {
                        return Observable.error(new ApiError("error", true));
                    } else {
                        PatientsConsultChatModel chatModel = list.get(0);
                        return Observable.just(chatModel.getLast_flow().getOrder());
                    }
                });
    }

    @Override
    protected void onPaySuccess() {
        // runOnUiThread keeps starting the next activity and finishing on the main thread,
        // whichever thread reports success.
        runOnUiThread(this::openVipAskAndFinish);
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // Only the doctor huid is added to the pay body for this case.
        model.doctor_huid = doctorHuid;
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        ApiSubscriber<PayResult> paySuccessedSubscriber = new ApiSubscriber<PayResult>(mContext, false, false) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(PayResult result) {
                SelectionHolder selection = new SelectionHolder();
                selection.selected = true;
                EventBus.getDefault().post(selection);
            }

            @Override
            public void onError(PostOkModel model) {
                // Loading is hidden for every error. A toast appears only for a non-null message
                // other than "stop", "close" or "retry", and finishIfDialog follows for every
                // error.
                PayVipChatActivity.this.hideLoading();
                if(model.getMessage() != null && !TextUtils.equals("stop", model.getMessage()) && !TextUtils.equals("close", model.getMessage()) && !TextUtils.equals("retry", model.getMessage()))
                    PayVipChatActivity.this.showToastMessage(model.getMessage());
                finishIfDialog();
                try {
                    // A "stop" message returns before the repeated hideLoading, and all other
                    // messages hide loading a second time.
                    if (TextUtils.equals(model.getMessage(), "stop"))
                        return;
                    PayVipChatActivity.this.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                PayVipChatActivity.this.showLoading();
            }
        };

        // The second observeOn delivers the subscriber's callbacks on an IO thread. handlePayError
        // runs through doOnError before the subscriber's error callback.
        mApiService.payVipChat(body).subscribeOn(Schedulers.io()).flatMap(this::handlePayResponse)
                .observeOn(Schedulers.io()).doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(paySuccessedSubscriber);
    }
}
