/*
 * Ask screen for a VIP consultation with one doctor, ask type 4. It mirrors the person flow:
 * loadDoctor fetches the doctor from the "huid" extra, submit sends the first ask into the
 * existing VIP chat and opens VipChattingActivity, and cancel sets that VIP chat to "cancel". Both
 * chat flows read doctor or doctorHuid, so they depend on loadDoctor having finished.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;
import android.view.View;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.doctor.ResponseOKModel;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipAskActivity extends FirstAskActivity {

    /**
     * 取消订单
     */
    @Override
    protected void cancelOrder() {
        //取消时调用　
        mApiService.getVipChats(mUser.getBean().getHuid(), doctorHuid, null)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {
                    // The cancel update is sent only after a successful lookup, with the first
                    // chat in the list treated as the current one.
                    if (currentChatRoomResp.isSuccessful()) {
                        //获取当前聊天室的id
                        String chatroomHuid = currentChatRoomResp.body().get(0).getHuid();
                        return mApiService.updateVipChat(chatroomHuid, "cancel");
                    } else {
                        // A failed lookup is turned into an error, so no update request is made.
                        return Observable.error(new ApiError("error", true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseOKModel>>(mContext) {
                    @Override
                    public void onCompleted() {
                        // This cancel subscriber hides the loading view on completion, unlike the
                        // person and team cancel handlers, whose onCompleted is empty.
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onNext(Response<ResponseOKModel> baseModelResponse) {
                        // A non-2xx cancel shows a toast and returns; the loading view is then
                        // hidden by onCompleted.
                        if (!baseModelResponse.isSuccessful()) {
                            showToastMessage("取消订单失败");
                            return;
                        }
                        // Tells ChatTypeChecker subscribers that the chat was cancelled before the
                        // screen closes.
                        EventBus.getDefault().post(new ChatTypeChecker(false));
                        showToastMessage("取消订单成功,将为您退款");
                        finish();
                    }

                });
    }

    @Override
    public void loadDoctor() {
        ApiSubscriber<DoctorBean> doctorBeanApiCall = new ApiSubscriber<DoctorBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(DoctorBean doctorBean) {
                // Stored for cancelOrder and startVipChat; doctor stays null until the fetch
                // emits.
                doctor = doctorBean;
                doctorHuid = doctor.getHuid();
            }
        };
        // Network only; DoctorLoader's cached path is not used.
        new DoctorLoader(getIntent().getStringExtra("huid"))
                .fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doctorBeanApiCall);
        doctorBeanApiCall.attachView(this);
    }

    @Override
    protected void initAskMode() {
        // 4 is the VIP ask type passed on to sendFirstAskWithActivity.
        askType = 4;
        desEdit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void submitFirstAsk(final FirstAskModel firstAsk) {
        ChatHelper.initChat();
        startVipChat(firstAsk);
    }

    protected void startVipChat(FirstAskModel firstAsk) {
        // Throws if loadDoctor has not yet set doctor.
        final String currHuid = doctor.getHuid();
        //        额 先发送消息　然后启动聊天页面
        mApiService.getVipChats(mUser.getBean().getHuid(), currHuid, null)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {
                    //获取当前聊天室的id
                    PatientsConsultChatModel chatModel = currentChatRoomResp.body().get(0);
                    // The first chat's doctor huid is the recipient of the first ask.
                    return ChatMessageSender.sendFirstAskWithActivity(
                            chatModel,
                            chatModel.getDoctor().getHuid(),
                            firstAsk,
                            askType,
                            mContext);
                })
                .observeOn(Schedulers.io())
                .flatMap(sentModel -> mApiService.getVipChats(mUser.getBean().getHuid(),
                        sentModel.getDoctor().getHuid(), null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext) {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> listResponse) {
                        // On success both this call and onCompleted hide the loading view.
                        hideLoading();
                        // IndexHolder(2) is posted for listeners before the VIP chat screen opens.
                        EventBus.getDefault().post(new IndexHolder(2));
                        PatientsConsultChatModel chatModel = listResponse.body().get(0);
                        ArrayList<String> ecgContent = collectEcgItems();
                        Intent intent = new Intent();
                        intent.setClass(mContext, VipChattingActivity.class);
                        // The re-fetched first chat, plus the picked images, photos and ECG items,
                        // goes to VipChattingActivity, and this screen then finishes.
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
