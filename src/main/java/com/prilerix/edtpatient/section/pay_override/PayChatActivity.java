/*
 * Pays for a doctor consultation chat by overriding AbsPayActivity's hooks. The order comes from
 * the first chat returned for doctorHuid. The payment goes through createChat and the inherited
 * handlePayResponse and handlePayError. Success opens PersonAskActivity and finishes. A reset
 * closes the first chat found with the doctor and then finishes if the screen is shown as a
 * dialog.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.text.TextUtils;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.section.doctor.PersonAskActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;


import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import okhttp3.RequestBody;

public class PayChatActivity extends AbsPayActivity {

    @Override
    protected Observable<OrderBean> createOrderObservable() {

        // Looks up the chats between this user and doctorHuid with no extra filter.
        return mApiService.getChats(mUser.getBean()
                .getHuid(), doctorHuid, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<PatientsConsultChatModel> chats = response.body();

                    // The first chat's last flow supplies the order to pay; an unsuccessful
                    // response or an empty list becomes an ApiError instead.
                    if (response.isSuccessful() && !chats.isEmpty()) {
                        return Observable.just(chats.get(0).getLast_flow().getOrder());

                    } else {
                        return Observable.error(new ApiError("error", true));
                    }
                });
    }

    @Override
    protected void onPaySuccess() {
        // Posted to the UI thread, because starting an activity and finishing must happen there.
        runOnUiThread(() -> openPersonAskAndFinish());
    }

    @Override
    protected void fillPostPayModel(PostPayModel postPayModel) {
        postPayModel.doctor_huid = doctorHuid;
    }

    private void openPersonAskAndFinish() {
        Intent intent = new Intent();
        // PersonAskActivity receives the doctor's huid and type 0; ChatTypeChecker(false) is then
        // posted on the default EventBus before this screen closes.
        intent.setClass(this, PersonAskActivity.class);
        intent.putExtra("huid", doctorHuid);
        intent.putExtra("type", 0);
        startActivity(intent);

        EventBus.getDefault().post(new ChatTypeChecker(false));
        finish();
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        // handlePayResponse turns the createChat response into PayResult values. Because
        // observeOn(io) follows, the subscriber's callbacks run on an io thread, and
        // handlePayError sees any error before onError does.
        mApiService.createChat(body)
                .subscribeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .observeOn(Schedulers.io())
                .doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(new ApiSubscriber<PayResult>(mContext, false, false) {
                    @Override
                    public void onError(PostOkModel result) {
                        hideLoading();

                        // The messages stop, close and retry are never toasted, and neither is an
                        // empty message; any other message is shown. Example: "retry" skips the
                        // toast but still reaches finishIfDialog.
                        if (!TextUtils.isEmpty(result.getMessage()) && !TextUtils.equals("stop", result.getMessage())
                                && !TextUtils.equals("close", result.getMessage())
                                && !TextUtils.equals("retry", result.getMessage())) {
                            PayChatActivity.this.showToastMessage(result.getMessage());
                        }

                        PayChatActivity.this.finishIfDialog();
                        try {
                            // For stop, returns before a second hideLoading; for other messages
                            // the loading view is hidden again, and any exception is printed
                            // rather than thrown.
                            if (TextUtils.equals(result.getMessage(), "stop")) return;
                            PayChatActivity.this.hideLoading();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(PayResult responseOK) {
                        // Posts a SelectionHolder with selected set to true for each PayResult.
                        SelectionHolder selectionHolder = new SelectionHolder();
                        selectionHolder.selected = true;
                        EventBus.getDefault().post(selectionHolder);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the subscribing thread before the request is sent.
                        PayChatActivity.this.showLoading();
                    }

                    // Replaces the base completion handling with nothing.
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    protected void onPayReset() {
        ApiSubscriber<Response<ResponseOKModel>> subscriber = new ApiSubscriber<Response<ResponseOKModel>>() {
            @Override
            public void onNext(Response<ResponseOKModel> responseOKModelResponse) {
                int code = responseOKModelResponse.code();
                // Only the HTTP status code is logged; finishIfDialog runs whatever the code is.
                System.out.println("check status:" + code);

                finishIfDialog();
            }

            @Override
            public void onCompleted() {
            }
        };

        mApiService.getChats(mUser.getBean().getHuid(), doctorHuid, null)
                   .subscribeOn(Schedulers.io())
                   .observeOn(Schedulers.io())
                   .flatMap(response -> closeConsultIfReady(response))
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(subscriber);
    }

    /**
     * Closes the first chat returned by sending the close action with its huid. An unsuccessful
     * response or an empty list yields an ApiError, so the subscriber's onNext, and with it
     * finishIfDialog, does not run.
     */
    private Observable<? extends Response<ResponseOKModel>> closeConsultIfReady(Response<List<PatientsConsultChatModel>> response) {
        if (response.isSuccessful() && !response.body().isEmpty()) {
            return mApiService.sendChatAction(response.body().get(0)
                    .getHuid(), "close");
        }

        return Observable.error(new ApiError("error", true));
    }
}
