/*
 * Hosts a guide-led consult chat in which payment is driven from the chat input menu. The pay item
 * under id 4 is added by initChatInputMenu when the visit is CONFIRMED, or by showPayMenu from the
 * cancel button or an order-status event, and hidePayMenu removes it. A pay tap asks payPresenter
 * for the visit detail. Through the VisitDetailView callbacks, showVisitDetail loads the visit's
 * type, cost and huid into ReportType.GREEN, and showCoupons opens the pay screen with or without
 * a coupon. Outgoing messages carry chatHuid, the guider huid in userName and the visit huid in
 * userIcon, all of which setupInputMenu and the base class set before sending.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.greendao.mvp.VisitDetailPresenter;
import com.prilerix.edtpatient.section.greendao.mvp.VisitDetailView;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.bean.common.GuiderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.post.OnRefresnGreenOrderStatus;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.OnPayFinishEvent;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GreenChattingActivity extends ChattingActivity implements VisitDetailView
{
    /**
     * Last value handed to showCoupons, which decides whether the pay screen opens with a coupon;
     * it may be null.
     */
    private CouponsBean coupon;
    /**
     * Created and attached in setupChatSession, so every pay click handler depends on that call
     * having already run.
     */
    private VisitDetailPresenter payPresenter;

    /**
     * Closes the keyboard and extend panel before adding the item, then forces a redraw so the new
     * item shows at once.
     */
    private void showPayMenu() {
        this.chatInputMenu.hideKeyboard();
        this.chatInputMenu.hideExtendMenuContainer();
        // Item id 4 is the same id that initChatInputMenu registers and hidePayMenu removes, so
        // the three methods manage a single pay slot.
        this.chatInputMenu.registerExtendMenuItem("去支付", R.drawable.wechat_confirm, 4, (i, view) -> {
            // Ignores rapid repeat taps so one tap does not start two visit-detail fetches.
            if (ClickUtils.isFastClick()) {
                return;
            }
            GreenChattingActivity.this.payPresenter.fetchVisitDetail(GreenChattingActivity.this.consultModel.getVisit().getHuid());
        });
        this.chatInputMenu.invalidate();
        this.chatInputMenu.requestLayout();
    }

    /**
     * Empty hook that refreshChat calls after each successful refresh.
     */
    protected void onConsultModelSet(PatientsConsultChatModel consultChatModel) {
    }

    /**
     * Stores this chat's huid on the visit so the local row links the visit to the chat. Does
     * nothing when consultModel.getVisit() is null.
     */
    private void saveChatHuid() {
        VisitModel visit = this.consultModel.getVisit();
        if (visit == null) {
            return;
        }
        visit.setChat_huid(this.consultModel.getHuid());
        // Writes the visit through DbUtils, matching the row by the chat_huid column and the
        // chat's huid.
        DbUtils.saveOrUpdateByColumn(visit, "chat_huid", this.consultModel.getHuid());
    }

    /**
     * Removes the pay slot registered under id 4 and redraws the menu.
     */
    private void hidePayMenu() {
        this.chatInputMenu.hideKeyboard();
        this.chatInputMenu.hideExtendMenuContainer();
        this.chatInputMenu.unRisterExtendMenuItem(4);
        this.chatInputMenu.invalidate();
        this.chatInputMenu.requestLayout();
    }


    /**
     * Requests the remaining consult time for chatHuid on an IO thread and handles the result on
     * the main thread.
     */
    @Override
    public void hideTimeLeftBar() {
        {
            service.getTimeLeft(chatHuid, "timeleft").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiSubscriber<Response<ConsultsTimeLeftModel>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(Response<ConsultsTimeLeftModel> consultsTimeLeftModelResponse) {
                    // Retrofit gives a null body for an unsuccessful response, so nothing is shown
                    // or posted in that case.
                    if (consultsTimeLeftModelResponse.body() == null) {
                        return;
                    }
                    float timeleft = consultsTimeLeftModelResponse.body().timeleft;
                    showTimeLeft(formatTimeLeft(timeleft));
                    Message leftTime = Message.obtain();
                    // The float is boxed as a Float in Message.obj, so timeLeftHandler must read
                    // it back as a Float.
                    leftTime.obj = timeleft;
                    timeLeftHandler.sendMessage(leftTime);
                }
            });
        }
    }

    /**
     * Keeps the base menu but drops item 1, then adds the pay slot only for a confirmed visit.
     */
    @Override
    public void initChatInputMenu() {
        super.initChatInputMenu();
        this.chatInputMenu.unRisterExtendMenuItem(1);
        VisitModel visitModel = this.consultModel.getVisit();
        // For example, a null visit or a status of "PAID" returns here with no pay item; the item
        // is added only when the status is exactly "CONFIRMED".
        if ((visitModel == null || !TextUtils.equals(visitModel.getVisit_status(), "CONFIRMED"))) {
            return;
        }
        this.chatInputMenu.registerExtendMenuItem("我要支付", R.drawable.wechat_confirm, 4, (i, view) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            GreenChattingActivity.this.payPresenter.fetchVisitDetail(GreenChattingActivity.this.consultModel.getVisit().getHuid());
        });
    }

    @Override
    public void sendTextMessage(String text) {
        // The sender receives the guider huid as userName and the visit huid as userIcon, both set
        // by setupInputMenu.
        this.sendMessage(ChatMessageSender.createTxtMessageWithHuid(text, this.userName, this.chatHuid, this.userIcon));
    }

    @Override
    public void setupChatSession() {
        super.setupChatSession();
        // Binds the presenter to this activity so that its results come back through
        // showVisitDetail, showCoupons and showError.
        payPresenter = new VisitDetailPresenter(this.context, service);
        payPresenter.attachView(this);
    }

    @Override
    public void refreshChat() {
        // Stores the fetched consult as previousConsultModel only; consultModel itself is left
        // unchanged here.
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
                // A failure in refreshTimeLeft is printed and swallowed so that onConsultModelSet
                // and refreshOptionsMenu still run.
                try
                {
                    refreshTimeLeft(responseHDResponse.body());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                onConsultModelSet(previousConsultModel);
                refreshOptionsMenu();
            }
        };
        service.getConsultModel(consultModel.getHuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriber.attachView(this);
    }


    @Override
    public void showError(String msg) {
        showToastMessage(msg);
    }

    /**
     * A non-null coupon opens the pay screen with a CouponViewModel, and null opens it without
     * one; both paths pass ReportType.GREEN as filled by showVisitDetail.
     */
    @Override
    public void showCoupons(CouponsBean couponsBean) {
        coupon = couponsBean;
        if (coupon != null) {
            AbsPayActivity.startPayWithCoupon(this, ReportType.GREEN, new CouponViewModel(coupon));
        } else {
            AbsPayActivity.startPay(this, ReportType.GREEN);
        }
    }

    /**
     * Waits 500 ms on a plain background thread so the UI thread is not blocked, then runs
     * GreenStatusRunnable with the given model on the UI thread.
     */
    @Override
    public void loadAsync(PatientsConsultChatModel consultModel) {
        new Thread(() -> {
            SystemClock.sleep(500L);
            runOnUiThread(new GreenStatusRunnable(this, consultModel));
        }).start();
    }


    /**
     * Installs the toolbar menu handler. Cancel-order opens a confirm dialog whose negative button
     * runs GreenCancelOrderListener while the positive button only dismisses. Evaluate shows a
     * toast. Every branch returns false.
     */
    @Override
    protected void loadLocalMessages() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_cancel_order:
                    new AlertDialog.Builder(this.context).setNegativeButton("取消订单", new GreenCancelOrderListener(GreenChattingActivity.this)).setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null)
                            .show();
                    return false;
                case R.id.action_evalute:
                    showToastMessage("暂未开通");
                    break;
            }
            return false;
        });
    }

    /**
     * Sets chat mode 6 and takes the title, avatar and peer id from the guider, so getGuider()
     * must be non-null here.
     */
    @Override
    protected void setupInputMenu() {
        chatMode = 6;
        GuiderBean guider = consultModel.getGuider();
        title = guider.getName();
        // Appending "" turns a null image into the string "null" rather than leaving peerAvatar
        // null.
        peerAvatar = guider.getImage() + "";
        userName = guider.getHuid();
        // With no visit, userIcon keeps whatever value it already had.
        if (consultModel.getVisit() != null) {
            userIcon = consultModel.getVisit().getHuid();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Hides the order panel with a slide-out animation and offers the pay item in the input
        // menu instead.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                orderLayout.setVisibility(View.GONE);
                orderLayout.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                showPayMenu();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Pays straight from the order panel, which assumes consultModel has a visit.
                payPresenter.fetchVisitDetail(consultModel.getVisit().getHuid());
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        timeLeftText.setVisibility(View.GONE);
        saveChatHuid();
    }

    /**
     * Only the exact status "CONFIRM" shows the pay slot; any other value, including null, removes
     * it.
     */
    @Subscribe
    public void onEvent(OnRefresnGreenOrderStatus orderStatus) {
        if (TextUtils.equals(orderStatus.getStatus(), "CONFIRM")) {
            showPayMenu();
        } else {
            hidePayMenu();
        }
    }

    @Override
    public void fetchMessages(List<EMMessage> list, String startTime, String stopTime, int count, final boolean paged) {
        // onCompleted stops the refresh spinner. onError also clears loadingHistory and falls back
        // to local history on the UI thread. onNext passes the body, which may be null, and the
        // paged flag to onHistoryResult.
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
            public void onNext(Response<ChatMessagesModel> messagesModelResponse) {
                onHistoryResult(messagesModelResponse.body(), paged);
            }
        };
        // Requests up to count messages between startTime and stopTime for this consult's patient
        // and guider, with count sent as a string.
        service.getGChatMessages(consultModel.getHuid(), startTime, stopTime, null, consultModel.getPatient().getHuid(), consultModel.getGuider().getHuid(), count + "", null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * After a payment finishes, removes the pay slot and reloads the visit detail with the flag
     * set to true.
     */
    @Subscribe
    public void onEvent(OnPayFinishEvent event) {
        hidePayMenu();
        payPresenter.loadVisitDetail(consultModel.getVisit().getHuid(), true);
    }

    @Override
    public void sendImageFile(String name) {
        // Builds the image message for the file path, then wraps it with the path and the guider
        // id before sending.
        this.sendMessage(ChatMessageSender.createImageMessage(ChatMessageSender.createImageMsgWithHuid(new File(name), this.chatHuid, this.userName, this.userIcon), name, this.userName));
    }

    /**
     * Fills the peer's profile. The avatar URL is built from the guider huid in userName,
     * versionCode carries peerAvatar, and the token is the current patient's access token.
     */
    @Override
    protected void fillChatUser(EaseUser user, String userId) {
        String avatarUrl = "http://files.example/user/" + userName + "/avatar.jpg";
        user.versionCode = peerAvatar;
        user.setAvatar(avatarUrl);
        user.sex = consultModel.getGuider().getSex();
        user.setNickname("心伴客服");
        user.token = EhcPatientApplication.getInstance().getPatient().getAccessToken();
    }

    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        MenuItem item = menu.findItem(R.id.action_cancel_order);
        item.setVisible(false);
    }

    @Override
    public void sendVoice(String path, int len) {
        // Sends a voice message built from the file path and its length, tagged with the same chat
        // and user ids as text messages.
        this.sendMessage(ChatMessageSender.createFileMessage(ChatMessageSender.createAudioMsgWithHuid(path, len, this.chatHuid, this.userName, this.userIcon), path, this.userName));
    }

    /**
     * Consulting again has no action in this chat type.
     */
    @Override
    public void onConsultAgainClick() {

    }

    /**
     * Writes the visit's type, cost and huid into the shared ReportType.GREEN constant, which any
     * later pay screen started with GREEN reads.
     */
    @Override
    public void showVisitDetail(VisitModel detail) {
        ReportType.GREEN.setServerKey(detail.getVisit_type());
        ReportType.GREEN.setPriceText(detail.getCost());
        ReportType.GREEN.setHint(detail.getHuid());
    }
}
