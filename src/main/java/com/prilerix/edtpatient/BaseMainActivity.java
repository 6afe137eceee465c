/*
 * Runs the tabbed home screen: it gates entry on token expiry and application readiness, then
 * starts the session services. initData chains the startup steps: equipment lookup that decides
 * whether a launch intent is dispatched, chat listener and connection setup, push registration,
 * PDF upload, push extras, the download receiver plus update check, and ECG sync and family
 * prompts. EventBus handlers registered in initView keep the unread badges, status bar colour and
 * exhibition timer current while the activity lives, and onDestroy removes them. onNewIntent
 * reruns a subset of the startup steps for each new intent, ordered so that token expiry and
 * process-kill requests short-circuit everything after them. The static checkDeviceBound helpers
 * let other activities refuse features until a service package is bound, offering a dialog that
 * routes to the matching equipment screen.
 */
package com.prilerix.edtpatient;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.ApkDownloadHelper;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.FileUtils;
import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.util.StoragePermissionUtil;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.edtpatient.core.Manager.ThreadManager;
import com.prilerix.edtpatient.core.base.BaseCheckEcgActivity;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.push.PushHandler;
import com.prilerix.edtpatient.core.update.CheckUpdateCallback;
import com.prilerix.edtpatient.core.update.DownloadRecivier;
import com.prilerix.edtpatient.core.widget.EcgPathAnimationView;
import com.prilerix.edtpatient.core.widget.LazyNoScrollViewPager;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.mvp.main.BaseMainPresenter;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.equipment.rental.PushRegistrar;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.activity.ChattingActivity;
import com.prilerix.edtpatient.section.chat.notification.LoginChatPushNotifier;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRecordPresenter;
import com.prilerix.edtpatient.section.equipment.activity.EquipPaySuccessActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyIntroduceActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.bean.post.OnRefreshExhibition;
import com.prilerix.framework_common.bean.post.OnRefreshSensor;
import com.prilerix.framework_common.bean.post.OnRefreshSensorStatus;
import com.prilerix.framework_common.bean.post.OnRefreshStatusColor;
import com.prilerix.framework_common.bean.post.OnRefreshUsers;
import com.prilerix.framework_common.bean.post.OnRemoveHomeMessage;
import com.prilerix.framework_common.bean.post.OnUpdateChatStatus;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.enity.PostVersionModel;
import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.subscriber.ApiSubscriber;
import lib.base.view.status.StatusBarCompat;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseMainActivity extends BaseCheckEcgActivity {

    /**
     * Holds the care messages fetched by showFamilyDialogDelayed just before FamilyDialogActivity
     * is started with isList set, so that list is handed over through this static field rather
     * than through the intent.
     */
    public static List<PushMessageModel> pendingPushMessages;
    /**
     * Page index that onResume moves the pager to without animation; it is saved under "selectId"
     * and restored from the saved state.
     */
    public int selectedTab = 0;
    public LinearLayout ecgPathLayout;
    public EcgPathAnimationView ecgPathAnimationView;
    public CircleImageView ecgUnreadIcon;
    public ImageView homeIcon;
    public TextView homeLabel;
    @InjectView(R.id.vp_home)
    public LazyNoScrollViewPager mVpHome;
    @InjectView(R.id.iv_main_home)
    public ImageView mIvMainHome;
    @InjectView(R.id.tv_main_home)
    public TextView mTvMainHome;
    @InjectView(R.id.ll_main_home)
    public LinearLayout mLlMainHome;
    @InjectView(R.id.iv_main_record)
    public ImageView mIvMainRecord;

    @InjectView(R.id.civ_main_chat_unread)
    public CircleImageView mCivMainChatUnread;

    @InjectView(R.id.tv_main_record)
    public TextView mTvMainRecord;
    @InjectView(R.id.ll_main_record)
    public LinearLayout mLlMainRecord;
    @InjectView(R.id.iv_main_message)
    public ImageView mIvMainMessage;
    @InjectView(R.id.civ_main_message_unread)
    public CircleImageView mCivMainMessageUnread;
    @InjectView(R.id.tv_main_message)
    public TextView mTvMainMessage;
    @InjectView(R.id.ll_main_message)
    public LinearLayout mLlMainMessage;
    @InjectView(R.id.iv_main_aboutme)
    public ImageView mIvMainAboutme;
    @InjectView(R.id.tv_main_mine)
    public TextView mTvMainMine;
    @InjectView(R.id.ll_main_aboutme)
    public LinearLayout mLlMainAboutme;
    @InjectView(R.id.ll_main)
    public LinearLayout mLlMain;
    @InjectView(R.id.iv_main_shop)
    public ImageView mIvMainShop;
    @InjectView(R.id.tv_main_shop)
    public TextView mTvMainShop;
    @InjectView(R.id.ll_main_shop)
    public LinearLayout mLlMainShop;

    /**
     * Request handler for subclasses; the code in this class never assigns or reads it.
     */
    protected BaseMainPresenter patientRequestHandler;
    /**
     * Set by each handleTokenExpired call; while true, onResume leaves the pager on its current
     * page because the activity is already finishing toward login.
     */
    private boolean tokenExpired;

    private DownloadRecivier downloadReceiver;
    private LoginChatPushNotifier chatMessageListener;
    /**
     * Last colour applied from an OnRefreshStatusColor event; it is saved under "color" so it
     * survives recreation.
     */
    private int statusBarColor;
    private boolean expiredOnNewIntent;
    /**
     * Ensures a login-on-another-device disconnect triggers logoutAndShowExpired only once, even
     * if the chat SDK reports it repeatedly.
     */
    private boolean kickedOffline;
    /**
     * Kept so onDestroy can remove exactly the listener that connectChatService added to EMClient.
     */
    private EMConnectionListener connectionListener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * 设备未启用时返回 true；已启用时分发 intent
     */
    private boolean handleDeviceBinding(Intent i) {
        // The patient bean may be missing at this point, so any exception from the lookup is
        // logged and treated as not enabled.
        boolean enableForDevice = false;
        try {
            enableForDevice = EhcPatientApplication.getInstance().getPatient().getBean().isDeviceEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the stored "deviceEnabled" preference, so a true value from either source
        // is enough to dispatch.
        if(!enableForDevice){
            enableForDevice = PreferenceUtils.getBoolean2(mContext.getApplicationContext(),"deviceEnabled");
        }
        if (enableForDevice) {
            dispatchPushIntent(i);
        }
        // Returns true when no device is enabled, meaning the intent was not dispatched; onStart
        // and onNewIntent ignore this result.
        return !enableForDevice;
    }

    private void selectHomeTab(Intent intent) {
        int selectTab = intent.getIntExtra("item", -1);
        // Only an "item" extra of 0 changes the page. For example, item=2 leaves the pager where
        // it was, and a missing extra gives -1, which also does nothing.
        if (selectTab != -1 && selectTab == 0) {
            mVpHome.setCurrentItem(selectTab);
        }
    }

    private void finishIfRequested(Intent intent) {
        // When "finish" is true, the analytics session is closed and the process is killed.
        // killProcess normally ends execution, so the following calls run only if it returns.
        if (intent != null && intent.getBooleanExtra("finish", false)) {
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            finish();
        }
    }

    private void openPdfFromSdCard(Intent intent) {
        String path = intent.getStringExtra("pdfFromSdCard");
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        // Files that resolve inside the app's own data directory are not uploaded; everything else
        // is passed to the ECG report upload.
        if (isInsideAppDataDir(file))
            return;
        EcgMeasureFlow.uploadEcgReport(file, BaseMainActivity.this);
    }

    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Compares canonical paths, so ".." segments and symlinks are resolved first. With
            // dataDir /data/data/pkg, the target /data/data/pkg/files/a.pdf matches the prefix and
            // returns true. The target /data/data/pkg2/a.pdf does not match, because the separator
            // is appended to the prefix.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside the data directory,
            // so openPdfFromSdCard skips it.
            return true;
        }
    }

    private void initStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The callback is empty; StatusBarCompat is initialised only for its side effects, and
            // only on API 19 and above.
            StatusBarCompat.init(mContext, new StatusBarCompat.Callback() {
                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Besides returning the flag, this records it in tokenExpired. When the token has expired, it
     * forwards the phone number and dialog options to the login route, marks the application not
     * ready and finishes this activity.
     */
    private boolean handleTokenExpired(Intent intent) {
        tokenExpired = intent.getBooleanExtra("TOKEN_EXPIRED", false);
        if (tokenExpired) {
            String phoneNumber = intent.getStringExtra("phoneNumber");
            MeasureRouter.buildRoute("/main/login/login")
                    .withString("phoneNumber", phoneNumber)
                    .withBoolean("SHOULD_SHOW_EXPIRED_DIALOG", intent.getBooleanExtra("SHOULD_SHOW_EXPIRED_DIALOG", false))
                    .withBoolean("TOKEN_EXPIRED", true)
                    .withInt("EXPIRED_DIALOG_STYLE", intent.getIntExtra("EXPIRED_DIALOG_STYLE", 0))
                    .navigation();
            EhcPatientApplication.getInstance().setReady(false);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 进入主页面先判断是否有未读消息，并显示小红点
     */
    private void showChatUnreadBadge() {
        ThreadManager threadManager = ThreadManager.getInstance();
        // The unread count is read on a ThreadManager worker, and the badge is made visible only
        // through postToMain. A zero count leaves the badge as it is; it is never hidden here.
        threadManager.execute(() -> {
            int unReadCount = DbUtils.countUnreadFiltered();
            if (unReadCount > 0) {
                threadManager.postToMain(() -> mCivMainChatUnread.setVisibility(View.VISIBLE));
            }
        });
    }

    /**
     * Returns true when there is no logged-in patient, after routing to login, so callers must
     * stop their setup. Otherwise it binds the shared LoginChatPushNotifier to the patient's huid
     * and adds it as an EMClient message listener.
     */
    private boolean initChatListener() {

        if (mUser == null) {
            // mUser may not be set yet on first creation, so it is loaded from the application
            // before the null check.
            mUser = EhcPatientApplication.getInstance().getPatient();
        }
        if (mUser == null || mUser.getBean() == null) {
            MeasureRouter.navigate("/main/login/login");
            return true;
        }

        chatMessageListener = LoginChatPushNotifier.getInstance();
        chatMessageListener.setUserId(mUser.getBean().getHuid());
        EMClient.getInstance().chatManager().addMessageListener(chatMessageListener);

        return false;
    }

    private void uploadDeviceInfo() {
        PushRegistrar registrar = new PushRegistrar(mContext);
        // Push registration result is ignored; only the request is sent.
        registrar.registerPush(new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel model) {

            }
        });
    }

    public void refreshEcgUnreadIcon() {
        int ecgUnReadCount = ChatHelper.getUnreadCount("ecg");
        List<PushMessageModel> pushMessageModelList = DbUtils.findListByTwoFields(PushMessageModel.class, "type", "ECG", "displayUnReadIcon", "1");
        if (ecgUnreadIcon != null) {
            // The badge shows if either the chat helper reports unread "ecg" messages or the
            // database holds ECG push rows still flagged with displayUnReadIcon "1". For example,
            // 0 unread plus one flagged row still shows it. The null check covers the case where
            // ecgUnreadIcon was never assigned.
            if (ecgUnReadCount > 0 || pushMessageModelList != null && pushMessageModelList.size() > 0) {
                ecgUnreadIcon.setVisibility(View.VISIBLE);
            } else {
                ecgUnreadIcon.setVisibility(View.GONE);
            }
        }
    }


    protected void openFamilyIntroduceAfterRegister() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String from = bundle.getString("from");
        // Only a launch whose extras carry from="register" opens the family introduction; any
        // other launch, including one with no extras, does nothing.
        if (TextUtils.isEmpty(from) || !TextUtils.equals(from, "register")) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The launch is posted back to the UI thread through runOnUiThread, so the extra
                // thread only defers the call.
                runOnUiThread(() -> FamilyIntroduceActivity.launch(mContext));
            }
        }.start();
    }

    protected void syncEcgRecords() {
        EcgRecordPresenter presenter = new EcgRecordPresenter(mContext);
        // prepare() returns the presenter used for the sync call; the sync result is discarded.
        EcgRecordPresenter care = presenter.prepare();
        care.syncRecords(new ResultCallback2<RealmPatientEcgObject>() {
            @Override
            public void onSuccess(RealmPatientEcgObject realmPatientEcgObject) {

            }
        });
    }

    public void initExhibitionTimer() {
        // Reads every push row flagged with displayUnReadIcon "1" on the io scheduler and updates
        // the message badge on the main thread.
        Observable.create(new Observable.OnSubscribe<List<PushMessageModel>>() {
            @Override
            public void call(Subscriber<? super List<PushMessageModel>> subscriber) {
                List<PushMessageModel> pushMessageModelList = DbUtils.findListByField(PushMessageModel.class, "displayUnReadIcon", "1");
                // A null query result emits nothing, so the badge keeps its previous state; an
                // empty list hides it.
                if (pushMessageModelList != null) {
                    subscriber.onNext(pushMessageModelList);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<PushMessageModel>>() {
            @Override
            public void onNext(List<PushMessageModel> pushMessageModels) {
                if (!pushMessageModels.isEmpty()) {
                    mCivMainMessageUnread.setVisibility(View.VISIBLE);
                } else {
                    mCivMainMessageUnread.setVisibility(View.GONE);
                }

            }
        });
        // Runs synchronously right after subscribing, so it does not wait for the database query
        // above.
        refreshEcgUnreadIcon();
    }

    public void showFamilyDialogDelayed() {
        // Waits 1.5 seconds before fetching unread care messages. Observable.timer without a
        // scheduler fires on RxJava's computation scheduler.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                FamilyDataModel familyDataModel = new FamilyDataModel(mContext);
                FamilyDataModel care = familyDataModel.prepare();
                care.getUnreadCareMessages(new ResultCallback2<List<PushMessageModel>>() {
                    @Override
                    public void onSuccess(List<PushMessageModel> data) {
                        // The list must be stored before startActivity, because it goes to
                        // FamilyDialogActivity through this static field.
                        pendingPushMessages = data;
                        Intent intent = new Intent(BaseMainActivity.this.mContext, FamilyDialogActivity.class);
                        intent.putExtra("isList", true);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    protected void connectChatService() {
        // When there is no logged-in user, initChatListener has already redirected to login, so no
        // connection listener or badge check is set up.
        if (initChatListener()) return;
        connectionListener = new ConnectionStateListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        showChatUnreadBadge();
    }

    protected void checkEquipmentAndJump(final Intent jumpIntent) {
        EquipmentRentPresenter presenter = new EquipmentRentPresenter(mContext);
        presenter.loadEquipment(false, false, new ResultCallback2<EquipmentModle>() {
            @Override
            public void onSuccess(EquipmentModle modle) {
                // A null model changes nothing, so the jump intent is not dispatched. Otherwise
                // the device-enable flag becomes true exactly when the equipment has a serial
                // number, and the intent is dispatched only after that update.
                if (modle != null) {
                    PatientSession.setDeviceEnable2(modle.getSerialno() != null);
                    if (jumpIntent != null) {
                        dispatchPushIntent(jumpIntent);
                    }
                }
            }
        });
    }

    /**
     * Only checks READ_PHONE_STATE and uploads device info when it is already granted; nothing
     * here asks the user. onRequestPermissionsResult handles request code 100 separately.
     */
    protected void requestPhonePermission() {
        String[] phonePermission = new String[]{"android.permission.READ_PHONE_STATE"};
        boolean granted = AndPermission.hasPermission(BaseMainActivity.this, phonePermission);
        if (granted) {
            uploadDeviceInfo();
        }
    }


    protected void dispatchPushIntent(Intent intent) {
        FileUtils.handleAppIntent(mContext, intent);
        // App intents are handled on every API level, while share intents are handled only from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FileUtils.handleShareIntent(mContext, intent);
        }
    }

    protected void registerDownloadReceiver() {
        // A registration failure is only logged; the update check below still runs.
        try {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new DownloadRecivier();
            registerReceiver(downloadReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostVersionModel model = new PostVersionModel();
        model.platform = "android";
        model.client = "patient_sys";
        model.version = "2.1.7";
        Gson gson = new Gson();
        String json = gson.toJson(model);
        RequestBody body = RequestBody.create(MediaTypes.jsonType, json);
        // Posts the platform, client and version as JSON to checkUpdate on the io scheduler and
        // delivers the response to CheckUpdateCallback on the main thread. Storage permission
        // results for that callback's request code come back through onRequestPermissionsResult.
        mApiService.checkUpdate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckUpdateCallback(this));
    }

    /**
     * Called when a new intent carries isFromGuide; it hands off to the ECG measurement flow.
     */
    public void finishGuide() {
        EcgMeasureFlow.dispatchEcgMeasure(mContext);
    }


    @Override
    public void initData() {
        handleIntentExtras(getIntent());
        // The launch intent is dispatched only after the equipment lookup succeeds, not
        // immediately.
        checkEquipmentAndJump(getIntent());

        // Chat must be connected before the other startup steps that rely on mUser, because
        // initChatListener is what loads mUser on first start.
        connectChatService();
        requestPhonePermission();
        openPdfFromSdCard(getIntent());
        handlePushIntent(getIntent());
        registerDownloadReceiver();
        switchExhibitionState();
        syncEcgRecords();

        initStatusBarStyle();
        openFamilyIntroduceAfterRegister();
        initExhibitionTimer();
        showFamilyDialogDelayed();
    }

    @Override
    public boolean initState() {
        mApplication.setCurrentActivity(this);
        // Evaluated left to right, so setCurrentActivity always runs and the readiness check is
        // skipped when the token has expired. It returns true when the token expired or the
        // application is not ready.
        return handleTokenExpired(getIntent()) || !mApplication.isReady();
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // Registering here pairs with the unregister call in onDestroy; the @Subscribe handlers
        // below receive events only in between.
        EventBus.getDefault().register(this);
        setMaimFitSystemForTheme();
        // Cleared again in onNewIntent and onResume.
        EhcPatientApplication.getInstance().isActive = false;

        initViewsExtra();
        initEventsExtra();
    }


    @Override
    public void onBackPressed() {
        // In exhibition mode, back returns to page 0, and on page 0 it only shows a toast, so the
        // app cannot be left this way.
        if (PreferenceUtils.getBoolean2(mContext, "exhibition")) {
            if (mVpHome.getCurrentItem() != 0) {
                mVpHome.setCurrentItem(0, false);
            } else {
                showToastMessage("本产品为展览专用，请勿退出本应用！");
            }
        } else {
            if (mVpHome.getCurrentItem() != 0) {
                mVpHome.setCurrentItem(0, false);
            } else {
                // Outside exhibition mode, back on page 0 closes the other activities and kills
                // the process with exit code 0.
                super.onBackPressed();
                EhcPatientApplication.getInstance().finishOtherActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (downloadReceiver != null) {
            // The receiver is unregistered only if registerDownloadReceiver assigned it.
            unregisterReceiver(downloadReceiver);
        }
    }


    @Subscribe
    public void onEvent(OnRefreshExhibition event) {

        // startExhibitionMode and stopExhibitionMode come from the base class; this handler only
        // picks one by the event flag.
        if (event.isExhibition) {
            startExhibitionMode();
        } else {
            stopExhibitionMode();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Token expiry is checked before anything else, and an expired token ends handling
            // here because the activity is already finishing.
            expiredOnNewIntent = handleTokenExpired(intent);
            if (expiredOnNewIntent) {
                return;
            }
        }
        // Runs before the remaining steps; when "finish" is set, the process ends and nothing
        // below executes.
        finishIfRequested(intent);
        EhcPatientApplication.getInstance().isActive = false;
        handleIntentExtras(intent);
        handleDeviceBinding(intent);
        selectHomeTab(intent);
        if (intent == null) return;
        // A guide return starts the ECG measurement flow and skips push, PDF and chat handling.
        if (intent.getBooleanExtra("isFromGuide", false)) {
            finishGuide();
            return;
        }

        handlePushIntent(intent);
        // shouldSkipIntent returns false, so the PDF and chat steps always follow.
        if (shouldSkipIntent(intent)) return;
        openPdfFromSdCard(intent);

        Serializable trans = intent.getSerializableExtra("trans");
        if (trans != null) {
            // Reuses the incoming intent with all its extras and only retargets it to
            // ChattingActivity.
            intent.putExtra("trans", trans);
            intent.setClass(BaseMainActivity.this, ChattingActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, this tears down the loading view, the chat message listener and the
        // application's current-activity reference, each failure only logged. When merely pausing,
        // it reloads the patient and retries push registration if push is disabled.
        if (mContext.isFinishing()) {
            try {
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (chatMessageListener != null) {
                EMClient.getInstance().chatManager().removeMessageListener(chatMessageListener);
            }

            try {
                mApplication.setCurrentActivity(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mUser = EhcPatientApplication.getInstance().getPatient();
            if (mUser != null && mUser.getBean() != null) {
                boolean pushEnable = mUser.getBean().isPushEnable();
                if (!pushEnable) {
                    requestPhonePermission();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage-permission answer for the update check starts the APK download only when
        // every requested permission was granted.
        if (requestCode == CheckUpdateCallback.requestCode && StoragePermissionUtil.allGranted(grantResults)) {
            ApkDownloadHelper.startDownload(BaseMainActivity.this, EhcPatientApplication.getInstance().userName);
        } else if (requestCode == 100) {
            // On request code 100, device info is uploaded if READ_PHONE_STATE was accepted, and
            // the launch intent is dispatched either way.
            boolean hasReadPhonePermission = acceptPermission("android.permission.READ_PHONE_STATE", permissions, grantResults);
            if (hasReadPhonePermission) {
                uploadDeviceInfo();
            }
            dispatchPushIntent(getIntent());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseMainActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both keys are written by onSaveInstanceState. The restored page takes effect in the next
        // onResume.
        selectedTab = savedInstanceState.getInt("selectId");
        statusBarColor = savedInstanceState.getInt("color");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUser = EhcPatientApplication.getInstance().getPatient();
        // Skipped when the last handleTokenExpired call found an expired token, since the activity
        // is finishing.
        if (!tokenExpired) {
            mVpHome.setCurrentItem(selectedTab, false);
        }

        EhcPatientApplication.getInstance().isActive = false;
        // Re-binds the chat listener only if one was set up before; initChatListener re-adds it to
        // EMClient and can redirect to login if the user is gone.
        if (chatMessageListener != null) {
            initChatListener();
        }

        if (mUser != null && mUser.getBean() != null) {
            boolean pushEnable = mUser.getBean().isPushEnable();
            if (!pushEnable) {
                requestPhonePermission();
            }
        }
        if (mUser != null && mUser.getBean() != null) {
            boolean isDeviceEnable = mUser.getBean().isDeviceEnable();
            if (!isDeviceEnable) {
                // Refreshes the device-enable flag from the server without dispatching any intent.
                checkEquipmentAndJump(null);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectId", selectedTab);
        outState.putInt("color", statusBarColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mApplication.resumePushIfStopped();
        // Passes an empty Intent, so a device-enabled session runs the intent handlers without
        // extras; the return value is ignored.
        handleDeviceBinding(new Intent());
    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    /**
     * Returns false without checking when the channel matches. Otherwise it returns true when no
     * service package is bound, after showing the binding dialog.
     */
    public static boolean checkDeviceBound(BaseActivity activity) {
        boolean channelMatched = ChannelChecker.getInstance().isChannelMatched();
        return !channelMatched && checkDeviceBoundWithDialog(activity, true);
    }

    private static void navigateToEquipment(BaseActivity activity) {
        new EquipmentRentPresenter(activity).setup()
                .loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
                    @Override
                    public void onEquipmentLoaded(EquipmentModle modle) {
                        // The route is resolved from the caller cast to EhcapBaseActivity, so
                        // callers reaching this branch must be of that type.
                        MeasureRouter.resolveEquipmentRoute((EhcapBaseActivity) activity)
                                .withString("SERIALNO", modle.getSerialno())
                                .withString("date", modle.getUpdate_time())
                                .navigation();
                    }

                    @Override
                    public void onRentStatusLoaded(RentStatusBean bean) {
                        String rentId = "HL";
                        String userId = bean.getUser().getHuid();
                        String orderId = bean.getHardware_lease().getOrder().getHuid();
                        // The conversation id is built from the fixed prefix "HL", the user huid
                        // and the lease order huid, and it opens the payment-success screen.
                        String conversationId = ChatLinkBuilder.build(rentId, userId, orderId);
                        EquipPaySuccessActivity.start(activity, conversationId);
                    }

                    @Override
                    public void onNotRented() {
                        // With no rental on record, the user is routed to the add-equipment
                        // screen.
                        ARouter.getInstance()
                                .build("/main/equipment/add")
                                .navigation();
                    }
                });
    }

    public static boolean checkDeviceBoundWithDialog(final BaseActivity activity, boolean dialog) {
        EhPatient patientContext = EhcPatientApplication.getInstance().getPatient();
        // Assumes getPatient() returns a patient with a bean; the bean's flag is read directly.
        boolean enableForDevice = patientContext.getBean().isDeviceEnable();
        if (!enableForDevice) {
            //防止创建activity，deviceEnabled还没有值的情况
            enableForDevice = PreferenceUtils.getBoolean2(EhcPatientApplication.getInstance(), "deviceEnabled");
        }
        if (!enableForDevice) {
            if (dialog) {
                new AlertDialog.Builder(activity)
                        .setTitle("您尚未绑定服务套餐，是否现在去绑定?")
                        .setPositiveButton("确定", (di, i1) -> {
                            navigateToEquipment(activity);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            // Returns true whenever no device is enabled, whether or not a dialog was shown.
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEvent(OnRefreshSensorStatus event) {
        // Starts the exhibition timer on registration; on any other event it stops the timer only
        // if one exists.
        if (event.isRegister) {
            beginExhibitionTimer();
        } else if (exhibitionTimer != null) {
            stopExhibitionTimer();
        }
    }

    public void updateStatusBarStyle(int position) {
        // Applies the default nearly transparent colour with light-status-bar icons first, then
        // picks the final style.
        StatusBarHelper.setStatusBarColor(this.mContext, Color.parseColor("#01f9faff"));
        StatusBarHelper.setLightStatusBar(this.mContext, true);

        // Page 2 gets the toolbar colour with dark icons turned off, but only for a matching
        // channel; every other page, or a non-matching channel, keeps the default.
        if (ChannelChecker.getInstance().isChannelMatched() && position == 2) {
            StatusBarHelper.setStatusBarColor(this.mContext, ContextCompat.getColor(this.mContext, R.color.color_toolbar_bg));
            StatusBarHelper.setLightStatusBar(this.mContext, false);
        } else {
            StatusBarHelper.setStatusBarColor(this.mContext, Color.parseColor("#01f9faff"));
            StatusBarHelper.setLightStatusBar(this.mContext, true);
        }
    }

    @Subscribe
    public void onEvent(OnRefreshSensor event) {
        if (exhibitionTimer != null) {
            // Marks the running exhibition timer as interrupted instead of stopping it.
            exhibitionTimer.interrupted = true;
        }
    }

    @Subscribe
    public void onEvent(OnRemoveHomeMessage event) {
        // Cancels pending timeHandler messages with what 555 and then interrupts the exhibition
        // timer, if any.
        timeHandler.removeMessages(555);
        if (exhibitionTimer != null) {
            exhibitionTimer.interrupted = true;
        }
    }

    protected void handlePushIntent(Intent intent) {
        // Passes the "push" extra, which may be null, straight to PushHandler along with this
        // activity and the API service.
        PushHandler.handlePush((PushExtrasModel) intent.getSerializableExtra("push"), this, mApiService);
    }

    @Subscribe
    public void onEvent(final OnRefreshStatusColor event) {
        final String colorValue = event.color;
        runOnUiThread(() -> {
            // A non-empty colour string is parsed and remembered, so it can be saved in the
            // instance state. An empty one falls back to the style for the current page. A
            // malformed string makes Color.parseColor throw on the UI thread.
            if (!TextUtils.isEmpty(colorValue)) {
                statusBarColor = Color.parseColor(colorValue);
                StatusBarHelper.setStatusBarColor(mContext, statusBarColor);
            } else {
                updateStatusBarStyle(mVpHome.getCurrentItem());
            }
        });

    }

    /**
     * 刷新小红点
     */
    @Subscribe
    public void onEvent(final OnPushRefreshEvent event) {
        // Notification codes 106 and 107 trigger an equipment reload without dispatching an
        // intent; an ECG push type refreshes the ECG badge on the UI thread.
        if (event.getNotificationBean() != null && (event.getNotificationBean().getCode() == 106 || event.getNotificationBean().getCode() == 107)) {
            checkEquipmentAndJump(null);
        }
        if (TextUtils.equals(event.pushType, "ECG")) {
            mContext.runOnUiThread(this::refreshEcgUnreadIcon);
        }
    }

    @Subscribe
    public void onEvent(final OnUpdateChatStatus event) {
        // Only status changes for the "ecg" chat type affect the ECG badge.
        if (TextUtils.equals(event.type, "ecg")) {
            mContext.runOnUiThread(this::refreshEcgUnreadIcon);
        }
    }

    @Subscribe
    public void onEvent(final onRefreshEcg event) {
        // Every ECG refresh event recomputes the badge, regardless of its contents.
        mContext.runOnUiThread(this::refreshEcgUnreadIcon);
    }

    @Subscribe
    public void onEvent(OnRefreshUsers event) {
        // Reloads family members with no callback, so the result is not observed here.
        MemberLoader.loadMembers(mContext, null);

    }

    /**
     * Has no body, so the calls in initData and onNewIntent do nothing.
     */
    private void handleIntentExtras(Intent intent) {
    }

    private boolean shouldSkipIntent(Intent intent) {
        return false;
    }

    /**
     * Handles chat connection drops on the UI thread. A removed user is ignored, and a login on
     * another device logs out with the softened expired dialog (style 1) once. Any other error
     * only calls NetUtils.hasNetwork.
     */
    private class ConnectionStateListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int errorCode) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (errorCode != EMError.USER_REMOVED) {
                        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                            // 账号在其他设备登录，只处理一次
                            BaseMainActivity.this.runOnUiThread(() -> {
                                if (!kickedOffline) {
                                    kickedOffline = true;
                                    int EXPIRED_DIALOG_STYLE_SOFTEN = 1;
                                    EhcPatientApplication.getInstance().logoutAndShowExpired(true, EXPIRED_DIALOG_STYLE_SOFTEN);
                                }
                            });
                        } else {
                            NetUtils.hasNetwork(BaseMainActivity.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from initView after the base setup; the body is empty here, and subclasses can
     * override it.
     */
    public void initViewsExtra() {

    }

    /**
     * Called from initView right after initViewsExtra; the body is empty here, and subclasses can
     * override it.
     */
    public void initEventsExtra() {

    }
}
