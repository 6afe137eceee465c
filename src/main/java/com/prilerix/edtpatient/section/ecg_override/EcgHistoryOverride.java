/*
 * Shows a patient's ECG history as a calendar linked to a pager of ECG lists, and in two selection
 * modes lets the user pick ECGs to return or forward. initIntent reads the patient huid, the mode
 * ("from") and the chat type. initView styles the calendar and sets up the button for the mode,
 * and initData attaches an EcgListPresenter and loads the calendar's date range. Results come back
 * through the EcgListView callbacks: day decorators, pager pages, health states, and the
 * references and delete results of the long-press delete flow. Picked ECGs arrive as LoginState
 * events on EventBus and collect in selectedEcgData, which submitSelection packs into an Intent.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.entity.LoginState;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.doctor.EcgAskActivity;
import com.prilerix.edtpatient.section.doctor.PersonAskActivity;
import com.prilerix.edtpatient.section.doctor.TeamAskActivity;
import com.prilerix.edtpatient.section.doctor.VipAskActivity;
import com.prilerix.edtpatient.section.ecg_override.adapter.EcgHistoryPagerAdapter;
import com.prilerix.edtpatient.section.ecg_override.cache.EcgList;
import com.prilerix.edtpatient.section.ecg_override.dialog.EcgDialogs;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgListPresenter;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgListView;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.listener.ConfirmClickListener;
import com.prilerix.framework_common.view.BasePopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.view.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;

/**
 * 心电图历史记录，也可用于选择心电图
 */
public class EcgHistoryOverride extends EhBase2Activity implements EcgListView, View.OnClickListener, CalendarView.OnCanlendarListener {

    /**
     * Patient id from the "huid" extra; used to create the presenter and to open the recent chart
     * page.
     */
    private String patientHuid;
    /**
     * Mode from the "from" extra: 10000 and 10001 are selection modes with a submit button, and
     * any other value, including the default 0, shows history only.
     */
    private int sourceType;
    /**
     * From the "chatType" extra and read only when sourceType is 10001, where 1, 2, 4 and 5 each
     * pick an ask screen.
     */
    private int chatType;
    private String queryKey;

    @InjectView(R.id.tv_ecg_history_title)
    TextView mTvEcgHistoryTitle;
    @InjectView(R.id.toolbar_ecg_history)
    Toolbar mToolbarEcgHistory;
    @InjectView(R.id.calendarView)
    CalendarView mCalendarView;
    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;
    @InjectView(R.id.rl_arrow)
    RelativeLayout mRlArrow;
    @InjectView(R.id.vp_ecghistory)
    DirectionViewPager mVpEcghistory;
    @InjectView(R.id.riv_chart)
    RoundedImageView mRivChart;
    @InjectView(R.id.bt_goto_kardia)
    Button mBtGotoKardia;

    /**
     * The selection that submitSelection sends on; it starts as the intent's "ecgData" list when
     * present and changes with each LoginState event.
     */
    public ArrayList<String> selectedEcgData;
    private EcgListPresenter presenter;
    /**
     * Null until the first appendEcgCache call, which replaces it each time; showEcgCache and
     * showHealthStates write into it.
     */
    private EcgHistoryPagerAdapter ecgAdapter;
    // The last health states shown, for an adapter built after they arrived
    private Map<String, HealthStateBean> healthStates;

    /**
     * Gives selectedEcgData an empty list, so onClick and onEvent can use it even when the intent
     * carries no "ecgData".
     */
    public EcgHistoryOverride() {
        selectedEcgData = new ArrayList<>();
    }

    /**
     * 加载心电图数据
     */
    private void loadEcgData() {
        // Requests ECGs for the calendar's current startDate..endDate with the flag true, while
        // the refresh and post-delete reloads pass false.
        presenter.loadEcgs(mCalendarView.startDate, mCalendarView.endDate, true,queryKey);
    }


