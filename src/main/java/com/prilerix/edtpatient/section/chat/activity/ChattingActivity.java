package com.prilerix.edtpatient.section.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.chat.data.CommentSwitch;
import com.prilerix.edtpatient.section.chat.listview.ChatListView;
import com.prilerix.edtpatient.section.ecg_override.EcgHistoryOverride;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.chat.ExtBean;
import com.prilerix.framework_common.bean.chat.PostActionBean;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ImagePicker2;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_model.common.chat.ChatSenderBase;
import com.prilerix.framework_model.common.chat.ChatSessionManager;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.ConsultsTimeLeftModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.callback.ChatCallback;
import com.prilerix.framework_model.patient.utils.PermissionHelper;
import com.prilerix.framework_model.patient.utils.UriPathUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 医生咨询的聊天页（chatMode 1，chats/ 接口）。其他咨询类型的聊天页继承它，改写取数和几个钩子：
 * setupInputMenu 定对方（chatMode、标题、userName），loadLocalMessages 装工具栏菜单的点击，
 * fillChatUser 填对方的头像昵称，prepareMenu 定菜单项的显示。
 */
public class ChattingActivity extends BaseDtapChatActivity {

    private static final int REQUEST_ECG = 3;
    private static final int MENU_ECG = 1;
    private static final int MENU_ALBUM = 2;
    private static final int MENU_CAMERA = 3;

