/*
 * Ask screen for a one-to-one consultation with a single doctor, ask type 1. loadDoctor fetches
 * the doctor named by the "huid" intent extra and stores the doctor and its huid. Submitting sends
 * the first ask into the patient's existing person chat and opens PersonChattingActivity, and
 * cancelling marks that chat as cancelled. Both chat flows look up the chat list for the current
 * user and doctor and act on its first entry, so the doctor must be loaded before submit or
 * cancel.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;
import android.view.View;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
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

public class PersonAskActivity extends FirstAskActivity {

    @Override
    protected void cancelOrder() {
        // On a successful cancel the screen finishes without hiding the loading view; on a non-2xx
        // response it hides the loading view and shows a failure toast.
        ApiSubscriber<Response<ResponseOKModel>> doCancel = new ApiSubscriber<Response<ResponseOKModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<ResponseOKModel> baseModelResponse) {
                if (!baseModelResponse.isSuccessful()) {
                    hideLoading();
                    showToastMessage("取消订单失败");
                    return;
                }
                // Tells ChatTypeChecker subscribers, such as FamilyDoctorActivity's badge handler,
                // that this chat was cancelled.
                EventBus.getDefault().post(new ChatTypeChecker(false));
                showToastMessage("取消订单成功,将为您退款");
                finish();
            }
        };

        // Works in two steps: find the person chat for this user and doctorHuid, then set that
        // chat's status to "cancel", taking the first chat in the list as the current one.
        mApiService.getPersonChats(mUser.getBean().getHuid(), doctorHuid, null)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {
                    if (currentChatRoomResp.isSuccessful()) {
                        //获取当前聊天室的id
                        String chatroomHuid = currentChatRoomResp.body().get(0).getHuid();
                        return mApiService.updatePersonChat(chatroomHuid, "cancel");
                    } else {
                        // A failed lookup becomes an ApiError, so the cancel request is never sent
                        // and doCancel gets onError instead.
                        return Observable.error(new ApiError("error", true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doCancel);
        doCancel.attachView(this);
    }

    @Override
    public void loadDoctor() {
        ApiSubscriber<DoctorBean> doctorBeanApiCall = new ApiSubscriber<DoctorBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(DoctorBean doctorBean) {
                // These fields are read later by cancelOrder and startPersonChat; until this runs,
                // doctor is null.
                doctor = doctorBean;
                doctorHuid = doctor.getHuid();
            }
        };
        // fetch goes to the network only and skips DoctorLoader's cached copy.
        new DoctorLoader(getIntent().getStringExtra("huid"))
                .fetch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doctorBeanApiCall);
        doctorBeanApiCall.attachView(this);
    }

    @Override
    protected void initAskMode() {
        // 1 marks the person ask; the team screen uses 2 and the VIP screen 4, and the value is
        // passed on to sendFirstAskWithActivity.
        askType = 1;
        desEdit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void submitFirstAsk(FirstAskModel firstAsk) {
        ChatHelper.initChat();
        startPersonChat(firstAsk);
    }

    protected void startPersonChat(FirstAskModel firstAsk) {
        // Relies on loadDoctor having already set doctor, otherwise this dereferences null.
        final String currHuid = doctor.getHuid();
        //        额 先发送消息　然后启动聊天页面
        mApiService.getPersonChats(mUser.getBean().getHuid(), currHuid, null)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(currentChatRoomResp -> {//获取当前聊天室的id
                    // The first chat in the list is the current room, and its doctor's huid is the
                    // recipient of the first ask.
                    PatientsConsultChatModel chatModel = currentChatRoomResp.body().get(0);
                    return ChatMessageSender.sendFirstAskWithActivity(
                            chatModel, chatModel.getDoctor().getHuid(), firstAsk,
                            askType, mContext);
                })
                .observeOn(Schedulers.io())
                .flatMap(sentModel -> mApiService.getPersonChats(mUser.getBean().getHuid(), sentModel.getDoctor().getHuid(), null))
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
                        // After sending, the chat list is read again and its first entry is handed
                        // to PersonChattingActivity together with the picked images, photos and
                        // ECG items; this screen then finishes.
                        hideLoading();
                        // IndexHolder(0) is posted for listeners; the team flow posts 1 and the
                        // VIP flow 2.
                        EventBus.getDefault().post(new IndexHolder(0));
                        PatientsConsultChatModel chatModel = listResponse.body().get(0);
                        ArrayList<String> ecgContent = collectEcgItems();
                        Intent intent = new Intent();
                        intent.setClass(mContext, PersonChattingActivity.class);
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
