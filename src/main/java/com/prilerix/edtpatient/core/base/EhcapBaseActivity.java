/*
 * Base activity that restores the signed-in patient and runs an idle timer for exhibition mode. On
 * creation it takes the patient from the application, then from saved state, then from a JSON copy
 * in preferences, and on the main route it sends incomplete accounts to login. When the
 * "exhibition" preference is set, onResume and every touch-down post a delayed message to
 * timeHandler, and startVideo opens the measurement guide or the video screen; onStop and later
 * touches cancel pending ones. refreshUserInfo fetches the full account, merges channel data,
 * stores it through PatientSession and posts a RefreshUserInfo event.
 */
package com.prilerix.edtpatient.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.detection.MeasureGuidePadActivity;
import com.prilerix.edtpatient.section.exhibition.VideoSurfaceActivity;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.edtpatient.push.BitFlags;
import com.prilerix.edtpatient.support.navigation.resolver.RouteClassResolver;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.RefreshUserInfo;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import app.network.subscriber.ApiSubscriber;


import java.text.SimpleDateFormat;
import java.util.List;


import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.OkHttpClient;
import rx.schedulers.Schedulers;


public class EhcapBaseActivity extends BaseActivity {
    /**
     * Message codes for timeHandler run from 551 to 556; any other `what` value goes to
     * handleOtherMessage, so subclass messages must use codes outside this range.
     */
    public static final int TIMECODE_SENSOR = 551;
    public static final int TIMECODE_ONSTOP = 552;
    public static final int TIMECODE_ONRESUME = 553;//视频广告定时
    public static final int TIMECODE_ONTOUCH = 554;//视频广告定时，如果有页面点击，则重新计时30秒
    public static final int TIMECODE_HOME = 555;//首页视频广告定时
    public static final int TIMECODE_VIDEO_HOME = 556;//视频广告定时
    /**
     * Delays are in milliseconds for sendEmptyMessageDelayed: 30000 is 30 seconds, 5000 is 5
     * seconds.
     */
    public static final int DELAYTIME = 30000;//默认的，等待30秒
    public static final int DELAYTIME_HOME = 5000;//首页的，等待5秒
    private static final String TAG = "EhcapBaseActivity";
    /**
     * Set by destroyOnce so that onDestroyRecycleResource runs a single time, whether teardown
     * starts in onPause while finishing or in onDestroy.
     */
    private boolean isDestroyed = false;
    /**
     * None of these service and client fields is assigned in this class; getUserFullInfo needs
     * mApiService to be non-null.
     */
    public PatientApi mApiService;
    public PatientApi mRawApiService;
    public PatientApi mFileApiService;
    public OkHttpClient mClient;
    public OkHttpClient mRawClinet;
    public EhPatient mUser;
    public EhcapBaseActivity mContext;
    public EhPatientDetail mPatientDetail;
    /**
     * Only loadUser creates this lazily; loadUserJson uses it directly, so it needs mGson to be
     * set already.
     */
    public Gson mGson;
    public SimpleDateFormat mSimpleDateFormat;
    public EhcPatientApplication mApplication;
    /**
     * Every code except TIMECODE_ONSTOP ends in startVideo, which also clears the pending
     * exhibition messages.
     */
    public Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMECODE_SENSOR:
                    startVideo();
                    break;
                case TIMECODE_ONSTOP:
                    break;
                case TIMECODE_ONRESUME:
                    startVideo();
                    break;
                case TIMECODE_ONTOUCH:
                    startVideo();
                    break;
                case TIMECODE_HOME:
                    startVideo();

                    break;
                case TIMECODE_VIDEO_HOME:
                    startVideo();

