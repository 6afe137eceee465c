package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.text.TextUtils;

import common.network.model.PayResult;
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

import i.h0;

import java.util.List;

import m.d_2;

import org.greenrobot.eventbus.c_2;

import retrofit2.Response;

public class PayTeamChatActivity extends AbsPayActivity {

    private void loadBalance() {
        Intent intent = new Intent();
        intent.setClass(mContext, TeamAskActivity.class);
        intent.putExtra("huid", teamChatHuid);
        intent.putExtra("type", 1);
        intent.putExtra("team", team);
        startActivity(intent);
        c_2.b().a(new ChatTypeChecker(false));
        finish();
    }

    private d_2<? extends Response<SimpleResponseMessageModel>> checkCloseOrder(Response<List<PatientsConsultChatModel>> response) {
        if (!response.isSuccessful() || response.body().isEmpty()) {
            return d_2.a(new ApiError("error", true));
        } else {
            return mApiService.updateTeamChatStatus(response.body().get(0).getHuid(), "close");
        }
    }


    @Override
    protected void onPayReset() {
        ApiSubscriber<Response<SimpleResponseMessageModel>> closeSubscriber = new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<SimpleResponseMessageModel> response) {
                int code = response.code();
                System.out.println("check status:" + code);
                finishIfDialog();
                String message = "close order:" + code;
            }
        };

        mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamChatHuid)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> checkCloseOrder(response))
                .a(rx.android.b.a.b())
                .a(closeSubscriber);
    }

    @Override
    protected d_2<OrderBean> createOrderObservable() {
        return mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamChatHuid).b(m.r.a.e()).a(m.r.a.e())
                .d(response -> {
                    List<PatientsConsultChatModel> list = response.body();
                    if (!response.isSuccessful() || list.isEmpty()) {
                        return d_2.a(new ApiError("error", true));
                    } else {
                        PatientsConsultChatModel chatModel = list.get(0);
                        return d_2.a(chatModel.getLast_flow().getOrder());
                    }
                });
    }

    @Override
    protected void onPaySuccess() {
        loadBalance();
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        model.team_huid = teamChatHuid;
    }

    @Override
    protected void sendPayRequest(h0 body) {
        ApiSubscriber<PayResult> paySuccessedSubscriber = new ApiSubscriber<PayResult>(mContext, false, false) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(PayResult result) {
                SelectionHolder selection = new SelectionHolder();
                selection.selected = true;
                c_2.b().a(selection);
            }

            @Override
            public void onError(PostOkModel model) {
                PayTeamChatActivity.this.hideLoading();
                if(model.getMessage() != null && !TextUtils.equals("stop", model.getMessage()) && !TextUtils.equals("close", model.getMessage()) && !TextUtils.equals("retry", model.getMessage()))
                    PayTeamChatActivity.this.showToastMessage(model.getMessage());
                finishIfDialog();
                try {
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

        mApiService.payTeamChat(body).b(m.r.a.e()).d(this::handlePayResponse)
                .a(m.r.a.e()).a((m.m.b_2<Throwable>) this::handlePayError)
                .a(paySuccessedSubscriber);
    }
}