    /**
     *初始化日历
     */
    private void initCalendar() {
        // Selecting today first puts the calendar on the current date before the style and the
        // maximum date are applied.
        mCalendarView.selectToday();
        CalendarStyle.applyStyle(mCalendarView, null, null);
        mCalendarView.setTitleFormatter(new DateFormatTitleFormatter());

        //这里限制最大日期为今天
        LocalDate today = LocalDate.now();
        // Caps the calendar at the last day of the current month rather than at today, so the
        // later days of this month stay reachable but no later month does; on any day of a
        // leap-year February the cap is the 29th.
        LocalDate max = LocalDate.of(today.getYear(), today.getMonthValue(), today.lengthOfMonth());
        MaterialCalendarView.StateBuilder state = mCalendarView.state().edit();
        state.setMaximumDate(max);
        // The limit takes effect only once the edited state is committed.
        state.commit();
    }


    /**
     * 确认选择
     */
    private void submitSelection() {

        // Both modes carry the selection under the "ecgData" key, the same key initView reads it
        // back from.
        Intent ecgData =  new Intent();
        ecgData.putExtra("ecgData", selectedEcgData);

        // Mode 10001 forwards the selection to an ask screen and leaves this one open; mode 10000
        // hands it back to the caller as RESULT_OK and closes.
        if (sourceType == 10001) {
            // 根据会话类型跳转到对应的提问页面
            if (chatType == 2) {
                ecgData.setClass(this, TeamAskActivity.class);
            } else if (chatType == 1) {
                ecgData.setClass(this, PersonAskActivity.class);
            } else if (chatType == 4) {
                ecgData.setClass(this, VipAskActivity.class);
            } else if(chatType == 5){
                ecgData.setClass(this, EcgAskActivity.class);
            }


            // With a chatType outside 1, 2, 4 and 5, such as the default 0, no class was set, so
            // the component stays null and nothing starts.
            if (ecgData.getComponent() != null) {
                startActivity(ecgData);
            }

        } else if (sourceType == 10000) {
            setResult(RESULT_OK, ecgData);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecg_history;
    }



    @Override
    public void initListener() {

        mBtGotoKardia.setOnClickListener(this);
        mRivChart.setOnClickListener(this);
        mRlArrow.setOnClickListener(this);
        mCalendarView.setOnCanlendarListener(this);
        mCalendarView.setupWithViewPager(mVpEcghistory);
    }

    @Override
    public void initView() {
        super.initView();

        // Registers the two @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // Earlier picks passed back in replace the empty list; with no extra the empty list stays.
        ArrayList<String> ecgData = getIntent().getStringArrayListExtra("ecgData");
        if (ecgData != null) {
            selectedEcgData = ecgData;
        }
        ToolbarUtil.setupToolbarWithStyle(mToolbarEcgHistory, true);
        initCalendar();

        // Relies on initIntent having already set sourceType; in a selection mode the button reads
        // as submit and is visible, otherwise it is hidden.
        if (sourceType == 10001 || sourceType == 10000) {
            mBtGotoKardia.setText("提交");
            mBtGotoKardia.setVisibility(View.VISIBLE);
        } else {
            mBtGotoKardia.setText(R.string.ecg_history_right);
            mBtGotoKardia.setVisibility(View.GONE);
        }

        // Stays unclickable in every mode until appendEcgCache delivers the first data.
        mBtGotoKardia.setClickable(false);
    }

    @Override
    public void notifyDataChanged() {
        //刷新后滚动到当前日期对应的页面
        mVpEcghistory.setCurrentItem(mCalendarView.getValueInCalendar(), false);
    }

    @Override
    public void showCalendarDays(HashMap<Integer, ArrayList<CalendarDay>> monthDays) {
        // Circles days in three colors by key: grey for the days under key 0, blue for key 3 and
        // salmon-red for key 1.
        mCalendarView.addDecorators(
                new CircleDecorator(
                        Color.parseColor("#A3A3A3"),
                        monthDays.get(0),
                        mContext
                ),
                new CircleDecorator(
                        Color.parseColor("#87C4E7"),
                        monthDays.get(3),
                        mContext
                ),
                new CircleDecorator(
                        Color.parseColor("#FE9586"),
                        monthDays.get(1),
                        mContext
                )
        );
    }

    @Override
    public void appendEcgCache(HashMap<Integer, EcgList> eventSource) {

        // Re-enables the button that initView disabled, now that data has arrived.
        mBtGotoKardia.setClickable(true);

        // A new adapter replaces any earlier one and receives the mode from the "from" extra.
        ecgAdapter = EcgHistoryPagerAdapter.create(eventSource, getIntent().getIntExtra("from", 0));
        // Health states that arrived before this adapter existed are applied to it now.
        if (healthStates != null) {
            ecgAdapter.setHealthStates(healthStates);
        }
        mVpEcghistory.setAdapter(ecgAdapter);
    }

    @Override
    public void initData() {
        // The presenter is built for this patient and attached before the first load is requested.
        presenter = EcgListPresenter.createForUser(patientHuid);
        presenter.attachView(this);
        loadEcgData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Missing extras give null for the huid and 0 for the mode and the chat type.
        patientHuid = getIntent().getStringExtra("huid");
        sourceType = getIntent().getIntExtra("from", 0);
        chatType = getIntent().getIntExtra("chatType", 0);
    }

    @Override
    public void showUploadError(String message) {
        showToastMessage(message);
    }

    @Override
    public void showReferenceError(String message) {
        showToastMessage(message);
    }





    /**
     * 事件监听区域
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_chart:
                // 跳转到近期图表页面
                RecentChartActivity.start(mContext, patientHuid);
                break;

            case R.id.rl_arrow:
                // The arrow rotation doubles as the open/closed state. Any rotation other than 90,
                // such as an initial 0, takes the else branch: the first tap sets 90 and calls
                // showWeeks(), and the next sets 270 and calls showMonths().
                if ((int) mIvArrow.getRotation() == 90) {
                    mIvArrow.setRotation(270);
                    mCalendarView.showMonths();
                } else {
                    mIvArrow.setRotation(90);
                    mCalendarView.showWeeks();
                }


                break;

            case R.id.bt_goto_kardia:
                // In a selection mode, a tap with nothing selected does nothing; in history mode
                // the button, though initView hides it, opens the recent chart page.
                if (sourceType == 10001 || sourceType == 10000) {
                    if (!selectedEcgData.isEmpty()) {
                        submitSelection();
                    }
                } else {
                    // 跳转到近期图表页面
                    RecentChartActivity.start(mContext, patientHuid);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Detaches the view that initData attached.
        presenter.detachView();
    }

    /**
    * 日历回调
    * */

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A tapped day only moves the pager to the calendar's index, without smooth scrolling and
        // without a reload.
        mVpEcghistory.setCurrentItem(mCalendarView.getValueInCalendar(), false);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // A new month triggers a reload over the calendar's startDate..endDate as they stand at
        // this call.
        loadEcgData();
    }

