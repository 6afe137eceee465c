/*
 * Process-wide application object that starts the third-party SDKs, holds shared app state and
 * tears the session down on logout or on a crash. onCreate gates SDK setup on the stored
 * "isNotFirstShowAgreement" flag. When the flag is set, the Bugly and speech services start before
 * UserApplication.onCreate and the remaining libraries start after it. Otherwise StartActivity
 * calls initAfterAgreement once the user accepts. Screens reach the shared state through
 * getInstance: the activity stack fed by lifecycle callbacks, the current activity, the ECG object
 * and adapter, and the chat listeners. logoutAndShowExpired reopens the main route with expiry
 * extras, then logs out of the server, chat and push services and resets the stored patient.
 */
package com.prilerix.edtpatient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import memory.leak.watch.LeakWatcher;

import app.network.subscriber.ApiSubscriber;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.di.AppComponentImpl;
import com.prilerix.edtpatient.di.AppModule;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.session.ChatUpdateListener;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.ecg_override.adapter.EcgHistoryAdapter;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.lifecycle.ActivityStack;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EntryRegBean;
import com.prilerix.framework_model.patient.system.PatientSystemCallback;
import com.prilerix.framework_model.patient.system.PatientSystemRegistry;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.iflytek.cloud.SpeechUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import retrofit2.Response;

import calvenor.com.sdk.api.LoginManager;
import calvenor.com.sdk.model.ServerConfig;
import com.prilerix.framework_model.patient.http.HttpConfig;
import rx.schedulers.Schedulers;

/**
 * Also installed as the default uncaught exception handler, so a crash on any thread without its
 * own handler ends up in uncaughtException below.
 */