    public BaseActivity context;
    public PatientApi service;
    public PatientApi api;
    public EhPatient userManager;
    public String peerAvatar;
    public TeamBean team;
    public String conversationId;
    public CommentSwitch commentState = CommentSwitch.COMMENT_OFF;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        context = this;
        service = patientApi;
        api = patientApi;
        userManager = patient;
    }

    /**
     * 读完 intent 后定下自己和对方，工具栏标题和发送都要用。
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        selfHuid = userManager.getBean().getHuid();
        setupInputMenu();
    }

    @Override
    public void initView() {
        super.initView();
        loadLocalMessages();
    }

    @Override
    public void setupChatSession() {
        ChatSenderBase.init(patientApi, selfHuid);
        ChatListView listView = new ChatListView(messageList, this);
        chatAdapter = listView;
        messageProvider = listView;
        chatLoader = new ChatSessionManager(chatAdapter, chatHuid);
    }

    /**
     * 对方是医生。
     */
    protected void setupInputMenu() {
        chatMode = 1;
        DoctorBean doctor = consultModel.getDoctor();
        title = doctor.getName();
        peerAvatar = "" + doctor.getImage();
        userName = doctor.getHuid();
    }

    protected void loadLocalMessages() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_cancel_order:
                    new AlertDialog.Builder(context)
                            .setNegativeButton("取消订单", (dialog, which) -> cancelOrder())
                            .setTitle("您确定要取消订单吗?").setPositiveButton("暂不取消", null).show();
                    break;
                case R.id.action_evalute:
                    showToastMessage("暂未开通");
                    break;
            }
            return false;
        });
    }

    /**
     * 发一条 recall 动作消息撤回这次咨询，成功后关闭聊天页。
     */
    private void cancelOrder() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ExtBean ext = new ExtBean();
        ext.setChat_id(chatHuid);
        ext.setAct("recall");
        ext.setType("txt");
        PostActionBean action = new PostActionBean();
        action.setExt(ext);
        action.setMsg(getString(R.string.recall_message));
        ChatMessageSender sender = ChatMessageSender.createActionMessage(action, userName, "recall");
        showLoading();
        sender.setCallback(new ChatCallback() {
            @Override
            public void onChatItem(ChatItemModel chatItem) {
                hideLoading();
                EventBus.getDefault().post(new IndexHolder(100));
                showToastMessage(getString(R.string.cancelOrder));
                finish();
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showToastMessage(message);
            }
        });
        sender.setChatTarget(chatMode);
        sender.send();
    }

    protected void fillChatUser(EaseUser user, String userId) {
        user.versionCode = peerAvatar;
        user.setAvatar(peerAvatar);
        user.sex = consultModel.getDoctor().getSex();
        user.setNickname(consultModel.getDoctor().getName());
        user.token = userManager.getAccessToken();
    }

    @Override
    public EaseUser getEaseUser(String id) {
        EaseUser user = new EaseUser(id);
        if (TextUtils.equals(id, selfHuid)) {
            user.setNickname(userManager.getBean().getName());
        } else {
            fillChatUser(user, id);
        }
        return user;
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
        patientApi.getConsultChat(consultModel.getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * 进行中的对话显示倒计时。
     */
    @Override
    public void hideTimeLeftBar() {
        patientApi.getChatTimeLeft(chatHuid, "timeleft")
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
        patientApi.getChatMessages(consultModel.getHuid(), startTime, stopTime, null,
                consultModel.getPatient().getHuid(), consultModel.getDoctor().getHuid(), count, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * 500 ms 后在界面线程按对话状态放出输入框、绑定对话、刷新菜单。
     */
    @Override
    public void loadAsync(PatientsConsultChatModel chatModel) {
        new Thread(() -> {
            SystemClock.sleep(500L);
            runOnUiThread(new ChattingStatusRunnable(this, chatModel));
        }).start();
    }

    @Override
    public void onConsultAgainClick() {
        MeasureRouter.navigateWithParams("/main/doctor/detail", "huid", consultModel.getDoctor().getHuid());
    }

    /**
     * 发送失败的消息点状态图标重发。
     */
    public void onMessageStatusClick(EMMessage message, int position) {
        resendLocalMessage(message, position);
    }

    /**
     * 扩展菜单：1 心电报告，2 相册，3 拍照。
     */
    @Override
    public void initChatInputMenu() {
        chatInputMenu.registerExtendMenuItem("心电报告", R.drawable.message_ecg, MENU_ECG, (itemId, view) -> {
            Intent intent = new Intent(this, EcgHistoryOverride.class);
            intent.putExtra("huid", selfHuid);
            intent.putExtra("from", 10000);
            intent.putExtra("chatType", chatMode);
            startActivityForResult(intent, REQUEST_ECG);
        });
        chatInputMenu.registerExtendMenuItem("相册", R.drawable.ease_default_image, MENU_ALBUM,
                (itemId, view) -> ImagePicker2.pickFromGallery(this));
        chatInputMenu.registerExtendMenuItem("拍照", R.drawable.ease_default_image, MENU_CAMERA, (itemId, view) -> {
            if (PermissionHelper.checkPermissions(this, 500, Manifest.permission.CAMERA)) {
                ImagePicker2.takePhoto(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ImagePicker2.REQUEST_ALBUM && data != null) {
            String path = UriPathUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                sendImageFile(path);
            }
        } else if (requestCode == ImagePicker2.REQUEST_CAMERA) {
            sendImageFile(new File(Environment.getExternalStorageDirectory(), "ehcda").getAbsolutePath());
        } else if (requestCode == REQUEST_ECG && data != null) {
            ArrayList<String> ecgHuids = data.getStringArrayListExtra("ecgData");
            if (ecgHuids != null) {
                for (String ecgHuid : ecgHuids) {
                    sendEcgMessage(ecgHuid);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_cancel_order, 0, "取消订单");
        menu.add(Menu.NONE, R.id.action_evalute, 1, "评价");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        prepareMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 已支付或等回复时才能取消；进行中和结束后才能评论。
     */
    protected void prepareMenu(Menu menu) {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(consultModel);
        menu.findItem(R.id.action_cancel_order).setVisible(manage.isOnPaidStep() || manage.isOnSentStep());
        commentState = manage.isChatStarted() || manage.isChatCompleted()
                ? CommentSwitch.COMMENT_ON : CommentSwitch.COMMENT_OFF;
    }
}