    @Override
    public void onDateLongClick(MaterialCalendarView widget, CalendarDay date) {
    }


    /**
     * 事件监听区域
     */

    @Subscribe
    public void onEvent(LoginState loginState) {
        // A logged-in event adds its token and any other event removes it. ArrayList.add does not
        // check for duplicates, so a token added twice needs two removals, and removing a token
        // not in the list changes nothing.
        if (loginState.isLoggedIn()) {
            selectedEcgData.add(loginState.getToken());
        } else {
            selectedEcgData.remove(loginState.getToken());
        }
    }


    /**
     * 日历加载完成后，刷新对应视图
     */

    @Override
    public void showEcgCache(HashMap<Integer, EcgList> eventSource) {
        // Replaces the pages of the adapter that appendEcgCache built, so that call must come
        // first; then jumps to the calendar's index without smooth scrolling.
        ecgAdapter.setPages(eventSource);
        mVpEcghistory.setCurrentItem(mCalendarView.getValueInCalendar(), false);
    }


    /**
     * 从其他模块收到关于重新加载数据请求
     */
    @Subscribe
    public void onEvent(onRefreshEcg onRefreshEcg) {
//        数据刷新
        presenter.loadEcgs(mCalendarView.startDate, mCalendarView.endDate, false,queryKey);
    }

    /**
     * 删除成功后重新加载数据并清除本地记录
     *
     * @param ecg
     */
    @Override
    public void showSavedEcg(RealmPatientEcgObject ecg) {
        // Shows the success message and asks for a reload of the range with the flag false, then
        // deletes the local RealmPatientEcgObject rows whose huid equals this ECG's.
        showToastMessage("删除成功！");
        presenter.loadEcgs(mCalendarView.startDate, mCalendarView.endDate, false,queryKey);
        com.prilerix.framework_common.database.DbUtils.deleteByField(RealmPatientEcgObject.class,"huid", ecg.getHuid());
    }

