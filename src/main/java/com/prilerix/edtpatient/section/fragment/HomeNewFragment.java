/*
 * Home screen of the patient app, showing a health score ring, the ECG measurement target for the
 * current day or week, average heart rate and abnormal count, guard plan details, the next
 * measurement time, and an unread badge for ECG reports. initData creates a HomeMonitorPresenter,
 * attaches this fragment as its view and asks it to load data; the presenter answers through
 * showHome, which hands the bean to updateHomeView. EventBus subscriptions live between initView
 * and onDestroyView and either re-evaluate the badge or reload the home data. The aid button
 * starts a chain: loadChannel, then showChannel, loadIceCalls and showIceCalls, which either opens
 * an active call's detail or goes through the location permission (request code 100) to the map.
 * The healthScore field is shared between updateHomeView and setUserVisibleHint so the ring can be
 * replayed.
 */
package com.prilerix.edtpatient.section.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.core.widget.CircleView;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.core.widget.animation.AnimatorHelper;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.enmergency.CallDetailWithButtonActivity;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.edtpatient.section.enmergency.ServiceIntroduceActivity;
import com.prilerix.edtpatient.section.fragment.monitor.HomeMonitorPresenter;
import com.prilerix.edtpatient.section.fragment.monitor.HomeMonitorView;
import com.prilerix.edtpatient.section.scheme.SchemeIndexActivity;
import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.bean.patient.home.HomeBean;
import com.prilerix.framework_common.bean.post.OnUpdateChatStatus;
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan;
import com.prilerix.framework_common.callback.LoadCallback;
import com.prilerix.framework_common.callback.ProgressListener;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.IceCallModel;
import com.prilerix.framework_model.patient.utils.PermissionHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewFragment extends BaseEventBusFragment implements View.OnClickListener, FragmentStateAdapter.CacheableFragment, HomeMonitorView {

    @InjectView(R.id.tv_home_user_name)
    TextView mTvHomeUserName;
    @InjectView(R.id.tv_home_last_measure_time)
    TextView mTvHomeLastMeasureTime;
    @InjectView(R.id.iv_home_aid)
    ImageView mIvHomeAid;
    @InjectView(R.id.line_home_top)
    View mLineHomeTop;
    @InjectView(R.id.nsv_scroll)
    NestedScrollView mNsvScroll;
    @InjectView(R.id.cv_home_progress)
    CircleView mCvHomeProgress;
    @InjectView(R.id.tv_home_heart_score)
    TextView mTvHomeHeartScore;
    @InjectView(R.id.tv_home_target_realize_times)
    TextView mTvHomeTargetRealizeTimes;
    @InjectView(R.id.tv_home_target_times)
    TextView mTvHomeTargetTimes;
    @InjectView(R.id.tv_home_target_defend_info)
    TextView mTvHomeTargetDefendInfo;
    @InjectView(R.id.ll_home_target)
    LinearLayout mLlHomeTarget;
    @InjectView(R.id.tv_home_target_next_task_date)
    TextView mTvHomeTargetNextTaskDate;
    @InjectView(R.id.tv_home_target_next_task_time)
    TextView mTvHomeTargetNextTaskTime;
    @InjectView(R.id.tv_home_target_bmp)
    TextView mTvHomeTargetBmp;
    @InjectView(R.id.tv_home_target_abnormal_times)
    TextView mTvHomeTargetAbnormalTimes;
    @InjectView(R.id.iv_home_target_progress)
    ImageView mIvHomeTargetProgress;
    @InjectView(R.id.cv_home_report)
    CardView mCvHomeReport;
    @InjectView(R.id.tv_home_report_report)
    TextView mTvHomeReportReport;
    @InjectView(R.id.tv_home_report_history)
    TextView mTvHomeReportHistory;
    @InjectView(R.id.rl_home_report_history)
    RelativeLayout mRlHomeReportHistory;
    @InjectView(R.id.rl_home_report_report)
    RelativeLayout mRlHomeReportReport;
    @InjectView(R.id.tv_home_target_bmp_unit)
    TextView mTvHomeTargetBmpUnit;
    @InjectView(R.id.ll_home_scheme)
    LinearLayout mLlHomeScheme;
    @InjectView(R.id.tv_scheme_user)
    TextView mTvSchemeUser;
    @InjectView(R.id.tv_scheme_title)
    TextView mTvSchemeTitle;
    @InjectView(R.id.rl_home_scheme_more)
    RelativeLayout mRlHomeSchemeMore;
    @InjectView(R.id.rl_home_user)
    RelativeLayout mRlHomeUser;
    @InjectView(R.id.riv_ecg_unread)
    RoundedImageView mRivEcgUnread;
    
    private HomeMonitorPresenter presenter;
    
    /**
     * Last health value written by updateHomeView; setUserVisibleHint replays it on the ring, and
     * it stays 0 until the first home data arrives.
     */
    private float healthScore;
    
    /**
     * 根据下次维护时间得到tip显示的label
     */
    private String getDateLabel(String nextPlanDate) {
        // An empty result makes the caller drop the label prefix and the bracketed date, so only
        // the time part is shown.
        if (TextUtils.isEmpty(nextPlanDate)) {
            return "";
        }
        
        Calendar calendar = Calendar.getInstance();
        // Monday is set as the week start so getWeekStart snaps both dates to Monday midnight
        // before they are compared.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        long currentWeek = getWeekStart(calendar);
        
        // The same calendar is reused for the planned date and still carries the Monday week start
        // from above.
        calendar.setTime(DateUtil2.parseDate(nextPlanDate, "yyyy-MM-dd"));
        long settingWeek = getWeekStart(calendar);
        // Dividing the difference of two Monday midnights by one week's milliseconds gives whole
        // weeks; rounding absorbs a one-hour daylight-saving shift. For example, a planned day in
        // the next Monday-to-Sunday span gives 1 and a "下" plus weekday label, while past weeks or
        // two or more weeks ahead fall through to "".
        int weekOffset = (int) Math.round((settingWeek - currentWeek) / (7 * 24 * 60 * 60 * 1000.0));
        if (weekOffset == 1) {
            return "下" + getWeekdayName(calendar);
        } else if (weekOffset == 0) {
            if (DateUtil2.isToday(nextPlanDate, "yyyy-MM-dd")) {
                return "今日";
            }
            // Inside the current week the order of checks is today, then a one-day gap for "明日",
            // then "本" plus the weekday name.
            int dateOffset = DateUtil2.daysBetween(calendar.getTime(), Calendar.getInstance().getTime());
            if (dateOffset == 1) {
                return "明日";
            }
            return "本" + getWeekdayName(calendar);
        }
        return "";
    }
    
    private void refreshEcgUnreadIcon() {
        // The body is posted to the UI thread because EventBus handlers may call this from another
        // thread; the view null check runs inside the runnable because ButterKnife.reset can clear
        // the field before it executes.
        mContext.runOnUiThread(() -> {
            int chatCount = ChatHelper.getUnreadCount("ecg");
            List<PushMessageModel> ecgPushList = DbUtils
                    .findListByTwoFields(PushMessageModel.class, "type", "ECG", "displayUnReadIcon", "1");
            if (mRivEcgUnread == null) {
                return;
            }
            // The badge is shown when there are unread "ecg" chat messages or ECG push rows still
            // flagged displayUnReadIcon "1", and hidden only when both are absent.
            if (!(chatCount > 0 || (ecgPushList != null && !ecgPushList.isEmpty()))) {
                mRivEcgUnread.setVisibility(View.GONE);
            }
            else {
                mRivEcgUnread.setVisibility(View.VISIBLE);
            }
        });
    }
    
    private void checkLocationPermission() {
        // When the check returns false, the map is opened later from onRequestPermissionsResult,
        // which listens for the same request code 100.
        if (!PermissionHelper.checkPermission(this, 100,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        openMap();
    }
    
    private void loadMembers() {
        // The callback is empty, so nothing on this screen waits for the member load to finish.
        MemberLoader.loadMembers(mContext, new LoadCallback() {
            @Override
            public void onFinish() {
            
            }
        });
    }
    
    private void clearEcgUnread() {
        // Only acts while the badge is visible: ECG push rows are marked in the database, then an
        // OnPushRefreshEvent is posted, which this fragment also receives and uses to hide the
        // badge through refreshEcgUnreadIcon.
        if (mRivEcgUnread.getVisibility() == View.VISIBLE) {
            DbUtils.updatePushStatusByType("ECG");
            OnPushRefreshEvent event = new OnPushRefreshEvent();
            event.pushType = "ECG";
            event.shouldDisplyUnreadIcon = false;
            EventBus.getDefault().post(event);
        }
    }
    
    /**
     * 打开地图
     */
    private void openMap() {
        Intent intent = new Intent(getActivity(), MapActivity.class);
        startActivity(intent);
    }
    
    private void updateHomeView(HomeBean homeBean) {
        // Stays 0 when the join date cannot be processed; it feeds the days figure in the defend
        // info text.
        int daysNum = 0;
        try {
            daysNum = DateUtil2.daysUntilNow(homeBean.getDate_joined());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 设置健康数值
        healthScore = homeBean.getHealth();
        // The ring takes the raw value while the label uses it times 100, so a health of 0.87
        // shows as 87.
        mCvHomeProgress.setProgress(healthScore);
        
        // 设置心率分数，并且执行动画
        int score = (int) (homeBean.getHealth() * 100);
        if (score <= 0) mTvHomeHeartScore.setText("-");
        else AnimatorHelper.startUpdateAnimation(2 * mCvHomeProgress.getAnimationDuration(), new ProgressListener() {
            @Override
            public void onProgress(float percent) {
                if (mTvHomeHeartScore != null) {
                    mTvHomeHeartScore.setText("" + (int) (score * percent));
                }
            }
        });
        
        // 设置今日目标
        HomeBean.EcgPanelBean ecgPanelBean = homeBean.getEcg_panel();
        String times = "", updateTime = "";
        GuardPlanBean guardPlanBean = homeBean.getGuard_plan();
        // The target block needs both the ECG panel and the guard plan; the plan frequency picks
        // either the daily or the weekly counter, and any other frequency leaves both strings
        // empty.
        if (ecgPanelBean != null && guardPlanBean != null) {
            if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_DAY) {
                times = ecgPanelBean.getLatest_day();
                updateTime = ecgPanelBean.getLatest_day_update();
            } else if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_WEEK) {
                times = ecgPanelBean.getLatest_week();
                updateTime = ecgPanelBean.getLatest_week_update();
            }
            
            // Without an update time the last-measure text keeps whatever it showed before.
            if (!TextUtils.isEmpty(updateTime)) {
                String time = DateUtil.formatLastMeasureTime(updateTime);
                String format = String.format(getResources().getString(R.string.home_last_measure_time), time);
                mTvHomeLastMeasureTime.setText(format);
            }
            
            // 本期结果是否有
            boolean isCurrentPeriodExist = false;
            // A counter only counts when its own update timestamp falls in the current day or
            // week; otherwise times is cleared below and the display falls back to 0.
            if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_DAY) {
                isCurrentPeriodExist = DateUtil2.isToday(ecgPanelBean.getLatest_day_update(), "yyyy-MM-dd HH:mm:ss");
            } else if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_WEEK) {
                isCurrentPeriodExist = DateUtil2.isThisWeek(ecgPanelBean.getLatest_week_update(), "yyyy-MM-dd HH:mm:ss");
            }
            
            int measureTargetTimes = 0;
            // The target count is the plan's action amount, left at 0 when the ECG stat block is
            // missing.
            if (homeBean.getEcg_stat() != null) {
                measureTargetTimes = homeBean.getGuard_plan().getAction_amount();
            }
            
            // The icon is reset to unselected first so a stale checked state cannot remain; it
            // switches to selected only when the current-period count reaches the target.
            mIvHomeTargetProgress.setImageResource(R.drawable.home_check_unselected);
            if (!isCurrentPeriodExist) times = "";
            else if (!TextUtils.isEmpty(times)) {
                if (Integer.parseInt(times) >= measureTargetTimes)
                    mIvHomeTargetProgress.setImageResource(R.drawable.home_check_selected);
            }
            
            // With times "2" and a target of 3 the text is "2次/3次"; an empty count gives "0次/3次".
            String targetTimes = "/" + measureTargetTimes + "次";
            String measurements;
            if (!TextUtils.isEmpty(times)) measurements = times + "次" + targetTimes;
            else measurements = "0次" + targetTimes;
            mTvHomeTargetRealizeTimes.setText(measurements);
        }
        
        // 设置运行状态
        HomeBean.EcgStatBean ecgStatBean = homeBean.getEcg_stat();
        if (ecgStatBean != null) {
            // A non-positive average shows "-" and hides the unit label.
            if (ecgStatBean.getAvg_bpm() <= 0) {
                mTvHomeTargetBmp.setText("-");
                mTvHomeTargetBmpUnit.setVisibility(View.GONE);
            } else {
                mTvHomeTargetBmp.setText(ecgStatBean.getAvg_bpm() + "");
                mTvHomeTargetBmpUnit.setVisibility(View.VISIBLE);
            }
            
            String abnormalTimes = ecgStatBean.getAbnormal_num() + "次";
            SpannableStringBuilder ssb = new SpannableStringBuilder(abnormalTimes);
            // The span covers only the last character, the "次" suffix, and sizes it to 12sp; for
            // "5次" that is index 1 to 2.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, 12.0F));
            ssb.setSpan(ass, abnormalTimes.length() - 1, abnormalTimes.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvHomeTargetAbnormalTimes.setText(ssb);
        }
        
        // 设置守护方案的相关信息
        if (guardPlanBean != null) {
            String guardMaxPeriodInfo = "";
            // Continuity is counted in days for a daily plan and in weeks for a weekly plan, with
            // "0天" when the frequency is empty.
            if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_DAY) {
                guardMaxPeriodInfo = homeBean.getGuard_cont_days() + "天";
            } else if (parseFrequency(guardPlanBean.getPlan_freq()) == HomeBean.FREQUENCY.PER_WEEK) {
                guardMaxPeriodInfo = homeBean.getGuard_cont_weeks() + "周";
            } else guardMaxPeriodInfo = "0天";
            String defendInfo = String.format(getResources().getString(R.string.home_target_defend_info), daysNum,
                    guardMaxPeriodInfo);
            mTvHomeTargetDefendInfo.setText(defendInfo);
            
            // 设置目标次数相关信息
            int actionAmount = guardPlanBean.getAction_amount();
            // The frequency is converted with valueOf again here, only when the string is
            // non-empty, and its content text is combined with the action amount.
            if (!TextUtils.isEmpty(guardPlanBean.getPlan_freq())) {
                HomeBean.FREQUENCY frequency = HomeBean.FREQUENCY.valueOf(guardPlanBean.getPlan_freq());
                String freq = String.format(getResources().getString(R.string.home_target_times),
                        frequency.getContent(), actionAmount);
                mTvHomeTargetTimes.setText(freq);
            }
            
            // 设置下次测量时间
            String[] nextMeasureTime = null;
            // A null result or an exception leads to the placeholder texts; in that branch the
            // date view is set, while the other branch writes only the time view.
            try {
                nextMeasureTime = homeBean.getNextMeasureTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (nextMeasureTime == null) {
                mTvHomeTargetNextTaskDate.setText("下次测量时间");
                mTvHomeTargetNextTaskTime.setText("暂无数据");
            } else {
                //字符"本(今/明)日"或"本(下)周"
                String dateValueLabel = "";
                String dateLabel = "";
                // Index 0 is the date in yyyy-MM-dd and index 1 is appended on its own line. The
                // bracketed date is shown as MM-dd for today or this year and as the full
                // yyyy-MM-dd otherwise.
                if (!TextUtils.isEmpty(nextMeasureTime[0])) {
                    if (DateUtil2.isToday(nextMeasureTime[0], "yyyy-MM-dd")) {
                        dateLabel = DateUtil.formatDate(Calendar.getInstance().getTime(), "MM-dd");
                    } else {
                        try {
                            if (DateUtil2.isThisYear(nextMeasureTime[0], "yyyy-MM-dd")) {
                                dateLabel = DateUtil.reformatDate(nextMeasureTime[0],
                                        "MM-dd", "yyyy-MM-dd");
                            } else {
                                dateLabel = DateUtil.reformatDate(nextMeasureTime[0],
                                        "yyyy-MM-dd", "yyyy-MM-dd");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    dateValueLabel = getDateLabel(nextMeasureTime[0]);
                }
                // When getDateLabel gives "" (a past date or one two or more weeks ahead), only
                // the time part is shown, without a bracketed date.
                if (!TextUtils.isEmpty(dateValueLabel)) {
                    dateValueLabel = dateValueLabel + "(" + dateLabel + ")\n";
                }
                dateValueLabel = dateValueLabel + nextMeasureTime[1];
                mTvHomeTargetNextTaskTime.setText(dateValueLabel);
            }
            
            //设置方案标题
            if (!TextUtils.isEmpty(guardPlanBean.getName())) {
                // The title is replaced only by a non-empty name, so an empty one keeps the
                // layout's default text.
                mTvSchemeTitle.setText(guardPlanBean.getName());
            }
        }
    }
    
    private String getWeekdayName(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 2 maps Monday to 0 and
        // Saturday to 5, and Sunday's -1 becomes 6, so WEEK_DAY_NAMES is read Monday-first with
        // seven entries.
        int n = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (n < 0) {
            n = 6;
        }
        return DateUtil2.WEEK_DAY_NAMES[n];
    }
    
    private long getWeekStart(Calendar calendar) {
        // Works on a clone so the caller's calendar keeps its date; moving to the first day of the
        // week and zeroing the time gives that week's start at midnight.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }
    
    private HomeBean.FREQUENCY parseFrequency(String freq) {
        // Empty or null gives null, which matches neither frequency branch; a non-empty string
        // that is not a constant name makes valueOf throw IllegalArgumentException.
        return TextUtils.isEmpty(freq) ? null : HomeBean.FREQUENCY.valueOf(freq);
    }
    
    @Override
    public void initData() {
        super.initData();
        // The view is attached before the load starts so the presenter's result can reach
        // showHome.
        presenter = new HomeMonitorPresenter(mContext);
        presenter.attachView(this);
        presenter.loadHomeData();
        loadMembers();
        refreshEcgUnreadIcon();
    }
    
    @Override
    public void initListener() {
        super.initListener();
        mIvHomeAid.setOnClickListener(this);
        mCvHomeProgress.setOnClickListener(this);
        mRlHomeReportReport.setOnClickListener(this);
        mRlHomeReportHistory.setOnClickListener(this);
        mLlHomeScheme.setOnClickListener(this);
        mNsvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Between 0 and 200 px the integer distance is 0, 1 or 2; scrollY 150 gives
                // distance 1, so the name shrinks to 17sp, the time to 11sp, the aid icon by 2 px
                // per side, and the top line reaches alpha 0.75, becoming fully opaque at 200.
                if (scrollY >= 0 && scrollY <= 200) {
                    int distance = scrollY / 100;
                    mTvHomeUserName.setTextSize(18 - distance);
                    mTvHomeLastMeasureTime.setTextSize(12 - distance);
                    ViewGroup.LayoutParams params = mIvHomeAid.getLayoutParams();
                    params.width = DensityUtils.dip2px(mContext, 50.0F) - 2 * distance;
                    params.height = DensityUtils.dip2px(mContext, 50.0F) - 2 * distance;
                    mLineHomeTop.setAlpha(scrollY / 200.0f);
                }
            }
        });
    }
    
    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // views exist.
        EventBus.getDefault().register(this);
        if (mUser != null && mUser.getBean() != null &&
                !TextUtils.isEmpty(mUser.getBean().getName())) {
            mTvHomeUserName.setText(mUser.getBean().getName() + "，" + DateUtil.getGreeting());
        }
        // The top line starts hidden to match a scroll position of 0.
        mLineHomeTop.setAlpha(0);
        // A missing user or bean throws inside the try, and the scheme user text is then left
        // unchanged.
        try {
            mTvSchemeUser.setText(mUser.getBean().getName() + "的守护方案");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_home_progress:
                mCvHomeProgress.playProgressAnimation();
                break;
            case R.id.iv_home_aid:
                // Fast repeat taps are ignored so a burst of taps starts the request chain only
                // once.
                if (ClickUtils.isFastClick())
                    return;
                if (presenter != null && mUser != null && mUser.getBean() != null)
                    presenter.loadChannel(mUser.getBean().getChannel());
                break;
            case R.id.rl_home_report_report:
                if (ClickUtils.isFastClick())
                    return;
                // When the device check returns true the click goes no further.
                if (BaseMainActivity.checkDeviceBound(mContext))
                    return;
                MeasureRouter.navigateWithParams("/main/ecg/list",
                        "huid", mUser.getBean().getHuid());
                // Opening the report list also clears the ECG badge, since it shows unread ECG
                // items.
                clearEcgUnread();
                break;
            case R.id.rl_home_report_history:
                if (ClickUtils.isFastClick())
                    return;
                if (BaseMainActivity.checkDeviceBound(mContext))
                    return;
                if (!TextUtils.isEmpty(getUserHuid())) {
                    RecentChartActivity.start(mContext, getUserHuid());
                }
                break;
            case R.id.ll_home_scheme:
                if (ClickUtils.isFastClick())
                    return;
                SchemeIndexActivity.start(mContext);
                break;
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the reset the injected view fields are null, which is why the delayed callbacks
        // above check their views for null.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void showErrorMessage(String message) {
    
    }
    
    @Override
    public void showHome(HomeBean homeBean) {
        if (mUser != null && mUser.getBean() != null &&
                !TextUtils.isEmpty(mUser.getBean().getName())) {
            mTvHomeUserName.setText(mUser.getBean().getName() + "，" + DateUtil.getGreeting());
        }
        updateHomeView(homeBean);
    }
    
    @Override
    public void showChannel(ChannelBean channelBean) {
        // A channel with the ICE service loads the call list next; otherwise a toast says the
        // service is not yet open.
        if(channelBean.isHas_ice()) {
            presenter.loadIceCalls();
        } else{
            showToastMessage("暂未开通！");
        }
    }
    
    @Override
    public void showFailed(String info) {
    
    }
    
    @Override
    public void showIceExpired() {
        // Reported by the presenter when the service has expired; an introduction page opens
        // instead of the map.
        startActivity(new Intent(getContext(), ServiceIntroduceActivity.class));
    }
    
    @Subscribe
    public void onEvent(onRefreshEcg event) {
        // An ECG refresh updates the badge and reloads the whole home panel.
        refreshEcgUnreadIcon();
        if (presenter != null) {
            presenter.loadHomeData();
        }
    }
    
    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        refreshEcgUnreadIcon();
        // Every push re-evaluates the badge, but only a notification with code 920 reloads the
        // home data.
        if (event.getNotificationBean() != null
                && event.getNotificationBean().getCode() == 920) {
            if (presenter != null) {
                presenter.loadHomeData();
            }
        }
    }

    @Subscribe
    public void onEvent(OnUpdateChatStatus event) {
        if (TextUtils.equals(event.type, "ecg")) {
            refreshEcgUnreadIcon();
        }
    }

    @Subscribe
    public void onEvent(ChatTypeChecker event) {
        // Hops to the UI thread before checking the type; refreshEcgUnreadIcon posts again, which
        // runs at once when already on the UI thread.
        mContext.runOnUiThread(() -> {
            if (event.isEcg()) {
                refreshEcgUnreadIcon();
            }
        });
    }
    
    @Subscribe
    public void onEvent(OnRefreshGuardPlan event) {
        // A guard plan change reloads the home data so the target and scheme sections are
        // refreshed.
        presenter.loadHomeData();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in checkLocationPermission; a denied permission shows
        // a toast instead of opening the map.
        if (requestCode == 100) {
            boolean granted = acceptPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults);
            if(granted) {
                openMap();
            }else {
                showToastMessage("您未授权使用定位权限，无法使用该功能！");
            }
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible replays the ring from the stored score; hiding resets it to 0 so the
        // next show animates from empty. The null checks cover calls that arrive before the views
        // are injected.
        if(isVisibleToUser) {
            if (mCvHomeProgress != null) {
                mCvHomeProgress.setProgress(healthScore);
                mCvHomeProgress.playProgressAnimation();
            }
        } else {
            if (mCvHomeProgress != null) {
                mCvHomeProgress.setProgress(0);
            }
        }
    }
    
    @Override
    public void showIceCalls(List<IceCallModel> calls) {
        // An empty list goes straight to the location check and the map.
        if(calls == null || calls.size() == 0) {
            checkLocationPermission();
        } else {
            // Only the first call is inspected; an in-progress status opens its detail screen with
            // the call's huid, and any other status falls through to the map.
            IceCallModel call = calls.get(0);
            String status = call.getSrv_status();
            if(TextUtils.equals(status, "REQUESTED")||
                    TextUtils.equals(status, "SUBMITTED")||
                    TextUtils.equals(status, "ONGOING")||
                    TextUtils.equals(status, "DISPATCHING")||
                    TextUtils.equals(status, "ARRIVED")) {
                Intent intent = new Intent(getActivity(), CallDetailWithButtonActivity.class);
                intent.putExtra("huid", call.getHuid());
                startActivity(intent);
            }
            else {
                //开通,且未在服务中
                checkLocationPermission();
            }
        }
    }
}
