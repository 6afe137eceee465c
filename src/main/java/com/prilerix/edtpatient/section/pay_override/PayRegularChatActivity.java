/*
 * Pays for a regular consultation chat and, once paid, opens RegularChattingActivity with the
 * patient's consult. Unlike the ECG chat screen, the consult lookups for the order, for the reset
 * and for the first step of opening the chat pass no user or doctor filter and use the first
 * consult returned. onPaySuccess goes through openRegularChatOnce, and chatOpened stops it from
 * opening the chat again after one has opened. onPayReset closes the first consult instead.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.activity.RegularChattingActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;


import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayRegularChatActivity extends AbsPayActivity {
    /**
     * Set true only in openRegularChat's onNext and false on its error. It is read by
     * openRegularChatOnce.
     */
    private boolean chatOpened;

    /**
     * Takes the first unfiltered consult to learn its doctor, then re-queries this user's consults
     * with that doctor. The first result opens in RegularChattingActivity under the "trans" extra.
     */
    private void openRegularChat() {
        mApiService.getRegularConsultChats(null, null, null)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(consults -> Observable.just(consults.body().get(0)))
                .observeOn(Schedulers.io())
                .flatMap(consult -> mApiService.getRegularConsultChats(mUser.getBean().getHuid(), consult.getDoctor().getHuid(), null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext, true, true) {

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> listResponse) {
                        hideLoading();

                        // IndexHolder(5) is posted before the chat starts and before this screen
                        // finishes.
                        EventBus.getDefault().post(new IndexHolder(5));
                        PatientsConsultChatModel model = listResponse.body().get(0);
                        Intent intent = new Intent();
                        intent.setClass(mContext, RegularChattingActivity.class);
                        intent.putExtra("trans", model);
                        startActivity(intent);
                        finish();
                        // chatOpened is set after finish(), so later onPaySuccess calls return
                        // early.
                        chatOpened = true;
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        super.onError(model);
                        // Reset so that a later onPaySuccess can try again.
                        chatOpened = false;
                    }
                });
    }

    private void openRegularChatOnce() {
        // The flag only changes when a response arrives, so calls made while a lookup is still
        // running each start another one.
        if (chatOpened) {
            return;
        }
        openRegularChat();
    }

    private Observable<? extends Response<ResponseOKModel>> closeConsultResponse(
            Response<List<PatientsConsultChatModel>> response) {
        // isSuccessful is checked before isEmpty. A failed or empty list becomes an ApiError, so
        // onNext and its finishIfDialog call are skipped.
        if (response.isSuccessful() && !response.body().isEmpty()) {
            final String huid = response.body().get(0).getHuid();
            return mApiService.changeRegularConsultStatus(huid, "close");
        }
        return Observable.error(new ApiError("error", true));
    }

    @Override
    protected void onPayReset() {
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

        // Closes the first consult from the unfiltered list through changeRegularConsultStatus.
        mApiService.getRegularConsultChats(null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> closeConsultResponse(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // Only the doctor is added; unlike the ECG chat payment, no ECG id is sent.
        model.doctor_huid = doctorHuid;
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        // The order comes from the last flow of the first unfiltered consult. An unsuccessful or
        // empty response yields an ApiError.
        return mApiService.getRegularConsultChats(null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<PatientsConsultChatModel> list = response.body();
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
        // openRegularChatOnce runs on the main thread, so chatOpened is read and set there.
        runOnUiThread(this::openRegularChatOnce);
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
                        SelectionHolder holder = new SelectionHolder();
                        holder.selected = true;
                        EventBus.getDefault().post(holder);
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        hideLoading();
                        // A toast appears only for a non-null message other than "stop", "close"
                        // or "retry". The dialog is then finished and, except for "stop",
                        // hideLoading runs a second time.
                        if (model.getMessage() != null &&
                                !TextUtils.equals("stop", model.getMessage()) &&
                                !TextUtils.equals("close", model.getMessage()) &&
                                !TextUtils.equals("retry", model.getMessage()))  {
                            showToastMessage(model.getMessage());
                        }
                        finishIfDialog();
                        try {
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
                        // onStart runs as the request is subscribed, so the loading view appears
                        // before the network call.
                        showLoading();
                    }
                };
        // doOnError comes after the main-thread switch, so handlePayError runs there. The error
        // still continues on to paySubscriber.onError.
        mApiService.payRegularChat(body)
                .subscribeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(paySubscriber);
    }
}
