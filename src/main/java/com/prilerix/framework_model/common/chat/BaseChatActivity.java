/*
 * Runs a consult chat screen. onCreate reads the consult model from the intent and builds the
 * views, then initData marks messages read, lets the subclass open the session, finds local
 * boundary rows and loads the first messages. History paging switches between a local database
 * cursor (startLocalMessage, endLocalMessage, latestLocalMessage and the earliestTime/latestTime
 * strings) and remote pages from the abstract fetchMessages, with loadingHistory choosing which
 * one pull-to-refresh uses. Text, voice, image and ECG messages all go through sendMessage, which
 * adds a bubble and updates the local row when the callback reports success. EventBus events
 * trigger a refresh or close the screen, and a self-posting Handler runs the remaining-time
 * countdown.
 */
package com.prilerix.framework_model.common.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.chat.MessageLocalModel;
import com.prilerix.framework_common.bean.chat.OnCloseChat;
import com.prilerix.framework_common.bean.chat.message.ChatItemModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.post.OnRefreshChat;
import com.prilerix.framework_common.bean.post.OnRefreshChatStatus;
import com.prilerix.framework_common.bean.post.OnUpdateChatStatus;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.common.chat.view.ChatView;
import com.prilerix.framework_model.patient.bean.ChatDraftModel;
import com.prilerix.framework_model.patient.bean.enity.ChatMessagesModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.callback.ChatCallback;
import com.prilerix.framework_model.patient.utils.ChatMessageFactory;
import com.prilerix.framework_model.patient.utils.DateUtils;
import com.prilerix.framework_model.patient.utils.PermissionHelper;
import com.prilerix.framework_modle.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatPrimaryMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply session setup, remote fetching, refresh, input menu setup, user lookup and
 * time-bar hiding. onMessagesReceived is the OnMessageFilterListener hook.
 */
public abstract class BaseChatActivity extends BaseActivity implements OnMessageFilterListener {

    /**
     * Newest stored row for this consult (chuid) whose startFlag is "1". After a page has been
     * loaded, it is the newest such row older than latestLocalMessage. Its timestamp bounds the
     * local page queries in queryLocalMessages.
     */
    public MessageLocalModel startLocalMessage;
    /**
     * Newest row whose endFlag is "1". loadLocalMessages replaces it with startLocalMessage when
     * it is missing or older. Its time becomes latestTime.
     */
    public MessageLocalModel endLocalMessage;
    /**
     * Set to the first row of the last loaded page. loadPageMessages sorts ascending before taking
     * that row, so there it is the oldest row shown, and paging moves back from it.
     */
    public MessageLocalModel latestLocalMessage;
    /**
     * true sends the next pull-to-refresh to the remote loadMore, false to loadLocalHistory. It is
     * set by loadMore and by short or empty local pages. It is cleared at the start of
     * loadLocalHistory and when a remote page reports a total of 10 or less.
     */
    public boolean loadingHistory;
    /**
     * Makes the attachments passed in the intent go out only once, after the first remote page is
     * shown.
     */
    public boolean filesLoaded;
    public Toolbar toolbar;
    public EaseChatInputMenu chatInputMenu;
    public String chatHuid;
    public String selfHuid;
    public String userName;
    public String userIcon;
    public ChatSessionManager chatLoader;
    public ChatView chatAdapter;
    public PatientsConsultChatModel consultModel;
    public PatientsConsultChatModel previousConsultModel;
    public String title;
    public TextView titleText;
    public String savedDraft;
    public SwipeRefreshLayout refreshLayout;
    public TextView timeLeftText;
    public ImageView timeIcon;
    public Button consultAgainButton;
    public EaseVoiceRecorderView voiceRecorder;
    public ChatMessageListAdapter messageProvider;
    /**
     * Chat type code. notifyStatusChanged maps 1, 2, 4, 5, 6 and 7 to type names, and 2 also uses
     * the team name as the title. Each sender and model converter receives this value.
     */
    public int chatMode;
    /**
     * Holds the list handed to onMessagesReceived. It is removed from the adapter before each page
     * is added, and loadConsult clears it.
     */
    public List<EMMessage> emMessages;
    public boolean notRoot;
    public ListView messageList;
    public RelativeLayout rootLayout;
    public LinearLayout orderLayout;
    public Button cancelButton;
    public Button payButton;
    public ImageView rightIcon;

    public TextView saveText;
    /**
     * Set by readFileExtras from the intent. imageFiles, photoFiles and ecgItemIds are each sent
     * once, in the order ECG items, images, photos.
     */
    public ArrayList<File> imageFiles;
    public ArrayList<File> photoFiles;
    public ArrayList<String> ecgItemIds;
    /**
     * Countdown driven by self-posted messages. Each message carries the remaining seconds as a
     * Float in obj; the cast unboxes it, so any other type there throws. Example: obj 3620
     * shows 3600 as "剩余时间1:0" and posts 3600 again 20 s later.
     */
    public Handler timeLeftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float totalSeconds = (float) msg.obj;

