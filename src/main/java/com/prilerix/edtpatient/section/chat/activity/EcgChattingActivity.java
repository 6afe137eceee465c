package com.prilerix.edtpatient.section.chat.activity;

import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.doctor.activity.MyTeamActivity;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 心电咨询的聊天页（chatMode 5，echats/ 接口）。咨询的是医生或团队。
 */
public class EcgChattingActivity extends ChattingActivity {

    @Override
    protected void setupInputMenu() {
        chatMode = 5;
        team = consultModel.getTeam();
        if (consultModel.getDoctor() != null) {
            title = consultModel.getDoctor().getName();
            peerAvatar = "" + consultModel.getDoctor().getImage();
            userName = consultModel.getDoctor().getHuid();
        } else {
            title = team.getName();
            userName = consultModel.getLast_flow().getGid();
        }
    }

    @Override
    protected void loadLocalMessages() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_cancel_order:
                    new AlertDialog.Builder(context)
                            .setNegativeButton("取消订单", new EcgCancelOrderListener(EcgChattingActivity.this))
                            .setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null).show();
                    break;
                case R.id.action_evalute:
                    showToastMessage("暂未开通");
                    break;
            }
            return false;
        });
    }

    @Override
    protected void fillChatUser(EaseUser user, String userId) {
        if (consultModel.getDoctor() != null) {
            super.fillChatUser(user, userId);
        } else {
            user.setNickname(team.getName());
            user.token = userManager.getAccessToken();
        }
    }

    @Override
    public void refreshChat() {
        ApiSubscriber<Response<PatientsConsultChatModel>> subscriber = new ApiSubscriber<Response<PatientsConsultChatModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> response) {
                if (response.body() == null) {
                    return;
                }
                previousConsultModel = response.body();
                consultModel = response.body();
                loadAsync(response.body());
                refreshOptionsMenu();
            }
        };
        patientApi.getEcgChat(consultModel.getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    @Override
    public void hideTimeLeftBar() {
        patientApi.getEcgChatTimeLeft(chatHuid, "timeleft")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Response<ConsultsTimeLeftModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<ConsultsTimeLeftModel> response) {
                        if (response.body() == null) {
                            return;
                        }
                        float timeleft = response.body().timeleft;
                        showTimeLeft(formatTimeLeft(timeleft));
                        Message message = Message.obtain();
                        message.obj = timeleft;
                        timeLeftHandler.sendMessage(message);
                    }
                });
    }

    @Override
    public void fetchMessages(List<EMMessage> cachedMessages, String startTime, String stopTime, int count, final boolean paged) {
        ApiSubscriber<Response<ChatMessagesModel>> subscriber = new ApiSubscriber<Response<ChatMessagesModel>>() {
            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(PostOkModel error) {
                super.onError(error);
                runOnUiThread(() -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    loadingHistory = false;
                    loadLocalHistory(false);
                });
            }

            @Override
            public void onNext(Response<ChatMessagesModel> response) {
                onHistoryResult(response.body(), paged);
            }
        };
        String doctorHuid = consultModel.getDoctor() != null ? consultModel.getDoctor().getHuid() : null;
        patientApi.getEcgChatMessages(consultModel.getHuid(), startTime, stopTime, null,
                consultModel.getPatient().getHuid(), doctorHuid, "" + count, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    @Override
    public void onConsultAgainClick() {
        if (consultModel.getDoctor() != null) {
            super.onConsultAgainClick();
        } else {
            MyTeamActivity.start(context, team.getHuid(), "");
        }
    }
}
