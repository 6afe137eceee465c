/*
 * Runs a one-to-one doctor consult chat on top of ChattingActivity, using the doctor's huid as the
 * peer and chat mode 1. The toolbar can cancel the order by sending a "recall" action message
 * through ChatMessageSender, and success closes the screen. refreshChat replaces the consult model
 * and passes it to loadAsync. fetchMessages pulls history from the person-chat endpoint, falling
 * back to local history on error, and onConsultAgainClick opens the doctor's detail page only for
 * an authenticated doctor.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.bean.chat.ExtBean;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.prilerix.framework_model.patient.callback.ChatCallback;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonChattingActivity extends ChattingActivity {
    /**
     * The negative button builds a recall action with the chat id and the recall text and sends it
     * to the doctor. Success posts IndexHolder(100) on the EventBus, shows a toast and finishes
     * the activity. An error only shows the message, leaving the chat open.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(context).setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ExtBean extBean = new ExtBean();
                extBean.setChat_id(chatHuid);
                extBean.setAct("recall");
                extBean.setType("txt");
                PostActionBean actionBean = new PostActionBean();
                actionBean.setExt(extBean);
                actionBean.setMsg(getString(R.string.recall_message));

                ChatMessageSender messageSender = ChatMessageSender.createActionMessage(actionBean, userName, "recall");

                // Loading is shown before the send and hidden in both callbacks, so every outcome
                // clears it.
                showLoading();
                messageSender.setCallback(new ChatCallback()
                {
                    @Override
                    public void onChatItem(ChatItemModel chatItem) {
                        hideLoading();
                        EventBus.getDefault().post(new IndexHolder(100));
                        showToastMessage(getString(R.string.cancelOrder));
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideLoading();
                        showToastMessage(errorMessage);
                    }
                });
                // Targets the send with chatMode, which setupInputMenu sets to 1.
                messageSender.setChatTarget(chatMode);
                messageSender.send();
            }
        }).setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null).show();
    }

    /**
     * Fetches the consult time left for chatHuid and shows it. Errors thrown while building the
     * request are printed here, while errors during the request itself go to the subscriber.
     */
    @Override
    public void hideTimeLeftBar()
    {
        try
        {
            service.getConsultTimeLeft(chatHuid, "timeleft").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<Response<ConsultsTimeLeftModel>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(Response<ConsultsTimeLeftModel> consultsTimeLeftModelResponse) {
                    if (consultsTimeLeftModelResponse.body() == null) {
                        return;
                    }
                    // The float is shown formatted and also passed boxed in Message.obj to
                    // timeLeftHandler.
                    float timeleft = consultsTimeLeftModelResponse.body().timeleft;
                    showTimeLeft(formatTimeLeft(timeleft));
                    Message leftTime = Message.obtain();
                    leftTime.obj = timeleft;
                    timeLeftHandler.sendMessage(leftTime);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void refreshChat() {
        // The null-body check skips updates for an unsuccessful response.
        ApiSubscriber<Response<PatientsConsultChatModel>> subscriber = new ApiSubscriber<Response<PatientsConsultChatModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> responseHDResponse) {
                if (responseHDResponse.body() == null) {
                    return;
                }
                previousConsultModel = responseHDResponse.body();
                // Replacing consultModel means later calls such as fetchMessages and fillChatUser
                // use the refreshed consult.
                consultModel = responseHDResponse.body();
                try
                {
                    // A failure in loadAsync is printed so that onConsultModelSet and
                    // refreshOptionsMenu still run.
                    loadAsync(responseHDResponse.body());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                onConsultModelSet(previousConsultModel);
                refreshOptionsMenu();
            }
        };
        service.getPersonConsultModel(consultModel.getHuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriber.attachView(this);

    }

    /**
     * Loads the doctor again and navigates to the doctor detail page only when the result is
     * non-null and auth_state is exactly "AUTHED"; otherwise nothing happens.
     */
    @Override
    public void onConsultAgainClick() {
        new DoctorLoader(consultModel.getDoctor().getHuid()).fetch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<DoctorBean>(context, false, true) {
            @Override
            public void onNext(DoctorBean result) {
                if (result != null) {
                    if (TextUtils.equals(result.getAuth_state(), "AUTHED")) {
                        MeasureRouter.navigateWithParams("/main/doctor/detail", "huid", consultModel.getDoctor().getHuid());
                    }
                }
            }
        });
    }

    @Override
    protected void loadLocalMessages() {
        // Cancel-order opens showCancelDialog and evaluate shows a toast; the handler returns
        // false in every case.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_cancel_order:
                    showCancelDialog();
                    break;
                case R.id.action_evalute:
                    showToastMessage("暂未开通");
                    break;
            }
            return false;
        });
    }

    /**
     * Sets chat mode 1 and takes the title, avatar and peer id from the doctor; userIcon is not
     * set here.
     */
    @Override
    protected void setupInputMenu() {
        chatMode = 1;
        DoctorBean dr = consultModel.getDoctor();
        title = dr.getName();
        // Appending "" turns a null image into the string "null".
        peerAvatar = dr.getImage() + "";

        userName = dr.getHuid();
    }

    protected void onConsultModelSet(PatientsConsultChatModel consultChatModel) {
        consultModel.getHuid();
    }

    @Override
    public void fetchMessages(List<EMMessage> list, String startTime, String stopTime, int count, final boolean paged) {
        // Requests up to count messages for this consult's patient and doctor. onError stops the
        // spinner, clears loadingHistory and loads local history instead.
        service.getPersonChatMessages(consultModel.getHuid(), startTime, stopTime, null, consultModel.getPatient().getHuid(), consultModel.getDoctor().getHuid(), count, null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<Response<ChatMessagesModel>>(context) {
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
            public void onNext(Response<ChatMessagesModel> chatMessagesModelResponse) {
                onHistoryResult(chatMessagesModelResponse.body(), paged);
            }
        });
    }

    @Override
    protected void fillChatUser(EaseUser user, String userId) {
        // The avatar URL is built from the doctor huid in userName, and the nickname is the
        // doctor's name.
        String avatarUrl = "http://files.example/user/" + userName + "/avatar.jpg";
        user.versionCode = peerAvatar;
        user.setAvatar(avatarUrl);
        user.sex = consultModel.getDoctor().getSex();
        user.setNickname(consultModel.getDoctor().getName());
        user.token = EhcPatientApplication.getInstance().getPatient().getAccessToken();
    }
}
