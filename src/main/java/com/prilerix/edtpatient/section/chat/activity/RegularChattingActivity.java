/*
 * Regular (private doctor) version of ChattingActivity that fills in the base class's hooks with
 * calls to the regular-consultation API. Several hooks do work their names do not suggest:
 * hideTimeLeftBar fetches and shows the remaining time, and loadLocalMessages installs the toolbar
 * menu handler. setupInputMenu needs a consultModel that has a doctor, and it sets chatMode, the
 * title and the peer ids that later calls use. refreshChat, fetchMessages and fillChatUser all
 * read consultModel, so it must be set before any of them runs.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.chat.helper.RegularChatHelper;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 常规咨询
 */
public class RegularChattingActivity extends ChattingActivity {

    /**
     * Fetches the remaining consultation time and shows it.
     */
    @Override
    public void hideTimeLeftBar() {
        // Queried by chatHuid. When the response has no body nothing is shown, and the timer
        // handler gets no message.
        api.getRChatTimeLeft(chatHuid, "timeleft")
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
                        float timeLeftValue = response.body().timeleft;
                        // The same float goes two ways: formatted for display, and raw as
                        // Message.obj so timeLeftHandler can react to it.
                        String timeLeft = formatTimeLeft(timeLeftValue);
                        RegularChattingActivity.this.showTimeLeft(timeLeft);
                        Message mes = Message.obtain();
                        mes.obj = timeLeftValue;
                        timeLeftHandler.sendMessage(mes);
                    }

                });
    }

    @Override
    public void refreshChat() {

        // No onError override here, so failures go to ApiSubscriber's default handling.
        ApiSubscriber<Response<PatientsConsultChatModel>> subscribe = new ApiSubscriber<Response<PatientsConsultChatModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> response) {
                if (response.body() != null) {
                    // Both fields point at the same response object, so after a refresh
                    // previousConsultModel holds the new model, not the old one.
                    previousConsultModel = response.body();
                    consultModel = response.body();
                    // Any exception from loadAsync is logged and swallowed, so the update hook and
                    // the menu refresh still run.
                    try {
                        loadAsync(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onConsultUpdated(previousConsultModel);
                    refreshOptionsMenu();
                }
            }
        };
        // Uses the current consultModel's huid, so consultModel must be non-null before a refresh.
        api.getConsult(consultModel.getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscribe);
        // Attached after subscribing; ApiSubscriber uses the view for its own handling of the
        // request.
        subscribe.attachView(this);

    }


    /**
     * Empty hook called after each successful refresh with the new model; subclasses can override
     * it.
     */
    protected void onConsultUpdated(PatientsConsultChatModel consult) {

    }


    @Override
    protected void loadLocalMessages() {
        // Sets the toolbar menu handler. Every branch returns false, so no menu item is reported
        // as consumed.
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            switch (id) {
                case com.prilerix.edtpatient.R.id.action_cancel_order:
                    // The negative button cancels the order through RegularCancelOrderListener;
                    // the positive button only closes the dialog.
                    new AlertDialog.Builder(context)
                            .setNegativeButton("取消订单", new RegularCancelOrderListener(RegularChattingActivity.this))
                            .setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null).show();
                    break;
                case com.prilerix.edtpatient.R.id.action_evalute:
                    showToastMessage("暂未开通");
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    protected void setupInputMenu() {
        // Chat mode 7 and a fixed title mark the regular chat. The string concatenation turns a
        // null doctor image into the text "null", not a null value.
        chatMode = 7;
        DoctorBean doctor = consultModel.getDoctor();
        title = "私人医生";
        peerAvatar = "" + doctor.getImage();
        // The doctor's huid becomes the peer user name.
        userName = doctor.getHuid();
    }

    @Override
    public void initListener() {
        // The again button skips fast double taps, so one tap starts only one new regular chat.
        consultAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onDoneClick();
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    protected void onDoneClick() {
        // Starts a new regular chat on the user's channel. This activity finishes only when the
        // helper calls back.
        RegularChatHelper.startRegularChat(context, userManager.getBean().getChannel(), () -> {
            finish();
        });
    }


    @Override
    public void fetchMessages(List<EMMessage> cachedMessages, String created_begin, String created_end, int limit, boolean paged) {
        // onCompleted and onError both stop the pull-to-refresh spinner, so it cannot stay
        // spinning whether the request succeeds or fails.
        ApiSubscriber<Response<ChatMessagesModel>> subscribe = new ApiSubscriber<Response<ChatMessagesModel>>() {
            @Override
            public void onCompleted() {

                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onNext(Response<ChatMessagesModel> response) {

                // The body can be null here; onHistoryResult gets it unchanged along with the
                // paged flag.
                onHistoryResult(response.body(), paged);
            }

            @Override
            public void onError(PostOkModel postOkModel) {
                super.onError(postOkModel);
                RegularChattingActivity.this.runOnUiThread(() -> {
                    if (null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Clears the loading flag and falls back to locally stored history when the
                    // server request fails.
                    loadingHistory = false;
                    loadLocalHistory(false);
                });
            }
        };
        // Filtered by time range and the patient's huid, with limit sent as a string.
        // cachedMessages is not part of the request.
        api.getConsultMessages(created_begin,
                created_end,
                consultModel.getPatient().getHuid(),
                null, "" + limit, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscribe);
        subscribe.attachView(this);
    }

    @Override
    protected void fillChatUser(EaseUser easeUser, String userId) {

        // The avatar is always the locally managed avatar path, whatever userId is passed.
        // versionCode carries peerAvatar, which setupInputMenu must have set.
        String avatarUrl = FilePathManager.getInstance().getAvatarPath();
        easeUser.versionCode = peerAvatar;
        easeUser.setAvatar(avatarUrl);
        easeUser.sex = consultModel.getDoctor().getSex();
        easeUser.setNickname(consultModel.getDoctor().getName());
        // The patient's access token goes with the user.
        easeUser.token = EhcPatientApplication.getInstance().getPatient().getAccessToken();

    }

    /**
     * Empty in this class; the again button is wired to onDoneClick in initListener.
     */
    @Override
    public void onConsultAgainClick() {

    }


}
