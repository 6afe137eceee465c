/*
 * Team version of ChattingActivity that fills in the base class's hooks with calls to the
 * team-consultation API, so a chat with a doctor team behaves like the regular one. setupInputMenu
 * takes the team from consultModel, sets the conversation id and registers the current user with
 * ChatMessageSender. hideTimeLeftBar fetches and shows the remaining time, and loadLocalMessages
 * installs the toolbar menu handler. fetchMessages and onConsultAgainClick need a consultModel
 * that has a team.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.os.Message;
import android.support.v7.app.AlertDialog;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.chat.data.CommentSwitch;
import com.prilerix.edtpatient.section.doctor.activity.MyTeamActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Team consultation
 */
public class TeamChattingActivity extends ChattingActivity {

    /**
     * Fetches the remaining consultation time and shows it.
     */
    @Override
    public void hideTimeLeftBar() {
        // Queried by chatHuid. Errors are only logged, and a response without a body shows
        // nothing.
        api.getTeamConsultTimeLeft(chatHuid, "timeleft")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        timeleftModelResponse -> {
                            if (timeleftModelResponse.body() == null) {
                                return;
                            }
                            float timeLeftValue = timeleftModelResponse.body().timeleft;
                            String timeLeft = formatTimeLeft(timeLeftValue);
                            TeamChattingActivity.this.showTimeLeft(timeLeft);
                            // The raw float goes to timeLeftHandler as Message.obj, alongside the
                            // formatted text shown above.
                            Message mes = Message.obtain();
                            mes.obj = timeLeftValue;
                            timeLeftHandler.sendMessage(mes);

                        },
                        Throwable::printStackTrace
                );
    }

    @Override
    public void refreshChat() {

        ApiSubscriber<Response<PatientsConsultChatModel>> subscribe = new ApiSubscriber<Response<PatientsConsultChatModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> response) {
                if (response.body() != null) {
                    // Both fields are set to the same new object, and loadAsync failures are
                    // swallowed so the hook and the menu refresh still run.
                    previousConsultModel = response.body();
                    consultModel = response.body();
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
        // Unlike the regular chat, the team consult is fetched by chatHuid rather than by
        // consultModel's huid.
        api.getTeamConsult(chatHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscribe);
        subscribe.attachView(this);

    }

    @Override
    public void onConsultAgainClick() {
        // Opens the team screen for the team that setupInputMenu stored, so that method must have
        // run and found a team.
        MyTeamActivity.start(context, team.getHuid(), "");
    }

    /**
     * Consultation update
     */
    protected void onConsultUpdated(PatientsConsultChatModel consult) {

    }


    @Override
    protected void loadLocalMessages() {
        // Every branch returns false. Menu ids other than the two handled fall through without any
        // action.
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            switch (id) {
                case com.prilerix.edtpatient.R.id.action_cancel_order:
                    // The negative button cancels the order through TeamCancelOrderListener; the
                    // positive button only closes the dialog.
                    new AlertDialog.Builder(context)
                            .setNegativeButton("取消订单", new TeamCancelOrderListener(TeamChattingActivity.this))
                            .setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null).show();
                    break;
                case com.prilerix.edtpatient.R.id.action_evalute:
                    // Rating is refused while commentState is COMMENT_OFF; in any other state only
                    // a placeholder toast is shown.
                    if (commentState == CommentSwitch.COMMENT_OFF) {
                        showToastMessage("咨询过程和咨询完成后才能进行评论哦!");
                    } else {
                        showToastMessage("敬请期待！");
                    }
                    break;
            }
            return false;
        });

    }

    @Override
    protected void setupInputMenu() {
        // Chat mode 2 marks the team chat. conversationId changes only when the consult has a
        // team; otherwise it keeps its earlier value.
        chatMode = 2;
        team = consultModel.getTeam();
        if (team != null) {
            conversationId = team.getHuid();
        }
        // The peer user name comes from the last flow's gid, so consultModel must have a
        // last_flow.
        userName = consultModel.getLast_flow().getGid();

        // Runs after conversationId is assigned, so the sender is registered with the team's
        // conversation id; selfHuid is passed for both user ids.
        ChatMessageSender.setCurrentUser(selfHuid, selfHuid,
                conversationId, userManager.getBean().getName());
    }


    @Override
    public void fetchMessages(List<EMMessage> cachedMessages, String created_begin, String created_end, int limit, boolean paged) {
        // onCompleted and onError both stop the pull-to-refresh spinner; onError also falls back
        // to local history.
        ApiSubscriber<Response<ChatMessagesModel>> subscribe = new ApiSubscriber<Response<ChatMessagesModel>>() {
            @Override
            public void onCompleted() {

                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }


            @Override
            public void onNext(Response<ChatMessagesModel> response) {

                onHistoryResult(response.body(), paged);
            }

            @Override
            public void onError(PostOkModel postOkModel) {
                super.onError(postOkModel);
                TeamChattingActivity.this.runOnUiThread(() -> {
                    if (null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }
                    loadingHistory = false;
                    loadLocalHistory(false);
                });
            }
        };
        // Filtered by consult huid, time range, patient huid and team huid, with limit sent as an
        // int. getTeam() must be non-null here.
        api.getTeamConsultMessages(consultModel.getHuid(),
                created_begin,
                created_end,
                null,
                consultModel.getPatient().getHuid(),
                consultModel.getTeam().getHuid(),
                limit, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscribe);
        subscribe.attachView(this);
    }

    @Override
    protected void fillChatUser(EaseUser easeUser, String userId) {


        // Builds the avatar address from userId in upper case, so ids that differ only in case
        // share one avatar. userId must be non-null.
        String avatarUrl = "http://files.example/user/" + userId.toUpperCase() + "/avatar.jpg";

        easeUser.setAvatar(avatarUrl);
        // versionCode carries the raw userId (not the upper-cased one) together with the patient's
        // access token.
        easeUser.versionCode = "" + userId;
        easeUser.token = EhcPatientApplication.getInstance().getPatient().getAccessToken();
    }


}
