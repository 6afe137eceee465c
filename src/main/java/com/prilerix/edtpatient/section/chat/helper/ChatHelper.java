package com.prilerix.edtpatient.section.chat.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.common.chat.ChatSenderBase;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.DateUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
public class ChatHelper {
    private static final ChatHelper INSTANCE = new ChatHelper();

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 登录环信聊天，成功后加载群组和会话。
     */
    public void login(String huid, String password) {
        EMClient.getInstance().login(huid, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Returns whatever DateUtils.isHourInRange(8, 21) reports. RegularChatHelper checks it before
     * opening payment.
     */
    public static boolean isConsultAvailable() {

        return DateUtils.isHourInRange(8, 21);

    }

    public static void showToast(BaseActivity activity, int strId) {
        activity.showToastMessage(activity.getString(strId));

    }

    /**
     * 发消息前调用：消息经当前患者的接口发出，发送人为当前患者。
     */
    public static void initChat() {
        EhcPatientApplication application = EhcPatientApplication.getInstance();
        ChatSenderBase.init(application.getServiceComponent().firstRepository(),
                application.getPatient().getBean().getHuid());
    }

    /**
     * 某类对话（"ecg"、"reg"、"visit" ...）在本地库里的未读消息数。
     */
    public static int getUnreadCount(String chatType) {
        return DbUtils.countUnreadByCtype(chatType);
    }

    public static void loadUnreadCount(PatientsConsultChatModel chat) {
        chat.setUnreadMsgCount(DbUtils.countUnreadByChuid(chat.getHuid()));
    }

    public static void loadUnreadCounts(List<PatientsConsultChatModel> chats) {
        for (PatientsConsultChatModel chat : chats) {
            loadUnreadCount(chat);
        }
    }

    public static void loadVisitUnreadCounts(List<VisitModel> visits) {
        for (VisitModel visit : visits) {
            visit.setUnreadMsgCount(DbUtils.countUnreadByVisitHuid(visit.getHuid()));
        }
    }

    /**
     * 列表按最后一条消息的时间排序：取服务端给的最后一条消息，没有时取本地库里最新的一条。
     */
    public static void updateLastTime(List<PatientsConsultChatModel> chats) {
        for (PatientsConsultChatModel chat : chats) {
            if (chat.getLast_msg() != null) {
                chat.setLastTime(chat.getLast_msg().getTimestamp());
                continue;
            }
            List<MessageLocalModel> latest = DbUtils.findPagedByTimestampDesc(
                    MessageLocalModel.class, "chuid", chat.getHuid(), 1, 0);
            if (latest != null && !latest.isEmpty()) {
                chat.setLastTime(latest.get(0).getTimestamp());
            }
        }
    }

    /**
     * 团队咨询付费：取团队咨询服务（TCHAT）的价格和该团队可用的最优优惠券，再打开支付页。
     */
    public static void payTeamChat(final Activity activity, final String teamHuid, TeamBean team, final PatientApi api) {
        final String patientHuid = EhcPatientApplication.getInstance().getPatient().getBean().getHuid();
        final String teamId = team != null ? team.getHuid() : teamHuid;
        final String[] price = new String[1];
        api.getAssetServices(ReportType.TEAMCHAT.getServerKey())
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.body() == null || response.body().isEmpty()) {
                        return Observable.<Response<CouponsBean>>error(new IllegalStateException("暂无团队咨询服务"));
                    }
                    price[0] = response.body().get(0).getDefault_price();
                    return api.getBestCouponWithTeam(patientHuid, ReportType.TEAMCHAT.getServerKey(), price[0], null, teamId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(activity, true, true) {
                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        ReportType.TEAMCHAT.setTip(teamHuid);
                        ReportType.TEAMCHAT.setPriceText(price[0]);
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getHuid())) {
                            AbsPayActivity.startPayWithCoupon(activity, ReportType.TEAMCHAT, new CouponViewModel(response.body()));
                        } else {
                            AbsPayActivity.startPay(activity, ReportType.TEAMCHAT);
                        }
                    }
                });
    }
}