    /**
     * 根据该心电图是否被设为参考，显示不同的删除确认框
     *
     * @param ecgReferences
     * @param ecg
     */
    @Override
    public void showReferences(List<EcgReference> ecgReferences, RealmPatientEcgObject ecg) {


        // With no references at all, the ECG cannot be among them, so the plain confirm opens with
        // standard false.
        if (ecgReferences == null || ecgReferences.isEmpty()) {
            showConfirmDialog(ecg, false);
            return;
        }

        boolean referenced = false;

        // Scans every reference, skips those without an ECG and matches by huid, where
        // TextUtils.equals treats two null huids as equal. With three references of which only the
        // second names this ECG, referenced becomes true and the reference dialog opens.
        for (EcgReference reference : ecgReferences) {
            if (null != reference.getEcg()) {
                if (TextUtils.equals(reference.getEcg().getHuid(), ecg.getHuid())) {
                    referenced = true;
                }
            }

        }


        if (referenced) {
            showReferenceDeleteDialog(ecg);
        } else {
            showConfirmDialog(ecg, false);
        }
    }


    /**
     * 接收健康数据【状态】
     *
     * @param states
     */
    @Override
    public void showHealthStates(Map<String, HealthStateBean> states) {
        // States that arrive before appendEcgCache has built the adapter are kept for it.
        healthStates = states;
        // When the adapter already exists, the states also go to it at once.
        if (ecgAdapter != null) {
            ecgAdapter.setHealthStates(states);
        }
    }

    // 该心电图已被设为参考时的删除确认框
    private void showReferenceDeleteDialog(RealmPatientEcgObject ecg) {

        // Confirming here calls updateEcgFlag with true, while the plain confirm reached from
        // showReferences passes false.
        EcgDialogs.showReferenceDeleteConfirm(this.mContext, ecg,
                new ConfirmClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops a tap that ClickUtils counts as a fast repeat, so the flag is not
                        // updated twice.
                        if (ClickUtils.isFastDoubleClick()) return;
                        presenter.updateEcgFlag(ecg, true);
                    }
                });
    }


    /**
     * 显示删除弹窗
     *
     * @param parent
     * @param position
     */
    public void onItemLongClick(View parent, int position, RealmPatientEcgObject ecg) {
        // A long press starts deletion by showing the delete popup anchored to the pressed view.
        showDeletePopup(parent, ecg);
    }


    /**
     * 显示删除弹窗
     */
    private void showDeletePopup(View parent, RealmPatientEcgObject ecg) {

        final BasePopupWindow popup = new BasePopupWindow(mContext);
        View contentView = View.inflate(mContext, R.layout.layout_pop_ecg_delete, null);

        TextView contentText = (TextView) contentView.findViewById(com.hyphenate.easeui.R.id.tv_content);
        popup.setContentView(contentView);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);

        // Drops the popup below parent, shifted 50dp right and 80dp up, with the dp offsets
        // converted to pixels for the screen density.
        popup.showAsDropDown(parent, DensityUtils.dip2px(mContext, 50.0F), DensityUtils.dip2px(mContext, -80.0F), Gravity.FILL_HORIZONTAL);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the guard, so even a tap that the fast-click check drops still
                // closes the popup.
                popup.dismiss();
                if (ClickUtils.isFastDoubleClick()) return;
                // Asks the presenter for references for this ECG; showReferences, which receives
                // references together with an ECG, then picks the dialog.
                presenter.loadReferences(ecg);
            }
        });

    }

    /**
     * 删除确认框
     *
     * @param ecg
     */
    private void showConfirmDialog(RealmPatientEcgObject ecg, boolean standard) {
        // standard goes both to the dialog and to updateEcgFlag, so the flag sent matches the
        // dialog shown.
        EcgDialogs.showDeleteConfirm(this.mContext, ecg, standard,
                new ConfirmClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastDoubleClick()) return;
                        presenter.updateEcgFlag(ecg, standard);
                    }
                });
    }
}