public class EhcPatientApplication extends UserApplication implements
        Thread.UncaughtExceptionHandler {
    public static boolean isEnabled = true;
    /**
     * Assigned in initState, which runs only after super.onCreate, so getInstance returns null
     * before that point.
     */
    static EhcPatientApplication instance;
    private IWXAPI wxApi;
    /**
     * It only receives lifecycle callbacks once registerActivityCallbacks runs from initLibraries.
     * Activities created before the agreement is accepted are therefore not tracked.
     */
    public ActivityStack activityStack = new ActivityStack();
    private AppComponent appComponent;
    public EhcapBaseActivity currentActivity;
    /**
     * Created in initState; refreshPages calls onUpdate on every listener added here.
     */
    public ArrayList<ChatUpdateListener> pages;
    public RealmPatientEcgObject ecgObject;
    public EcgHistoryAdapter ecgAdapter;
    /**
     * Stays null until initLibraries runs initDownloadDir.
     */
    private File downloadDir;
    public boolean isActive;

    // 全局默认的下拉刷新头部和上拉加载尾部
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Translate makes the header move together with the content instead of staying
                // fixed behind it; the footer below uses the same style.
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    private void initLeakWatcher() {
        if (LeakWatcher.isInAnalyzerProcess(this)) {
            // 分析进程内不做初始化
            return;
        }
        LeakWatcher.install(this);
    }

    private void initDownloadDir() {
        // Ends with a slash, so callers can append a bare file name.
        downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/");
    }

    private void initServices() {
        // Bugly is set up before the speech utility. On a repeat launch both run before
        // UserApplication.onCreate.
        initBugly();
        initSpeech();
    }

    private void initLoginManager() {
        LoginManager.getInstance().initialize(this);
        ServerConfig config = new ServerConfig();
        config.URL_ENTRY = HttpConfig.url("https://203.0.113.10:8880/gateway");

        // updateServerConfig is called after initialize, so the manager already exists when it
        // receives the entry address.
        LoginManager.getInstance().updateServerConfig(config);
    }

    private void registerUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Runs after restoreUser inside initLibraries. setPatient builds the same component again
     * whenever the patient changes.
     */
    private void initAppComponent() {
        AppComponentImpl.Builder builder = AppComponentImpl.builder();
        builder.frameworkComponent(getAvatarBuilder());
        builder.appModule(new AppModule(this));
        appComponent = builder.build();
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initSpeech() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    }

    private void initUmeng() {
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(getApplicationContext(),
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式
    }

    public static synchronized EhcPatientApplication getInstance() {
        return instance;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(activityStack);
    }

    /**
     * Each patient change replaces the service component, so code that calls getServiceComponent
     * afterwards gets dependencies built for the new patient state.
     */
    @Override
    public void setPatient(EhPatient patient) {
        super.setPatient(patient);

        // 重新构建服务组件
        AppComponentImpl.Builder builder = AppComponentImpl.builder();
        builder.appModule(new AppModule(this));
        builder.frameworkComponent(getAvatarBuilder());
        setServiceComponent(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Tinker has to be installed in attachBaseContext, before onCreate, so that hotfix patches
        // are loaded as early as possible.
        Beta.installTinker();
    }

    /**
     * Uses expired-dialog style 0; logoutAndShowExpired passes the style on as the
     * EXPIRED_DIALOG_STYLE extra.
     */
    public void logout(boolean shouldShowExpiredDialog) {
        logoutAndShowExpired(shouldShowExpiredDialog, 0);
    }

    /**
     * Writes an empty patient both in memory and as JSON under "USER". On the next start,
     * restoreUser returns early if that saved patient has no bean or huid, and the default
     * database stays in use.
     */
    public void resetStoredUser() {
        EhPatient defaultPatient = new EhPatient();
        setPatient(defaultPatient);
        PreferenceUtils.setUser(this, "USER",
                new Gson().toJson(defaultPatient));
    }

    /**
     * Finishes every tracked activity except the top one. A null or empty list returns at once,
     * and any exception thrown while finishing is printed and stops the loop.
     */
    public void finishOtherActivities() {
        List<Activity> activities = activityStack.getActivities();

        if (activities == null || activities.isEmpty()) return;

        Activity topActivity = activityStack.getTopActivity();
        try {

            for (Activity act : activities) {

                if (act != topActivity)
                    act.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EcgHistoryAdapter getEcgAdapter() {
        return ecgAdapter;
    }

    public EhcapBaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public RealmPatientEcgObject getEcgObject() {
        return ecgObject;
    }

    public AppComponent getServiceComponent() {
        return appComponent;
    }

    public ArrayList<ChatUpdateListener> getPages() {
        return pages;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * On a first launch neither initServices nor initLibraries runs here. StartActivity later
     * triggers both through initAfterAgreement. registerUncaughtHandler and initState always run.
     */
    @Override
    public void onCreate() {
        boolean isNotFirstShowAgreement = PreferenceUtils.getBoolean2(this,
                "isNotFirstShowAgreement");

        if (isNotFirstShowAgreement) {
            initServices();
        }

        super.onCreate();

        registerUncaughtHandler();
        initState();

        if (isNotFirstShowAgreement) {
            initLibraries();
        }
    }

    /**
     * Called from StartActivity's agreement OK button; that button's agreementAccepted flag stops
     * a second call from the same screen.
     */
    public void initAfterAgreement() {
        initServices();
        initLibraries();
    }

    /**
     * Returns without change if the stored JSON is empty, parses to null, lacks a bean, or has an
     * empty huid. Otherwise LitePal switches to a database named from the huid, so each user's
     * local data is kept apart. The patient object itself is not passed to setPatient here.
     */
    public void restoreUser() {
        String user = PreferenceUtils.getUser(this, "USER");
        if (TextUtils.isEmpty(user)) {
            return;
        }

        EhPatient patient = new Gson().fromJson(user, EhPatient.class);

        if (patient == null || patient.getBean() == null) {
            return;
        }

        String huid = patient.getBean().getHuid();
        if (TextUtils.isEmpty(huid)) {
            return;
        }

        // 按用户huid切换数据库
        LitePal.use(LitePalDB.fromDefault(huid));
    }

    /**
     * LitePal.initialize must come before restoreUser, because restoreUser calls LitePal.use.
     * restoreUser in turn runs before initAppComponent.
     */
    private void initLibraries() {
        // 初始化本地数据库服务
        LitePal.initialize(this);

        initLeakWatcher();
        initArouter();

        // 初始化环信即时通讯SDK
        initEaseUI();

        // 初始化极光推送
        initJPush();

        // 读取本地保存的用户
        restoreUser();
        // 初始化服务组件
        initAppComponent();
        initDownloadDir();
        initWeChat();

        initUmeng();
        registerActivityCallbacks();

        initLoginManager();
    }

    /**
     * If adding a route group fails, the error is printed and ARouter.init still runs.
     */
    private void initArouter() {
        // 路由表直接注册，不依赖扫描dex（ARouter自身的服务路由须在init之前就位）
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("main", new ARouter$$Group$$main());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /**
     * All Beta flags and the patch listener are assigned before Bugly.init so the SDK reads them
     * at start. setStrictMode is also applied from here.
     */
    private void initBugly() {

        setStrictMode();

        // 开启热更新能力
        Beta.enableHotfix = true;
        // 自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 不通知用户重启
        Beta.canNotifyUserRestart = false;
        // 自动合成补丁
        Beta.canAutoPatch = true;
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {
            }

            @Override
            public void onDownloadFailure(String msg) {
            }

            @Override
            public void onApplySuccess(String msg) {
            }

            @Override
            public void onApplyFailure(String msg) {
            }

            @Override
            public void onPatchRollback() {
                Beta.cleanTinkerPatch(true);// 补丁回滚时清理补丁
            }
        };

        // The third argument is the SDK's debug switch, turned off here.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initEaseUI() {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false); // 不自动接受好友邀请
        EaseUI.getInstance().init(getApplicationContext(), options);
    }

    private void initState() {
        instance = this;
        pages = new ArrayList<>();
    }

    /**
     * resumePush right after init restarts push if a previous logout called stopPush.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.resumePush(this);
        // 自定义推送通知样式
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                getApplicationContext(), R.layout.customer_notitfication_layout,
                R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.layoutIconDrawable = R.mipmap.ic_launcher;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public void refreshPages() {
        if (getPages() != null && !getPages().isEmpty()) {

            for (ChatUpdateListener page : getPages()) {
                page.onUpdate();
            }
        }
    }

    /**
     * The push state is checked on the calling thread; resumePush itself runs on a new background
     * thread.
     */
    public void resumePushIfStopped() {
        if (JPushInterface.isPushStopped(this)) {
            new Thread(() -> {
                JPushInterface.resumePush(EhcPatientApplication.getInstance().getApplicationContext());
            }).start();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void setStrictMode() {
        // Thread policy allows every operation, such as disk or network work on the main thread.
        // VM policy detects all violations and only logs them.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    public void forceLogout() {
        logout(true);
    }

    /**
     * Every tracked activity is finished, then after a 3 second pause the analytics SDK is told
     * the process is ending. After that the process is killed and the VM exits with status 1.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();

        List<Activity> acts = activityStack
                .getActivities();

        if (acts != null && !acts.isEmpty()) {
            for (Activity act : acts) {
                act.finish();
            }
        }

        try {

            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public void registerPatientSystem(EhPatient patient) {
        // Registers an empty PatientSystemCallback under the key "patient_sys".
        PatientSystemRegistry.register(new PatientSystemCallback() {
        }, "patient_sys");
    }

    /**
     * The path is appended directly to the storage root, so it should start with a separator:
     * "/ecg" yields root + "/ecg", while "ecg" yields root + "ecg".
     */
    public String getStoragePath(String path) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
    }

    /**
     * Does nothing unless isReady() returns true. The order is: close every screen but the top
     * one, open the main route with expiry extras, then finish that last screen. Only after that
     * do the server, chat and push logouts run, followed by the local user reset.
     */
    public void logoutAndShowExpired(final boolean shouldShowExpiredDialog, int expiredDialogStyle) {
        if (isReady()) {

            finishOtherActivities();

            // Captured after finishOtherActivities, so it is the only activity still open. It is
            // finished once the main screen has been requested.
            Activity activity = activityStack.getTopActivity();

            // Stays null if the lookup throws; the main route then receives a null phoneNumber
            // extra.
            String lastLoginPhone = null;

            try {
                lastLoginPhone = PreferenceUtils.getString2(this, "loginPhone");

                // The last login phone is copied into the "phone" key, and the same value is
                // passed on as the phoneNumber extra.
                if (!TextUtils.isEmpty(lastLoginPhone)) {
                    PreferenceUtils.setString(getApplicationContext(), "phone",
                            lastLoginPhone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // MainActivity is registered on this path. TOKEN_EXPIRED is always true here,
                // while the dialog flag and style come from the caller.
                MeasureRouter.buildRoute("/main/main/main")
                        .withString("phoneNumber", lastLoginPhone)
                        .withBoolean("TOKEN_EXPIRED", true)
                        .withBoolean("SHOULD_SHOW_EXPIRED_DIALOG", shouldShowExpiredDialog)
                        .withInt("EXPIRED_DIALOG_STYLE", expiredDialogStyle).navigation();
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The server logout runs on the io scheduler and its callbacks run on the main thread.
            // Its result is not used, so the local logout goes on whatever the server answers.
            getServiceComponent().fourthRepository().logout().subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Response<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Response<String> response) {

                        }
                    });

            // 退出环信
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                }
            });
            // 关闭极光推送
            JPushInterface.stopPush(this);
            // Runs after the chat and server logouts have only been started, not finished;
            // setPatient inside it rebuilds the service component.
            resetStoredUser();
            // 账号退出后清空密码
            EntryRegBean.getInstance().password = "";
        }
    }

    public void setEcgObject(RealmPatientEcgObject ecgObject) {
        this.ecgObject = ecgObject;
    }

    public void setServiceComponent(AppComponent component) {
        this.appComponent = component;
    }

    public void setCurrentActivity(EhcapBaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setEcgAdapter(EcgHistoryAdapter ecgAdapter) {
        this.ecgAdapter = ecgAdapter;
    }

    public boolean isNotificationEnabled;
    public boolean isFirstLaunch;
    public boolean hasInitialized;
    public String userName;

    public boolean isAgreementShown;

}
