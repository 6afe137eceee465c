/*
 * Handles what follows once the patient detail arrives after a login. It shows and hides the
 * activity's loading view, fetches the patient's channel and copies its green flag onto the
 * detail. It then caches the detail, routes the user and signs in to the chat client. Control
 * moves from onStart to onNext, then to the channel callback, then to onPatientLoaded.
 * onPatientLoaded branches on the integrity value and, in both branches, ends by starting a chat
 * login, logging out a previous chat session first. The activity passed in is used for UI, intents
 * and preferences at every step.
 */
package com.prilerix.edtpatient.core.entry;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.push.BitFlags;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.edtpatient.section.detection.MeasureGuidePadActivity;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.List;

import retrofit2.Response;

public class LoginSubscriber extends ApiSubscriber<Response<EhPatientDetail>> {

    /**
     * Picks the destination when the integrity check passes and the detection flag is off. True
     * opens the equipment-add route with from=register; false opens the main route and clears the
     * register preference.
     */
    private   boolean fromRegister=true;


    public LoginSubscriber(EhcapBaseActivity activity,boolean fromRegister) {
        this.activity = activity;
        this.fromRegister = fromRegister;
    }

    private EhcapBaseActivity activity;

    private void startAppendInfo() {
        Intent intent = new Intent();
        intent.setClass(activity, AppendInfoActivity.class);
        activity.startActivity(intent);
    }



    /**
     * Failure hook from ApiSubscriber: loading is hidden, and a toast appears only when the
     * message is non-empty.
     */
    @Override
    public void onError(PostOkModel model) {
        activity.hideLoading();
        if (!TextUtils.isEmpty(model.getMessage()))
            activity.showToastMessage(model.getMessage() + "");
    }

    /**
     * Loading appears before any result arrives; it is hidden in onError, on a null body, or in
     * onPatientLoaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Response<EhPatientDetail> response) {
        // A missing body ends the flow; otherwise it continues only from the channel
        // callback's onSuccess.
        if (response.body() == null) {
            activity.hideLoading();
            return;
        }
        ChannelModel channelModel = new ChannelModel(activity);
        // The detail's channel value is passed to ChannelModel. The body is read again inside the
        // callback, and it is the same object checked above.
        channelModel.getChannel(response.body().getChannel(), new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean channelBean) {
                EhPatientDetail ehPatientDetail = response.body();
                ehPatientDetail.setHas_green(channelBean.isHas_green());
                onPatientLoaded(ehPatientDetail);
            }
        });
    }

    // 请求患者信息成功后（不论信息是否完整），关闭 Loading，缓存病患信息，登录环信，根据信息完整情况跳转首页或填写信息页
    private void onPatientLoaded(EhPatientDetail detail) {
        activity.hideLoading();
        // The isFrist preference is set to false for every loaded patient, before the integrity
        // branch.
        PreferenceUtils.setBoolean(activity.getApplicationContext(), "isFrist", false);
        PatientSession.savePatientDetail(detail);
        String integrity = detail.getIntegrity();
        // isOdd on the integrity string chooses between entering the app and opening the
        // append-info screen. Only the first branch marks the application ready and finishes
        // activities.
        if (BitFlags.isOdd(integrity)) {
            EhcPatientApplication.getInstance().setReady(true);
            // A true detection preference sends the user to the measure guide, taking precedence
            // over both routes below.
            if (PreferenceUtils.getBoolean2(activity.getApplicationContext(), "detection")) {
                MeasureGuidePadActivity.launch(activity);
            } else {
                if (fromRegister){
                    MeasureRouter.navigateWithParams("/main/equipment/add","from","register");
                }else {
                    MeasureRouter.navigate("/main/main/main");
                    PreferenceUtils.setBoolean(activity, "register", false);
                }

            }

            // Runs after the next screen has been started and finishes every activity on the
            // application stack. In the other branch the current screens stay behind
            // AppendInfoActivity.
            finishAllActivities();
        } else {
            startAppendInfo();
        }
        // Chat login happens in both integrity branches; if the client reports an earlier login,
        // it is logged out first.
        EMClient emClient = EMClient.getInstance();
        if (emClient.isLoggedInBefore()){
            logoutChatAndLogin(detail, emClient);
        } else {
            loginChat(detail.getHuid(), detail.getChat_password());
        }
    }

    // 退出聊天，并重新登录
    private void logoutChatAndLogin(EhPatientDetail detail, EMClient emClient) {
        emClient.logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                loginChat(detail.getHuid(), detail.getChat_password());
            }

            @Override
            public void onError(int code, String error) {
                // If logout fails, chat login is still attempted.
                System.out.println("ease login failed:" + code + "..." + error);
                loginChat(detail.getHuid(), detail.getChat_password());
            }

            @Override
            public void onProgress(int progress, String status) { }
        });
    }

    /**
     * With a null or empty stack nothing is finished.
     */
    private void finishAllActivities() {
        List<Activity> activities = EhcPatientApplication.getInstance().activityStack.getActivities();
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    // 登录聊天服务器
    private void loginChat(String huid, String password) {
        // Signs in with the detail's huid and chat password. On success it loads groups and
        // conversations; the error and progress callbacks do nothing.
        EMClient.getInstance().login(huid, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