            // One tick stands for 20 elapsed seconds, matching the 20000 ms delay below. Changing
            // one without the other makes the displayed time drift.
            totalSeconds = totalSeconds - 20;
            // At zero or below the chain ends. formatTimeLeft(0) returns the timeout text and,
            // unlike a positive value, does not touch input visibility.
            if (totalSeconds <= 0) {
                //超时
                showTimeLeft(formatTimeLeft(0));

            } else {
                final String timeFormat = formatTimeLeft(totalSeconds);
                showTimeLeft(timeFormat);

                Message message = Message.obtain();
                message.obj = totalSeconds;
                // The chain continues only through this post. removeCallbacksAndMessages in onPause
                // and refreshTimeLeft is what stops a running countdown.
                timeLeftHandler.sendMessageDelayed(message, 20000);
            }
        }
    };
    /**
     * Lower time bound, formatted from latestLocalMessage on pull-to-refresh and passed to
     * fetchMessages. It is null when no page has been loaded.
     */
    public String earliestTime = null;
    /**
     * Upper time bound, formatted from endLocalMessage. loadMessages ignores it and passes null
     * instead.
     */
    public String latestTime = null;
    public UserProfileProvider profileProvider;

    public abstract void setupChatSession();

    public abstract void refreshChat();

    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * loadMore calls it with count 10 and both time bounds. loadMessages calls it with the
     * caller's count and no upper bound. In both calls cachedMessages is the emMessages field.
     */
    public abstract void fetchMessages(List<EMMessage> cachedMessages, String earliestTime, String latestTime, int count, boolean paged);

    /**
     * The consult model is required. Without the "trans" extra the activity finishes and onCreate
     * stops before any view is built. The "huid" extra is overwritten by the model's own huid. A
     * missing draft row ends up in the catch, which leaves savedDraft null. restoreState runs
     * last, so subclasses already see consultModel and chatHuid.
     */
    private void readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        EMClient.getInstance().chatManager();

        consultModel = (PatientsConsultChatModel) intent.getSerializableExtra("trans");
        chatHuid = intent.getStringExtra("huid");
        if (consultModel == null) {
            finish();
            return;
        }
        PatientsConsultChatModelManage manager = new PatientsConsultChatModelManage(consultModel);
        chatHuid = consultModel.getHuid();
        notRoot = intent.getBooleanExtra("notRoot", false);

        try {
            ChatDraftModel chatDraftModel = DbUtils.findFirstByField(ChatDraftModel.class, "huid", chatHuid);
            savedDraft = chatDraftModel.getChatDraft();
        } catch (Exception e) {
            e.printStackTrace();
        }

        restoreState(savedInstanceState);
    }

    /**
     * With no page loaded yet, it takes the newest start- and end-flagged rows. Otherwise it takes
     * the newest ones older than latestLocalMessage and drops either one if it is that same
     * message. The end row then falls back to the start row when it is missing or older. Example:
     * start at 5000 and end at 3000 gives end = start and latestTime = formatMillis(5000). Any
     * exception leaves the fields partly updated.
     */
    private void loadLocalMessages() {
        try {
            if (latestLocalMessage == null) {
                startLocalMessage = DbUtils.findLatestByTwoFields(
                        MessageLocalModel.class, "chuid", consultModel.getHuid(), "startFlag", "1");
                endLocalMessage = DbUtils.findLatestByTwoFields(
                        MessageLocalModel.class, "chuid", consultModel.getHuid(), "endFlag", "1");
            } else {
                startLocalMessage = DbUtils.findLatestBefore(
                        MessageLocalModel.class, "chuid", consultModel.getHuid(), "startFlag", "1", "timestamp",
                        "" + latestLocalMessage.getTimestamp());
                endLocalMessage = DbUtils.findLatestBefore(
                        MessageLocalModel.class, "chuid", consultModel.getHuid(), "endFlag", "1", "timestamp",
                        "" + latestLocalMessage.getTimestamp());

                if (startLocalMessage != null
                        && TextUtils.equals(startLocalMessage.getMsg_huid(), latestLocalMessage.getMsg_huid())) {
                    startLocalMessage = null;
                }

                if (endLocalMessage != null
                        && TextUtils.equals(endLocalMessage.getMsg_huid(), latestLocalMessage.getMsg_huid())) {
                    endLocalMessage = null;
                }
            }

            if (endLocalMessage == null) {
                endLocalMessage = startLocalMessage;
            } else if (startLocalMessage != null && endLocalMessage.getTimestamp() < startLocalMessage.getTimestamp()) {
                endLocalMessage = startLocalMessage;
            }

            if (endLocalMessage != null) {
                latestTime = DateUtils.formatMillis(endLocalMessage.getTimestamp());
            } else {
                latestTime = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the input menu to this activity. The big-expression callback is left empty, typed
     * text goes to sendTextMessage, and hold-to-talk goes to the voice recorder.
     */
    private void setupInputMenu() {
        chatInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Request code 100 is the one handled in onRequestPermissionsResult. When the
                // check fails, the button is unpressed, any recording is stopped and the touch is
                // not forwarded.
                if (!PermissionHelper.checkPermissions(BaseChatActivity.this,
                        100, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    try {
                        v.setPressed(false);
                        voiceRecorder.stopRecoding();
                    } catch (Exception e) {
                        v.setPressed(false);
                        e.printStackTrace();
                    }

                    return false;
                }
                // The recorder consumes the touch sequence and hands the finished file path and
                // length in seconds to sendVoice.
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(final String voiceFilePath, int voiceTimeLength) {
                        sendVoice(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    private void setupUserProfile() {
        profileProvider = new UserProfileProvider();
        EaseUI.getInstance().setUserProfileProvider(profileProvider);
    }

    /**
     * Order matters. The profile provider must exist before the session renders avatars.
     * loadLocalMessages must set the boundary rows and latestTime before loadConsult starts
     * fetching. A ParseException from loadConsult is only printed.
     */
    private void initData() {
        try {
            setupUserProfile();
            notifyStatusChanged();
            setupChatSession();
            loadLocalMessages();
            loadConsult(consultModel);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot listener: after the next layout pass it jumps to the last row, then removes itself
     * so later layouts do not force a scroll.
     */
    private void scrollToBottomOnLayout() {
        ViewTreeObserver vto = messageList.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        messageList.setSelection(messageList.getCount() - 1);
                        messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * The toolbar title is blanked so only titleText shows. Mode 2 shows the consult's team name;
     * other modes show the title field.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        if (chatMode == 2) {
            titleText.setText(consultModel.getTeam().getName());
        } else {
            titleText.setText(title);
        }
        titleText.setTextColor(Color.WHITE);
    }

    /**
     * Posts to the UI thread so the countdown handler and background callers can call it. Every
     * call resets the text color.
     */
    public void showTimeLeft(final String timeLeftText) {
        runOnUiThread(() -> {
            BaseChatActivity.this.timeLeftText.setTextColor(Color.parseColor("#6195d7"));
            BaseChatActivity.this.timeLeftText.setText(timeLeftText);
        });
    }

    private void clearUserProfileProvider() {
        EaseUI.getInstance().setUserProfileProvider(null);
    }

    /**
     * The draft is trimmed and upserted by huid, one per chat. An empty draft is saved but not
     * restored, because of the isEmpty check in initView.
     */
    private void saveDraft() {
        try {
            EaseChatPrimaryMenu tempPrimaryMenu = chatInputMenu.chatPrimaryMenu;

            String draftToSave = tempPrimaryMenu.editText.getText().toString().trim();
            ChatDraftModel chatDraftModel = new ChatDraftModel();
            chatDraftModel.huid = chatHuid;
            chatDraftModel.chatDraft = draftToSave;
            DbUtils.saveOrUpdateByColumn(chatDraftModel, "huid", chatHuid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ascending by timestamp. Collections.sort is stable, so items with equal timestamps keep
     * their incoming order.
     */
    private void sortChatItems(List<ChatItemModel> chatItems) {
        Collections.sort(chatItems, new Comparator<ChatItemModel>() {
            @Override
            public int compare(ChatItemModel o1, ChatItemModel o2) {
                if (o1.getTimestamp() > o2.getTimestamp()) {
                    return 1;
                } else if (o1.getTimestamp() < o2.getTimestamp()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * The list is copied so sorting never reorders the caller's list. The messages received
     * through onMessagesReceived are removed from the adapter before the sorted page is added, so
     * they are not shown twice. The page is then persisted with the server's total count.
     * onHistoryResult only calls this path with a non-empty list.
     */
    private void addChatItems(List<ChatItemModel> chatItemModels, boolean isRefreshing, int totalCount, int chatMode) {

        ArrayList<ChatItemModel> filteredItems = new ArrayList<>();
        filteredItems.addAll(chatItemModels);

        sortChatItems(filteredItems);
        messageProvider.scrollTo(filteredItems.size() - 1);
        chatAdapter.removeMessages(emMessages);

        chatAdapter.addChatItems(filteredItems, consultModel.getHuid(), chatLoader, this, isRefreshing, chatMode);
        storeLocalMessages(filteredItems, totalCount);
    }

    /**
     * Shows up to 10 rows from the database. When none come back, loadLocalMessages recomputes the
     * boundaries, and loadPageMessages has already set loadingHistory, so the next refresh goes
     * remote. The refresh spinner is stopped in both cases.
     */
    protected void loadLocalHistory(boolean isRefreshing) {
        loadingHistory = false;
        List<EMMessage> localMessages = loadPageMessages(10, isRefreshing);
        if (localMessages != null && localMessages.size() > 0) {
            messageProvider.scrollTo(localMessages.size() - 1);
            chatAdapter.removeMessages(emMessages);
            chatAdapter.appendMessagesWithState(localMessages, chatLoader, false);
        } else {
            loadLocalMessages();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ascending by the converted date. If either timestamp does not convert, the pair compares
     * equal.
     */
    private void sortLocalMessages(List<MessageLocalModel> localModels) {
        Collections.sort(localModels, new Comparator<MessageLocalModel>() {
            @Override
            public int compare(MessageLocalModel r1, MessageLocalModel r2) {
                Date a = DateUtils.dateFromMillis(r1.getTimestamp());
                Date b = DateUtils.dateFromMillis(r2.getTimestamp());
                if (a == null || b == null) {
                    return 0;
                }

                if (a.before(b)) {
                    return -1;
                } else if (a.after(b)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    public void sendEcgMessage(String ecgHuid) {
        ChatMessageSender messageSender = ChatMessageSender.createEcgMessage(ecgHuid, userName, chatHuid);
        sendMessage(messageSender);
    }

    /**
     * Sends only when the ECG record exists locally, using the stored record's huid. An unknown
     * huid does nothing.
     */
    public void sendEcgByHuid(String huid) {
        RealmPatientEcgObject resultByField = DbUtils.findFirstByField(RealmPatientEcgObject.class, "huid", huid);
        if (resultByField == null) {
            return;
        }

        sendEcgMessage(resultByField.getHuid());
    }

    public void sendImageFile(String imgFilePath) {

        File imgFile = new File(imgFilePath);
        ChatMessageSender messageSender = ChatMessageSender.createImageMessage(
                ChatMessageSender.createImageMsg(imgFile, chatHuid, userName),
                imgFilePath, userName
        );

        sendMessage(messageSender);
    }

    public void sendTextMessage(String content) {
        ChatMessageSender sender = ChatMessageSender.createTxtMessage(content, userName, chatHuid);
        sendMessage(sender);
    }

    /**
     * inputMenuReady makes this run once however often setInputVisible or loadConsult call it. The
     * subclass's initChatInputMenu runs before the menu's own init. Opening the extend menu
     * scrolls to the last row after the resulting layout.
     */
    public void enableInput() {

        if (inputMenuReady) {
            return;
        }
        inputMenuReady = true;

        initChatInputMenu();
        chatInputMenu.init();
        chatInputMenu.invalidate();
        chatInputMenu.requestLayout();
        chatInputMenu.hideKeyboard();

        setupInputMenu();

        chatInputMenu.setExtendListener(new EaseChatInputMenu.OnExtendListener() {
            @Override
            public void OnExtend() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseChatActivity.this.messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ListAdapter listAdapter = messageList.getAdapter();
                                if (listAdapter != null) {
                                    messageList.setSelection(listAdapter.getCount() - 1);
                                }
                                messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                });
            }
        });

        // The edit-text touch hook is attached after a 500 ms delay on the UI thread. The null
        // checks cover a menu that is not built, or is gone, by then.
        new Thread(() -> {
            SystemClock.sleep(500);
            runOnUiThread(() -> {
                if (chatInputMenu == null || chatInputMenu.chatPrimaryMenu == null
                        || chatInputMenu.chatPrimaryMenu.editText == null) {
                    return;
                }

                // On finger-up the list jumps to the last row. Each touch re-installs the item
                // click listener that hides the keyboard and extend menu. Returning false lets the
                // EditText still handle the touch for focus and cursor placement.
                chatInputMenu.chatPrimaryMenu.editText.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            ListAdapter listAdapter = messageList.getAdapter();
                            if (messageList != null && listAdapter != null) {
                                messageList.setSelection(listAdapter.getCount() - 1);
                            }
                        }
                        messageList.setOnItemClickListener((parent, view, position, id) -> {
                                chatInputMenu.hideKeyboard();
                                chatInputMenu.hideExtendMenuContainer();
                        });
                    return false;
                });
            });
        }).start();
    }

    public boolean inputMenuReady = false;

    /**
     * Each pull recomputes the window. Example: latestLocalMessage at 2000 and endLocalMessage at
     * 1500 give earliestTime = formatMillis(2000) and latestTime = formatMillis(1500). On an
     * exception only the spinner is stopped; on the local path loadLocalHistory stops it.
     */
    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            try {
                if (latestLocalMessage != null) {
                    earliestTime = DateUtils.formatMillis(latestLocalMessage.getTimestamp());
                } else {
                    earliestTime = null;
                }

                if (endLocalMessage != null) {
                    latestTime = DateUtils.formatMillis(endLocalMessage.getTimestamp());
                } else {
                    latestTime = null;
                }
                if (loadingHistory) {
                    loadMore(false);
                } else {
                    loadLocalHistory(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Marks every stored message of this consult as read, then posts the type name for chatMode,
     * which is "" for any unlisted mode. The ChatTypeChecker is posted with false, so this
     * activity's own onEvent(ChatTypeChecker) does not call refreshChat.
     */
    public void notifyStatusChanged() {
        DbUtils.markMessagesRead(consultModel.getHuid());
        String chatTypeName = "";

        switch (chatMode) {
            case 4:
                chatTypeName = "vip";
                break;
            case 2:
                chatTypeName = "team";
                break;
            case 6:
                chatTypeName = "visit";
                break;

            case 7:
                chatTypeName = "reg";
                break;

            case 5:
                chatTypeName = "ecg";
                break;

            case 1:
                chatTypeName = "chat";
                break;
        }
        EventBus.getDefault().post(new ChatTypeChecker(false, chatTypeName));
        EventBus.getDefault().post(new OnUpdateChatStatus(chatTypeName));
    }

    public void initListener() {
        consultAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConsultAgainClick();
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
    }


    /**
     * Looks up the views, hides the save text and sets the time bar to wrap its width. It then
     * sets up the toolbar, pull-to-refresh and the first scroll to bottom. A non-empty saved draft
     * is put back into the edit text.
     */
    public void initView() {
        Button btTemp = (Button) findViewById(R.id.bt_temp);
        Button btTemp1 = (Button) findViewById(R.id.bt_temp1);
        EditText etTemp = (EditText) findViewById(R.id.et_temp);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_p_report);
        titleText = (TextView) findViewById(R.id.tv_p_report_title);
        TextView rightText = (TextView) findViewById(R.id.tv_p_right);
        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        chatInputMenu = (EaseChatInputMenu) findViewById(R.id.inputmenu_chat);
        messageList = (ListView) findViewById(R.id.lv_chat_content);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_chat);

        RatingBar ratingBarAttitude = (RatingBar) findViewById(R.id.ratingBar_attitude);
        RatingBar ratingBarProfession = (RatingBar) findViewById(R.id.ratingBar_profession);
        RatingBar ratingBarSpeed = (RatingBar) findViewById(R.id.ratingBar_speed);

        TextView commentText = (TextView) findViewById(R.id.tv_chat_comment);
        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.ll_chat_comment);
        timeLeftText = (TextView) findViewById(R.id.tv_chat_timeleft);
        timeIcon = (ImageView) findViewById(R.id.iv_chat_timeicon);
        consultAgainButton = (Button) findViewById(R.id.btn_consult_again);

        voiceRecorder = (EaseVoiceRecorderView) findViewById(R.id.voice);

        saveText = (TextView) findViewById(R.id.bt_p_select_save);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        orderLayout = (LinearLayout) findViewById(R.id.ll_chat_order);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        payButton = (Button) findViewById(R.id.btn_pay);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        saveText.setVisibility(View.GONE);

        timeLeftText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The tag starts as true and bindConsultModel sets it to false.
        timeLeftText.setTag(true);
        setupToolbar();
        setupRefresh();
        scrollToBottomOnLayout();

        try {
            EaseChatPrimaryMenu tempPrimaryMenu = chatInputMenu.chatPrimaryMenu;
            if (tempPrimaryMenu.editText != null && !TextUtils.isEmpty(savedDraft)) {
                tempPrimaryMenu.editText.setText(savedDraft);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is set visible 500 ms after the views are built, on the UI thread.
        new Thread(() -> {
            SystemClock.sleep(500);
            runOnUiThread(() -> messageList.setVisibility(View.VISIBLE));
        }).start();
    }

    /**
     * Clears both in-memory lists before loading. A started chat loads the 30 newest messages with
     * no upper bound and enables input. Otherwise it asks for a remote page of 10 within the
     * current window. In both cases the title is updated 500 ms later.
     */
    public void loadConsult(PatientsConsultChatModel chatModel) throws ParseException {

        if (messageProvider != null && messageProvider.getMessages() != null) {
            messageProvider.getMessages().clear();
        }

        if (emMessages != null) {
            emMessages.clear();
        }

        PatientsConsultChatModelManage manager = new PatientsConsultChatModelManage(chatModel);

        if (manager.isChatStarted()) {
            loadMessages(true, 30);
            enableInput();
        } else {
            loadMore(false);
        }

        loadAsync(chatModel);
    }

    /**
     * UpdateTitleTask runs on the UI thread after a 500 ms sleep on a background thread.
     */
    public void loadAsync(PatientsConsultChatModel chatModel) {
        new Thread(() -> {
            SystemClock.sleep(500);
            runOnUiThread(new UpdateTitleTask(this, chatModel));
        }).start();
    }

    @Override
    public void onMessagesReceived(List<EMMessage> recvMessages) {
        // Stores the given list itself, not a copy, so the clear in loadConsult also empties the
        // caller's list.
        emMessages = recvMessages;
    }

    /**
     * Hook that runs after the orientation lock and before setContentView.
     */
    public void onPreCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * EventBus registration comes before readIntent, so a finished activity is still registered
     * until onDestroy. Views must exist before initListener and initData use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        onPreCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EventBus.getDefault().register(this);
        readIntent(savedInstanceState);
        if (consultModel == null) {
            return;
        }
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cleanup runs only when the activity is finishing. Leaving it in the background keeps the
     * session and the countdown running. The draft is saved, the status is re-posted, the global
     * profile provider is cleared and pending countdown ticks are dropped before the session is
     * stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && consultModel != null) {
            saveDraft();
            notifyStatusChanged();
            clearUserProfileProvider();
            timeLeftHandler.removeCallbacksAndMessages(null);
            chatLoader.getSession().stop();
            if (chatLoader != null) {
                chatLoader.stop();
            }
        }
    }

    public void onRightClick() {
    }

    public abstract void onConsultAgainClick();

    public void prepareSend() {
    }

    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Switches paging to remote mode and requests 10 messages between earliestTime and latestTime.
     */
    public void loadMore(boolean refresh) {
        loadingHistory = true;
        fetchMessages(emMessages, earliestTime, latestTime, 10, refresh);
    }

    public void loadMessages(boolean first, int count) throws ParseException {
        fetchMessages(emMessages, earliestTime, null, count, first);
    }

    /**
     * VISIBLE shows the input menu and hides the consult-again button. Any other value does the
     * reverse.
     */
    public void setInputVisible(int visible) {
        if (visible == View.VISIBLE) {
            chatInputMenu.setVisibility(View.VISIBLE);
            consultAgainButton.setVisibility(View.GONE);

            enableInput();
        } else {
            chatInputMenu.setVisibility(View.GONE);
            consultAgainButton.setVisibility(View.VISIBLE);
        }
    }

    protected void sendEcgItems() {
        if (ecgItemIds == null || ecgItemIds.isEmpty()) {
            return;
        }
        for (String ecgItemId : ecgItemIds) {
            ChatMessageSender sender = ChatMessageSender.createEcgMessage(ecgItemId, userName, chatHuid);
            sendMessage(sender);
        }
    }

    protected void sendImageFiles() {
        if (imageFiles == null || imageFiles.isEmpty()) {
            return;
        }
        for (File imgFile : imageFiles) {

            ChatMessageSender messageSender = ChatMessageSender.createImageMessage(
                    ChatMessageSender.createImageMsg(imgFile, chatHuid, userName),
                    imgFile.getAbsolutePath(), userName);

            sendMessage(messageSender);
        }
    }

    protected void sendPhotoFiles() {
        if (photoFiles == null || photoFiles.isEmpty()) {
            return;
        }
        for (File imgFile : photoFiles) {
            ChatMessageSender imageMessage = ChatMessageSender.createImageMessage(
                    ChatMessageSender.createImageMsg(imgFile, chatHuid, userName),
                    imgFile.getAbsolutePath(), userName
            );
            sendMessage(imageMessage);
        }
    }

    /**
     * Unchecked casts of serializable extras. A missing extra gives null, which the send helpers
     * skip. An exception in one helper stops the helpers after it.
     */
    public void readFileExtras(Intent intent) {
        try {
            imageFiles = (ArrayList<File>) intent.getSerializableExtra("imageFileList");
            photoFiles = (ArrayList<File>) intent.getSerializableExtra("photoFileList");
            ecgItemIds = (ArrayList<String>) intent.getSerializableExtra("allEcgItemBean");

            ///以下是发送图片、ECG报告和拍照的代码
            sendEcgItems();
            sendImageFiles();
            sendPhotoFiles();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes clicks without doing anything, replacing any earlier listener on the time bar
     * views.
     */
    class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * When the model yields status text, that text is shown and any running countdown is stopped,
     * so the fixed text is not overwritten by a tick. Empty text hands off to the subclass's
     * hideTimeLeftBar.
     */
    public void refreshTimeLeft(PatientsConsultChatModel chatModel) {
        PatientsConsultChatModelManage chatModelManage = new PatientsConsultChatModelManage(chatModel);

        String currentStateText = chatModelManage.getTimeLeftBarTextContent();

        if (!TextUtils.isEmpty(currentStateText)) {

            showTimeLeft(currentStateText);

            timeLeftHandler.removeCallbacksAndMessages(null);

        } else {
            hideTimeLeftBar();
        }
    }

    /**
     * Detaches click actions from the time text and icon before showing the current state.
     */
    public void bindConsultModel(PatientsConsultChatModel chatModel) {

        timeLeftText.setTag(false);

        EmptyClickListener emptyClickListener = new EmptyClickListener();
        timeLeftText.setOnClickListener(emptyClickListener);
        timeIcon.setOnClickListener(emptyClickListener);

        refreshTimeLeft(chatModel);
    }

    /**
     * Wraps the recorded audio file and its length in seconds in a file message.
     */
    public void sendVoice(String filePath, int seconds) {
        ChatMessageSender sender = ChatMessageSender.createFileMessage(
                ChatMessageSender.createAudioMsg(filePath, seconds, chatHuid, userName),
                filePath, userName);
        sendMessage(sender);
    }

    /**
     * prepareSend runs first and the chat target is set before sending. A send exception is
     * swallowed, so the bubble is still added. On success, the local row keyed by this
     * msgId gets the server huid and is marked read. Failures are handled on the UI thread with a
     * fallback toast text.
     */
    public void sendMessage(final ChatMessageSender sender) {
        prepareSend();
        sender.setChatTarget(chatMode);
        try {
            sender.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final EMMessage message = sender.toEMMessage();
        final String msgId = message.getMsgId();

        sender.setCallback(new ChatCallback() {
            @Override
            public void onChatItem(final ChatItemModel chatItemModel) {
                // Runs when the server returns the stored item. The bubble status is changed in
                // place on the shared EMMessage, then the list is redrawn.
                message.setStatus(EMMessage.Status.SUCCESS);
                messageProvider.notifyDataChanged();
                MessageLocalModel messageLocalModel = ChatMessageFactory.toLocalModel(chatItemModel, selfHuid, chatMode, userName);

                messageLocalModel.setMsg_huid(chatItemModel.getHuid());
                messageLocalModel.setMessageStatus("success");
                messageLocalModel.setMessageRead(true);

                // Upserted by the client msgId captured before sending. The row is linked to the
                // server huid, so later history pages that upsert by msg_huid hit the same row.
                DbUtils.saveOrUpdateByColumn(messageLocalModel, "msgId", msgId);

                String s = "chatting 消息发送成功! msg=" + chatItemModel.getParsed_data().getMsg();
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setStatus(EMMessage.Status.FAIL);
                        messageProvider.notifyDataChanged();
                        showToastMessage(TextUtils.isEmpty(error) ? "消息发送失败" : error);
                    }
                });
            }
        });

        // The new bubble is added right after sending, before any callback result.
        List<EMMessage> outgoing = new ArrayList<>();
        outgoing.add(message);
        chatAdapter.refreshMessages(outgoing, chatLoader);
    }

    /**
     * Without a start boundary, it reads the newest `count` rows and drops rows the list already
     * shows. If the oldest fetched row is no older than the first shown message's "timestamp"
     * attribute, the whole batch is cleared. Otherwise duplicates are removed one by one. With a
     * boundary, it reads rows bounded by the start timestamp minus one (5000 becomes "4999") and,
     * after a page, by latestLocalMessage's timestamp. Example: fetched rows down to 1000 and a
     * first shown message at 1200 gives 1000 < 1200, so the rows are kept and deduplicated.
     */
    private List<MessageLocalModel> queryLocalMessages(int count) {
        List<MessageLocalModel> modelList = null;

        if (startLocalMessage == null) {
            try {
                modelList = DbUtils.findPagedByTimestampDesc(
                        MessageLocalModel.class, "chuid", chatHuid,  count, 0);

                List<EMMessage> messageList = messageProvider.getMessages();
                if (messageList != null && !messageList.isEmpty()) {
                    if (modelList != null && !modelList.isEmpty()) {
                        MessageLocalModel oldestItem = modelList.get(modelList.size() - 1);
                        long oldestStamp = oldestItem.getMsgTime();
                        long oldestMemStamp = messageList.get(0).getLongAttribute("timestamp");
                        if (oldestStamp >= oldestMemStamp) {
                            modelList.clear();
                        } else {
                            removeDuplicates(modelList, messageList);
                        }
                    }

                }

            } catch (HyphenateException e) {
                e.printStackTrace();
                // A HyphenateException from the attribute lookups gives null, which
                // loadPageMessages treats as an empty page.
                return null;
            }
        } else {
            try {
                if (latestLocalMessage == null) {
                    modelList = DbUtils.findPagedAfterTimestamp(
                            MessageLocalModel.class,
                            "chuid",
                            chatHuid,
                            "" + (startLocalMessage.getTimestamp() - 1), count, 0
                    );

                } else {
                    modelList = DbUtils.findPagedInTimeRange(
                            MessageLocalModel.class,
                            "chuid",
                            chatHuid,
                            "" + latestLocalMessage.getTimestamp(),
                            "" + (startLocalMessage.getTimestamp() - 1), count, 0
                    );
                }

            } catch (Exception e) {
                e.printStackTrace();
                return modelList;
            }
        }

        return modelList;
    }


    /**
     * Only rows with a stored local file path can be resent, and only the "img" and "audio" types
     * build a sender. The audio length is stored as text and truncated, so "12.7" becomes 12
     * seconds.
     */
    public void resendLocalMessage(EMMessage msg, int position) {
        MessageLocalModel msgLocal = DbUtils.findFirstByField(MessageLocalModel.class, "msgId", msg.getMsgId());

        if (msgLocal != null && !TextUtils.isEmpty(msgLocal.getFileLocalPath())) {
            ChatMessageSender sender = null;

            if (TextUtils.equals(msgLocal.getType(), "img")) {
                sender = ChatMessageSender.createImageMessage(
                        ChatMessageSender.createImageMsg(new File(msgLocal.getFileLocalPath()), chatHuid, userName),
                        msgLocal.getFileLocalPath(), userName
                );
            }

            if (TextUtils.equals(msgLocal.getType(), "audio")) {

                String lengthText = msgLocal.getLength();
                int parsedSeconds = 0;

                if (!TextUtils.isEmpty(lengthText)) {
                    parsedSeconds = Double.valueOf(lengthText).intValue();
                }

                sender = ChatMessageSender.createFileMessage(
                        ChatMessageSender.createAudioMsg(msgLocal.getFileLocalPath(), parsedSeconds, chatHuid, userName),
                        msgLocal.getFileLocalPath(), userName

                );
            }
            try {
                resendMessage(sender, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the existing bubble at position instead of adding a new one. It shows the pending
     * CREATE status until the callback arrives. An empty adapter list returns before anything is
     * sent.
     */
    private void resendMessage(final ChatMessageSender sender, int position) {
        List<EMMessage> messages = messageProvider.getMessages();

        if (messages == null || messages.size() <= 0) {
            return;
        }

        sender.setChatTarget(chatMode);

        sender.send();

        final EMMessage message = messages.get(position);
        message.setStatus(EMMessage.Status.CREATE);

        messageProvider.notifyDataChanged();

        message.setMsgId(messages.get(position).getMsgId());

        final String msgId = message.getMsgId();
        // The bubble is tagged with selfHuid so it is drawn as the user's own message.
        ChatMessageFactory.attachSelfHuid(message, selfHuid);

        sender.setCallback(new ChatCallback() {
            @Override
            public void onChatItem(final ChatItemModel chatItemModel) {
                message.setStatus(EMMessage.Status.SUCCESS);
                messageProvider.notifyDataChanged();
                MessageLocalModel localModel = ChatMessageFactory.toLocalModel(chatItemModel, selfHuid, chatMode, userName);

                localModel.setMsg_huid(chatItemModel.getHuid());
                localModel.setMessageStatus("success");
                localModel.setMessageRead(true);

                DbUtils.saveOrUpdateByColumn(localModel, "msgId", msgId);
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setStatus(EMMessage.Status.FAIL);
                        messageProvider.notifyDataChanged();
                        showToastMessage(error);
                    }
                });
            }
        });
    }

    /**
     * A null or empty result falls back to local history. So does a single result whose huid
     * equals endLocalMessage's, because the server only returned the boundary row that is already
     * stored. Anything else is shown and stored.
     */
    public void onHistoryResult(ChatMessagesModel chatModel, boolean isRefreshing) {

        if (chatModel == null || chatModel.getResults() == null || chatModel.getResults().isEmpty()) {
            loadLocalHistory(false);
            return;
        }
        if (!chatModel.getResults().isEmpty()) {

            if (chatModel.getResults().size() == 1 && endLocalMessage != null
                    && TextUtils.equals(chatModel.getResults().get(0).getHuid(), endLocalMessage.getMsg_huid())) {
                loadLocalHistory(false);
            } else {
                dispatchMessages(chatModel.getResults(), isRefreshing, chatMode, chatModel.getCount());
            }
        } else {
            loadLocalHistory(false);
        }
    }

    /**
     * The intent's attachments are sent after the first dispatched page, so they appear after the
     * loaded history.
     */
    public void dispatchMessages(List<ChatItemModel> chatItems, boolean isRefreshing, int chatMode, int total) {
        addChatItems(chatItems, isRefreshing, total, chatMode);

        if (!filesLoaded) {
            filesLoaded = true;
            readFileExtras(getIntent());
        }
    }

    /**
     * Each row is marked read and upserted by msg_huid, so re-fetched server messages update their
     * rows instead of adding copies.
     */
    private void storeLocalMessages(ArrayList<ChatItemModel> chatItems, int total) {
        List<MessageLocalModel> localModels = ChatMessageFactory.toLocalModels(chatItems, selfHuid, chatMode, userName);
        updateMessageFlags(localModels, total);
        for (MessageLocalModel localModel : localModels) {
            localModel.setMessageRead(true);

            DbUtils.saveOrUpdateByColumn(localModel, "msg_huid", localModel.getMsg_huid());
        }
    }

    /**
     * Expects a non-empty list. It adjusts the flags on the first and last rows of the page. A
     * total of 10 or less also changes endLocalMessage's end flag and, unless it is the page's
     * first message, the first row's start flag, and switches paging back to local. When an
     * earlier page exists, its first row and this page's last row get their flags adjusted too.
     * Finally the page's first row becomes latestLocalMessage.
     */
    private void updateMessageFlags(List<MessageLocalModel> localModels, int total) {
        localModels.get(0).setFlagStart(false);
        localModels.get(localModels.size() - 1).setFlagEnd(false);

        if (total <= 10 && endLocalMessage != null) {
            endLocalMessage.setFlagEndDefault(true);
            if (!TextUtils.equals(endLocalMessage.getMsg_huid(), localModels.get(0).getMsg_huid())) {
                localModels.get(0).setFlagStartDefault(false);
            }
            loadingHistory = false;
        }

        if (latestLocalMessage != null) {
            latestLocalMessage.setFlagStartDefault(true);
            localModels.get(localModels.size() - 1).setFlagEndDefault(false);
        }

        latestLocalMessage = localModels.get(0);

    }

    /**
     * The local emMessages shadows the field, so the field is not changed here. An empty page
     * switches to remote mode. After the ascending sort the oldest row becomes latestLocalMessage.
     * A short page, such as 7 rows for a count of 10, means local history is used up: boundaries
     * are recomputed and the next refresh goes remote.
     */
    private List<EMMessage> loadPageMessages(int count, boolean isRefreshing) {
        List<MessageLocalModel> modelList = null;
        List<EMMessage> emMessages = null;

        try {
            modelList = queryLocalMessages(count);

            if (modelList == null || modelList.size() == 0) {
                loadingHistory = true;
                return null;
            }

            sortLocalMessages(modelList);
            emMessages = ChatMessageFactory.toEMMessages(modelList, userName, chatMode);

            latestLocalMessage = modelList.get(0);

            if (modelList.size() < count) {
                loadLocalMessages();
                loadingHistory = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return emMessages;
    }

    /**
     * Walks backwards so remove(i) never shifts rows that are still to be checked. Each row's
     * msg_huid is compared case-insensitively with the message's "msg_huid" attribute, or "huid"
     * when that is empty. A match is dropped from the page and deleted from the database by its
     * msgTime; only the first match per row is used.
     */
    private void removeDuplicates(List<MessageLocalModel> modelList, List<EMMessage> messageList) {
        for (int i = modelList.size() - 1; i >= 0; i--) {
            MessageLocalModel item = modelList.get(i);
            String msg_huid = item.getMsg_huid();
            for (int s = 0; s < messageList.size(); s++) {
                String extra = null;
                try {
                    extra = messageList.get(s).getStringAttribute("msg_huid");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(extra)) {
                    try {
                        extra = messageList.get(s).getStringAttribute("huid");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(extra)) {
                    if (msg_huid.equalsIgnoreCase(extra)) {
                        modelList.remove(i);
                        long msgTime = item.getMsgTime();
                        DbUtils.deleteByField(MessageLocalModel.class, "msgTime", "" + msgTime);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hours, then leftover whole minutes, without zero padding. Example: 3725 s gives 3725 / 3600
     * = 1 and (int)(3725 % 3600) / 60 = 125 / 60 = 2, so "剩余时间1:2". Any positive value also makes
     * the input menu visible.
     */
    public String formatTimeLeft(float totalSeconds) {
        if (totalSeconds > 0) {
            setInputVisible(View.VISIBLE);
            return "剩余时间" + (int) (totalSeconds / 3600) + ":" + (int) (totalSeconds % 3600) / 60;
        } else {
            return "对话已超时结束！";
        }
    }

    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        // Only an enabled checker triggers a refresh. notifyStatusChanged posts a disabled one, so
        // its own posts do not start a refresh.
        if (checker.isEnabled()) {
            try {
                refreshChat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        // Pushes may be posted from any thread, so the refresh is moved to the UI thread.
        runOnUiThread(() -> {
            try {
                refreshChat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Subscribe
    public void onEvent(OnCloseChat onCloseChat) {
        finish();
    }

    @Subscribe
    public void onEvent(OnRefreshChat onRefreshChat) {
        runOnUiThread(() -> messageProvider.notifyDataChanged());
    }

    @Subscribe
    public void onEvent(OnRefreshChatStatus onRefreshChatStatus) {
        // Refreshes only when the consult model held by this activity is completed or its order
        // cancelled.
        PatientsConsultChatModelManage chatModelManage = new PatientsConsultChatModelManage(consultModel);
        if (chatModelManage.isChatCompleted() || chatModelManage.isCancelOrder()) {
            refreshChat();
        }
    }

    public abstract void hideTimeLeftBar();

    public abstract void initChatInputMenu();

    /**
     * Code 500 checks only the camera permission. Code 100, used by hold-to-talk, checks only
     * record audio even though storage was requested as well. A denial shows a toast and nothing
     * else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 500) {
            if (!acceptPermission(Manifest.permission.CAMERA, permissions, grantResults)) {
                showToastMessage("您未授权使用摄像机权限，该功能无法使用！");
            }
        } else if (requestCode == 100) {
            if (!acceptPermission(Manifest.permission.RECORD_AUDIO, permissions, grantResults)) {
                showToastMessage("您未授权使用录音及读写权限，该功能无法使用！");
            }
        }
    }

    public abstract EaseUser getEaseUser(String id);

    /**
     * EaseUI is a process-wide singleton. This inner class keeps the activity reachable until
     * onPause clears it.
     */
    class UserProfileProvider implements EaseUI.EaseUserProfileProvider {

        @Override
        public EaseUser getUser(String username) {
            return getEaseUser(username);
        }
    }
}
