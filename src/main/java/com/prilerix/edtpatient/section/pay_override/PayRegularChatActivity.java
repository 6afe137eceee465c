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

import i.h0;

import java.util.List;

import m.d_2;
import m.m.b_2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Pay screen for a regular consultation chat. After payment it opens the chat with the doctor of
 * the first listed consult.
 */
public class PayRegularChatActivity extends AbsPayActivity {
    /**
     * Set when the chat screen is opened and cleared when the lookup fails, so a repeated pay
     * success does not open a second chat.
     */
    private boolean chatOpened;

    /**
     * Two lookups. The first consult in the unfiltered list gives the doctor, then the user's
     * chats with that doctor give the chat to open. Both bodies are expected to be non-empty.
     */
    private void refreshCouponCounts() {
        mApiService.getRegularConsultChats(null, null, null)
                .a(m.r.a.e())
                .b(m.r.a.e())
                .d(eremeticRespModels -> d_2.a(eremeticRespModels.body().get(0)))
                .a(m.r.a.e())
                .d(running -> mApiService.getRegularConsultChats(mUser.getBean().getHuid(), running.getDoctor().getHuid(), null))
                .a(AndroidSchedulers.mainThread())
                .a(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext, true, true) {

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> listResponse) {
                        hideLoading();

                        EventBus.getDefault().a(new IndexHolder(5));
                        PatientsConsultChatModel model = listResponse.body().get(0);
                        Intent intent = new Intent();
                        intent.setClass(mContext, RegularChattingActivity.class);
                        intent.putExtra("trans", model);
                        startActivity(intent);
                        finish();
                        // Set after finish(). This instance can still receive calls until it is
                        // destroyed, and the flag blocks a second chat for them.
                        chatOpened = true;
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        super.onError(model);
                        chatOpened = false;
                    }
                });
    }

    /**
     * Skips the lookup once a chat has already been opened from this screen.
     */
    private void initPayTypeListeners() {
        if (chatOpened) {
            return;
        }
        refreshCouponCounts();
    }

    /**
     * Closes only the first consult. An unsuccessful response or an empty list yields an ApiError
     * instead of a close request.
     */
    private d_2<? extends Response<ResponseOKModel>> closeConsultResponse(
            Response<List<PatientsConsultChatModel>> response) {
        if (response.isSuccessful() && !response.body().isEmpty()) {
            final String huid = response.body().get(0).getHuid();
            return mApiService.changeRegularConsultStatus(huid, "close");
        }
        return d_2.a(new ApiError("error", true));
    }

    /**
     * The consult to close comes from the unfiltered list, not one filtered by user or doctor. The
     * status is only logged.
     */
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
                String msg = "close order:" + status;

                finishIfDialog();
            }
        };

        mApiService.getRegularConsultChats(null, null, null)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> closeConsultResponse(response))
                .a(AndroidSchedulers.mainThread())
                .a(subscriber);
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // Only the doctor is added to the post model.
        model.doctor_huid = doctorHuid;
    }

    /**
     * The order to pay is on the last flow of the first consult in the unfiltered list.
     * Unsuccessful or empty responses yield an ApiError.
     */
    @Override
    protected d_2<OrderBean> createOrderObservable() {
        return mApiService.getRegularConsultChats(null, null, null)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> {
                    List<PatientsConsultChatModel> list = response.body();
                    if (response.isSuccessful() && !list.isEmpty()) {
                        PatientsConsultChatModel consultModel =
                                list.get(0);
                        return d_2.a(consultModel.getLast_flow().getOrder());
                    }
                    return d_2.a(new ApiError("error", true));
                });
    }

    @Override
    protected void onPaySuccess() {
        // The chat lookup is started from the UI thread.
        runOnUiThread(this::initPayTypeListeners);
    }

    @Override
    protected void sendPayRequest(h0 body) {
        final ApiSubscriber<PayResult> flatMapObservable =
                new ApiSubscriber<PayResult>(mContext, false,
                        false) {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PayResult healthBrowser) {
                        SelectionHolder holder = new SelectionHolder();
                        holder.selected = true;
                        EventBus.getDefault().a(holder);
                    }

                    // The messages "stop", "close" and "retry" are never toasted, and neither is a
                    // null message. "stop" returns before the second hideLoading.
                    @Override
                    public void onError(PostOkModel model) {
                        hideLoading();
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
                        showLoading();
                    }
                };
        // A result reaching onNext is announced as a SelectionHolder event with selected set to
        // true. Failures go through handlePayError first.
        mApiService.payRegularChat(body)
                .b(m.r.a.e())
                .d(this::handlePayResponse)
                .a(m.r.a.e())
                .a((b_2<Throwable>) this::handlePayError)
                .a(flatMapObservable);
    }
}