                    break;
                default:
                    handleOtherMessage(msg);
                    break;
            }
        }
    };

    /**
     * Idempotent teardown: a second call, for example onDestroy after onPause already ran it,
     * returns at once.
     */
    private void destroyOnce() {
        if (isDestroyed) {//重进入
            return;
        }
        onDestroyRecycleResource();
        isDestroyed = true;
    }

    /**
     * Asks the API for the "full" account on the io scheduler and delivers the result on the main
     * thread to FullInfoCallback, which carries both flags through to
     * PatientSession.updatePatientDetail.
     */
    private void getUserFullInfo(final boolean deviceEnable, final boolean pushEnable, final ResultCallback2<EhPatient> callback) {
        mApiService.getAccount("full")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FullInfoCallback(mContext, deviceEnable, pushEnable, callback));
    }

    /**
     * setToDefaults resets fontScale along with the other fields, so the system font size setting
     * does not scale this app's text; it is reapplied on every resume.
     */
    private void initTextSize() {
        Resources resources = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The stored user becomes mUser whenever it parses, but it is registered with the application
     * and marked ready only when isAccountInfoComplete accepts it.
     */
    private void initUser() {
        EhPatient user = loadUserJson();
        if (user != null) {
            if (isAccountInfoComplete(user)) {
                if (mApplication == null) {
                    mApplication = EhcPatientApplication.getInstance();
                }
                mApplication.setPatient(user);
                mApplication.registerPatientSystem(user);
                mApplication.setReady(true);
            }
            this.mUser = user;
        }
    }

    private void inject() {
        ((EhcPatientApplication) getApplication()).getServiceComponent().inject(this);
    }

    /**
     * Complete means the bean exists and BitFlags.isOdd accepts its integrity value; a null
     * patient or a null bean gives false.
     */
    private boolean isAccountInfoComplete(EhPatient ehPatient) {
        return ehPatient != null && ehPatient.getBean() != null &&
                BitFlags.isOdd(ehPatient.getBean().getIntegrity());
    }

    /**
     * Returns null when no JSON is stored under the "USER" key or the stored value is empty.
     */
    private EhPatient loadUser() {
        String json = PreferenceUtils.getUser(mContext, "USER");
        if (!TextUtils.isEmpty(json)) {
            if (mGson == null) {
                mGson = new GsonBuilder().create();
            }
            return mGson.fromJson(json, EhPatient.class);
        }
        return null;
    }

    private EhPatient loadUserJson() {
        String json = PreferenceUtils.getUser(mContext, "USER");
        if (!TextUtils.isEmpty(json)) {

            return mGson.fromJson(json, EhPatient.class);
        }
        return null;
    }

    /**
     * Returns true at once when mUser already has a bean. Otherwise it falls back to preferences
     * and returns false only when nothing is stored; a stored user whose bean is null still
     * returns true.
     */
    protected boolean checkUserInfo() {
        EhPatient user = mUser;
        if (user == null || user.getBean() == null) {
            user = loadUserJson();
            if (user == null) {//没有读取到用户登录信息
                return false;
            }
            if (mApplication == null) {
                mApplication = EhcPatientApplication.getInstance();
            }
            mApplication.setPatient(user);
            mUser = user;
        }
        return true;
    }

    /**
     * Finishes each activity in the application's activity stack; a null or empty list does
     * nothing.
     */
    protected void closeEntryActivity() {
        List<Activity> activities = EhcPatientApplication.getInstance().activityStack.getActivities();
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * Runs before any child view handles the event, so a press anywhere restarts the idle
     * countdown, even when a button consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isExhibition = PreferenceUtils.getBoolean(mContext, "exhibition");
        if (isExhibition) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {//按下时
                touchDownAction();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN; a focused
        // view is needed because its window token is passed to the input method manager.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Matches on substrings of the local class name, so any activity whose name contains one of
     * these words is kept out of the exhibition timer.
     */
    public boolean isNotRegister() {
        return !mContext.getLocalClassName().contains("LoginActivity") &&
                !mContext.getLocalClassName().contains("RegisterActivity") &&
                !mContext.getLocalClassName().contains("FindPwdActivity");
    }

    public boolean isSupportSwitchOrientation() {
        return getResources().getBoolean(R.bool.is_support_switch_orientation);
    }


    /**
     * True when the telecom preference is set and the lower-cased simple class name lacks "tele".
     * For example, TeleHomeActivity becomes "telehomeactivity", so it gives false.
     */
    public boolean judgeDianxinSkip() {
        boolean isDianxin = judgeIsDianxin();


        if (isDianxin && !mContext.getClass().getSimpleName().toLowerCase().contains("tele")) {
            return true;
        }
        return false;
    }

    public boolean judgeIsDianxin() {
        return PreferenceUtils.getBoolean(mContext, "is_telecom");
    }

    /**
     * An incomplete or missing stored account opens the login route and finishes this activity; a
     * complete one is registered through initUser.
     */
    public void judgeShouldSkipToOtherPage() {
        //判断是否有信息未填写
        EhPatient user = loadUser();
        boolean isComplete = isAccountInfoComplete(user);
        if (isComplete) {
            initUser();
        } else {

            MeasureRouter.navigate("/main/login/login");//再跳转登陆界面
            finish();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. Window flags and orientation come first, and mContext must be set
        // before inject and the preference reads that use it.
        super.onCreate(savedInstanceState);

        setScreenLightAndOrientation();

        mContext = this;
        mApplication = (EhcPatientApplication) getApplication();
        inject();

        // Compares the exact runtime class, so a subclass of the main activity does not run this
        // check.
        if (getClass() == RouteClassResolver.resolve("/main/main/main")) {
            judgeShouldSkipToOtherPage();

        }
        // Sources are tried in priority order: the application's patient, then the saved instance
        // state, then initUser reading preferences.
        mUser = EhcPatientApplication.getInstance().getPatient();
        if (savedInstanceState != null) {
            EhPatient user = (EhPatient) savedInstanceState.getSerializable("user");
            if (mUser == null || mUser.getBean() == null) {
                mUser = user;
                EhcPatientApplication.getInstance().setPatient(mUser);
            }

        }
        if (mUser == null || mUser.getBean() == null) {
            initUser();
        }
        // The application may hold no patient yet (e.g. before login); mPatientDetail stays null then.
        if (mApplication.getPatient() != null) {
            mPatientDetail = mApplication.getPatient().getBean();
        }
        // Only the main route asks the application to restore its user.
        if (getClass() == RouteClassResolver.resolve("/main/main/main")) {
            EhcPatientApplication.getInstance().restoreUser();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyOnce();
    }

    /**
     * Hook for subclasses to release resources; destroyOnce calls it a single time, and the base
     * version only hides the loading indicator.
     */
    public void onDestroyRecycleResource() {
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getLocalClassName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A finishing activity releases its resources already in onPause, and the isDestroyed flag
        // stops onDestroy from repeating it.
        if (mContext != null && mContext.isFinishing()) {
            destroyOnce();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            EhPatient user = (EhPatient) savedInstanceState.getSerializable("user");
            if (mUser == null || mUser.getBean() == null) {
                mUser = user;
                EhcPatientApplication.getInstance().setPatient(mUser);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initTextSize();
        // The home video message is cancelled on every resume, whichever screen this is.
        timeHandler.removeMessages(TIMECODE_HOME);
        if (!mContext.getLocalClassName().contains("VideoSurfaceActivity"))
        {

            // On the first resume after launch, outside the video screen, this clears
            // isFirstLaunch; every later resume outside that screen resets hasInitialized to
            // false.
            if (!EhcPatientApplication.getInstance().isFirstLaunch) {
                EhcPatientApplication.getInstance().hasInitialized = false;
            } else {
                EhcPatientApplication.getInstance().isFirstLaunch = false;
            }
        }

        try {
            MobclickAgent.onPageStart(getLocalClassName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With exhibition on, screens other than the video, login, register and password screens
        // schedule startVideo after 30 seconds without a touch; every other case cancels pending
        // timers.
        boolean isExhibition = PreferenceUtils.getBoolean(mContext, "exhibition");
        if (!isExhibition) {
            removeAllExhibitionMessages();
        } else {
            if (!mContext.getLocalClassName().contains("VideoSurfaceActivity")
                    && isNotRegister()) //如果不在广告视频界面或注册界面等
            {
                timeHandler.sendEmptyMessageDelayed(TIMECODE_ONRESUME, DELAYTIME);
            } else {
                removeAllExhibitionMessages();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate and onRestoreInstanceState get the user back after the process is
        // recreated; the cast on reading requires EhPatient to be Serializable.
        outState.putSerializable("user", mUser);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the sensor, resume and touch timers so a stopped activity does not launch the
        // video; home messages are left as they are.
        removeAllExhibitionMessages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes hides the keyboard when a view has focus and returns the
        // input method manager's result instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void refreshUserInfo() {
        refreshUserInfo(null);
    }

    public void removeAllExhibitionMessages() {
        timeHandler.removeMessages(TIMECODE_SENSOR);
        timeHandler.removeMessages(TIMECODE_ONRESUME);
        timeHandler.removeMessages(TIMECODE_ONTOUCH);
    }

    public void removeHomeMessage() {
        timeHandler.removeMessages(TIMECODE_HOME);
    }

    public void setFitSystemForTheme() {
        // The six-digit colour is opaque RGB.
        setFitSystemForTheme(true, "#60b0e3");
    }

    public void setMaimFitSystemForTheme() {
        // Color.parseColor reads this eight-digit value as ARGB, so its alpha byte 01 makes the
        // bar almost fully transparent.
        setFitSystemForTheme(false, "#0160b0e3");
    }

    protected void setScreenLightAndOrientation() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setScreenOrientation();
    }

    protected void setScreenOrientation() {
        // The orientation is locked to portrait only when the is_support_switch_orientation
        // resource is false.
        if (!isSupportSwitchOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showMessageDialog(String title) {
        new AlertDialog.Builder(this)
                .setNegativeButton("确定", (dialog, which) -> {
                })
                .setTitle("" + title).show();
    }

    /**
     * Opens the main route, with "from" added only when it is non-empty, marks the application
     * ready, registers mUser, finishes the stacked activities and clears the "register" flag. The
     * parameter hides the field of the same name.
     */
    public void skipToMainActivity(EhcapBaseActivity mContext, String from) {
        if(!TextUtils.isEmpty(from)){
            //检测主界面
            MeasureRouter.navigateWithParams("/main/main/main","from",from);
        }else{
            MeasureRouter.navigate("/main/main/main");
        }

        EhcPatientApplication.getInstance().setReady(true);
        EhcPatientApplication.getInstance().registerPatientSystem(mUser);

        closeEntryActivity();
        PreferenceUtils.setBoolean(mContext, "register", false);

    }

    public void skipToMainActivity(EhcapBaseActivity mContext) {
        skipToMainActivity(mContext, null);

    }

    /**
     * Receives any timeHandler message whose code is not one of the six defined above; the base
     * version ignores it.
     */
    protected void handleOtherMessage(Message message) {
    }

    /**
     * 启动测量引导页
     */
    protected void startPadGuideActivity() {
        // Other activities are finished before the guide is launched, and this one finishes too
        // unless it is already the guide.
        EhcPatientApplication.getInstance().finishOtherActivities();
        MeasureGuidePadActivity.launch(mContext);
        if (!(mContext instanceof MeasureGuidePadActivity)) {
            finish();
        }
    }

    /**
     * 视频开始
     */
    protected void startVideo() {
        // Detection mode takes precedence over exhibition mode. With exhibition only, the video
        // screen opens only while isNotificationEnabled is false.
        boolean isDetection = PreferenceUtils.getBoolean(mContext, "detection");
        boolean isExhibition = PreferenceUtils.getBoolean(mContext, "exhibition");
        if (isDetection) {
            startPadGuideActivity();
        } else if (isExhibition) {
            if (!EhcPatientApplication.getInstance().isNotificationEnabled)//如果不在播放视频，则播放视频
            {
                VideoSurfaceActivity.start(mContext);
            }
        }
        removeAllExhibitionMessages();
    }

    //展示页面触摸事件
    public void touchDownAction() {
        removeAllExhibitionMessages();
        if (!mContext.getLocalClassName().contains("VideoSurfaceActivity")
                && isNotRegister()) //如果不在广告视频界面或者注册界面等
        {
            timeHandler.sendEmptyMessageDelayed(TIMECODE_ONTOUCH, DELAYTIME);
        }
    }

    /**
     * Both flags default to false when there is no user or bean, and they are passed on unchanged
     * to be stored with the fetched detail.
     */
    public void refreshUserInfo(final ResultCallback2<EhPatient> callback) {
        boolean deviceEnable = false;
        boolean pushEnable = false;
        if (mUser != null && mUser.getBean() != null) {
            deviceEnable = mUser.getBean().isDeviceEnable();
            pushEnable = mUser.getBean().isPushEnable();
        }
        getUserFullInfo(deviceEnable, pushEnable, callback);
    }

    public void setFitSystemForTheme(boolean isTransparent) {
        setFitSystemForTheme(isTransparent, "#60b0e3");
    }

    /**
     * 设置透明状态栏
     *
     * @param isTransparent true:为界面着色 false:透明
     */
    public void setFitSystemForTheme(boolean isTransparent, String color) {
        // On KitKat only the translucent status flag is set. On Lollipop and later it is cleared,
        // the layout extends under the status bar, and the bar's own background is drawn so the
        // colour below can show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isTransparent) {
            // Making the first content child fit system windows pads it below the status bar
            // instead of drawing under it.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mChildView.setFitsSystemWindows(true);
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        StatusBarHelper.setStatusBarColor(mContext, Color.parseColor(color));

    }


    public void refreshUserInfo(final boolean deviceEnable) {
        refreshUserInfo(deviceEnable, null);
    }

    /**
     * The caller supplies deviceEnable, while pushEnable is kept from the current user, or false
     * when there is none.
     */
    public void refreshUserInfo(final boolean deviceEnable, final ResultCallback2<EhPatient> callback) {
        //获取用户信息
        boolean pushEnable = false;
        if (mUser != null && mUser.getBean() != null) {
            pushEnable = mUser.getBean().isPushEnable();
        }
        getUserFullInfo(deviceEnable, pushEnable, callback);
    }

    /**
     * Values 0 to 4 map to fixed avatars, while 5 and any negative value fall to my_systems.
     * Values of 6 and above are returned unchanged; for example 7 returns 7 and -1 returns
     * my_systems.
     */
    public int getImageResource(int staff_sex) {
        int res = staff_sex;
        if (staff_sex < 6) {
            switch (staff_sex) {
                case 0:
                    res = R.drawable.my_users_old_man;
                    break;
                case 1:
                    res = R.drawable.my_users_old_woman;
                    break;
                case 2:
                    res = R.drawable.my_users_man;
                    break;
                case 3:
                    res = R.drawable.my_users_woman;
                    break;
                case 4:
                    res = R.drawable.my_users_baby;
                    break;
                default:
                    res = R.drawable.my_systems;
                    break;
            }
        }
        return res;
    }

    /**
     * Chains two requests: the account detail first, then its channel, and it reports to the
     * caller's callback only after both have finished.
     */
    class FullInfoCallback extends ApiSubscriber<Response<EhPatientDetail>> {

        final boolean deviceEnable;

        final ResultCallback2<EhPatient> callback;
        final boolean pushEnable;

        FullInfoCallback(BaseActivity context,
                         boolean deviceEnable, boolean pushEnable, final ResultCallback2<EhPatient> callback) {
            super(context);
            this.deviceEnable = deviceEnable;
            this.pushEnable = pushEnable;
            this.callback = callback;

        }

        /**
         * An API error reaches the caller only as the message text from the response body.
         */
        @Override
        public void onError(PostOkModel body) {
            super.onError(body);
            if (callback != null) {
                callback.onFailed(body.getMessage());
            }
        }

        /**
         * The detail is not stored yet; ChannelInfoCallback finishes the work once the channel
         * lookup for this account's channel answers.
         */
        @Override
        public void onNext(Response<EhPatientDetail> response) {
            final EhPatientDetail detail = response.body();

            final ChannelModel mModel = new ChannelModel(mContext);
            mModel.getChannel(response.body().getChannel(), new ChannelInfoCallback(this, detail));
        }

        class ChannelInfoCallback extends ResultCallback2<ChannelBean> {

            final FullInfoCallback parent;
            final EhPatientDetail detail;

            ChannelInfoCallback(FullInfoCallback parent, EhPatientDetail detail) {
                this.parent = parent;
                this.detail = detail;
            }

            @Override
            public void onSuccess(ChannelBean channel) {


                // The green flag from the channel is copied onto the detail before it is saved, so
                // the stored patient carries both sources.
                detail.setHas_green(channel.isHas_green());
                PatientSession.updatePatientDetail(detail, parent.deviceEnable, parent.pushEnable);
                EventBus.getDefault().post(new RefreshUserInfo(true));
                // mUser is read back from the application rather than built from the detail, so
                // the caller receives whatever PatientSession stored.
                mUser = EhcPatientApplication.getInstance().getPatient();
                if (callback != null) {
                    callback.onSuccess(mUser);
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        }

    }
}
