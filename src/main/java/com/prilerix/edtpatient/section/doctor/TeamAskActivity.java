/*
 * Ask screen for a consultation with a doctor team, ask type 2. The team comes from the "team"
 * intent extra and only its huid is used. Cancelling marks the team chat as cancelled, and
 * submitting sends the first ask into that chat and then opens TeamChattingActivity. There is no
 * single doctor, so loadDoctor does nothing and every chat request is keyed by the user's huid and
 * teamHuid.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamAskActivity extends FirstAskActivity {

    /**
     * 取消订单
     */
    @Override
    protected void cancelOrder() {
        ApiSubscriber<Response<SimpleResponseMessageModel>> doCancel = new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<SimpleResponseMessageModel> response) {
                // Only a non-2xx response hides the loading view and shows the failure toast;
                // success finishes the screen.
                if (!response.isSuccessful()) {
                    hideLoading();
                    showToastMessage("取消订单失败");
                    return;
                }
                EventBus.getDefault().post(new ChatTypeChecker(false));
                showToastMessage("取消订单成功,将为您退款");
                finish();
            }

        };
        // Looks up the team chat for this user and team, takes the first entry as the current room
        // and sets it to "cancel".
        mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamHuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {
                    if (currentChatRoomResp.isSuccessful()) {
                        //获取当前聊天室的id
                        String chatroomHuid = currentChatRoomResp.body().get(0).getHuid();
                        return mApiService.updateTeamChat(chatroomHuid, "cancel");
                    } else {
                        // A failed lookup is turned into an ApiError, so no update is sent.
                        return Observable.error(new ApiError("error", true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doCancel);
        doCancel.attachView(this);

    }

    @Override
    public void loadDoctor() {

    }


    @Override
    protected void initAskMode() {
        askType = 2;
        // A missing extra leaves team null and teamHuid unset, and the chat lookups then pass
        // whatever teamHuid holds.
        team = (TeamBean) getIntent().getSerializableExtra("team");
        if (team != null) {
            teamHuid = team.getHuid();
        }
    }

    @Override
    protected void submitFirstAsk(final FirstAskModel firstAsk) {
        ChatHelper.initChat();
        startTeamChat(firstAsk);
    }

    protected void startTeamChat(FirstAskModel firstAsk) {
        mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {
                    //获取当前聊天室的id
                    PatientsConsultChatModel chatModel = currentChatRoomResp.body().get(0);
                    // Sets the sender identity before the first ask: the user's huid for the first
                    // two arguments, then the team huid and the user's name.
                    ChatMessageSender.setCurrentUser(mUser.getBean().getHuid(),
                            mUser.getBean().getHuid(), teamHuid, mUser.getBean().getName());
                    // Unlike the person and VIP flows, the recipient id here is the gid of the
                    // chat's last_flow rather than a doctor's huid.
                    return ChatMessageSender.sendFirstAskWithActivity(
                            chatModel,
                            chatModel.getLast_flow().getGid(),
                            firstAsk,
                            askType,
                            mContext);
                })
                .observeOn(Schedulers.io())
                .flatMap(sentModel -> mApiService.getTeamChats(null, mUser.getBean().getHuid(), teamHuid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> listResponse) {
                        // IndexHolder(1) is posted for listeners. This subscriber is built with
                        // two extra true flags and overrides neither onStart nor onCompleted, so
                        // it does not show or hide the loading view itself.
                        EventBus.getDefault().post(new IndexHolder(1));
                        PatientsConsultChatModel chatModel = listResponse.body().get(0);
                        ArrayList<String> ecgContent = collectEcgItems();
                        Intent intent = new Intent();
                        intent.setClass(mContext, TeamChattingActivity.class);
                        intent.putExtra("trans", chatModel);
                        intent.putExtra("imageFileList", imageFileList);
                        intent.putExtra("photoFileList", photoFileList);
                        intent.putExtra("allEcgItemBean", ecgContent);
                        startActivity(intent);
                        finish();
                        chatStarted = true;
                    }
                });

    }


}
