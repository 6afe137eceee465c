/*
 * Fills in the team-chat case of AbsPayActivity. The order lookup and the reset both read the
 * user's team chats for teamChatHuid and use only the first entry. The order comes from that
 * chat's last flow, and reset sets that chat's status to "close". Payment goes to payTeamChat
 * through handlePayResponse and handlePayError, with the loading indicator shown when the
 * subscriber starts. A PayResult posts a selected SelectionHolder, and success opens
 * TeamAskActivity for the team and finishes.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.text.TextUtils;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.section.doctor.TeamAskActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;


import java.util.List;



import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayTeamChatActivity extends AbsPayActivity {

    /**
     * Sends teamChatHuid as "huid", type 1 and the inherited team to TeamAskActivity. It then
     * posts ChatTypeChecker(false) on the default EventBus before finishing this screen.
     */
    private void openTeamAskAndFinish() {
        Intent intent = new Intent();
        intent.setClass(mContext, TeamAskActivity.class);
        intent.putExtra("huid", teamChatHuid);
        intent.putExtra("type", 1);
        intent.putExtra("team", team);
        startActivity(intent);
        EventBus.getDefault().post(new ChatTypeChecker(false));
        finish();
    }

    /**
     * A failed or empty response becomes an ApiError, so no close request is sent. The ||
     * short-circuit keeps isEmpty from running on an unsuccessful response, whose body is not
     * read.
     */
    private Observable<? extends Response<SimpleResponseMessageModel>> checkCloseOrder(Response<List<PatientsConsultChatModel>> response) {
        if (!response.isSuccessful() || response.body().isEmpty()) {
            return Observable.error(new ApiError("error", true));
        } else {
            return mApiService.updateTeamChatStatus(response.body().get(0).getHuid(), "close");
        }
    }


    @Override
    protected void onPayReset() {
        // finishIfDialog is reached only through onNext, and only after any close reply whatever
        // its HTTP code. A lookup that ends in an ApiError does not call it here.
        ApiSubscriber<Response<SimpleResponseMessageModel>> closeSubscriber = new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<SimpleResponseMessageModel> response) {
                int code = response.code();
                System.out.println("check status:" + code);
                finishIfDialog();
            }
        };

        // The lookup and the close request run on IO threads. Only the final result is moved to
        // the main thread for the subscriber.
        mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamChatHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> checkCloseOrder(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeSubscriber);
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        return mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamChatHuid).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<PatientsConsultChatModel> list = response.body();
                    // The list is read before the status check, but the || short-circuit skips
                    // isEmpty when the response failed. The first chat is expected to have a last
                    // flow with an order.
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
        openTeamAskAndFinish();
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        // Only the team huid is added to the pay body for this case.
        model.team_huid = teamChatHuid;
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
                // other than "stop", "close" or "retry", and finishIfDialog then runs for every
                // error.
                PayTeamChatActivity.this.hideLoading();
                if(model.getMessage() != null && !TextUtils.equals("stop", model.getMessage()) && !TextUtils.equals("close", model.getMessage()) && !TextUtils.equals("retry", model.getMessage()))
                    PayTeamChatActivity.this.showToastMessage(model.getMessage());
                finishIfDialog();
                try {
                    // A "stop" message returns before the second hideLoading, and every other
                    // message hides loading again.
                    if (TextUtils.equals(model.getMessage(), "stop"))
                        return;
                    PayTeamChatActivity.this.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                PayTeamChatActivity.this.showLoading();
            }
        };

        // The subscriber's callbacks arrive on an IO thread because of the second observeOn.
        // handlePayError runs through doOnError before the subscriber's error callback.
        mApiService.payTeamChat(body).subscribeOn(Schedulers.io()).flatMap(this::handlePayResponse)
                .observeOn(Schedulers.io()).doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(paySuccessedSubscriber);
    }
}
