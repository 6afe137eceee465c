/*
 * Shows a paged ECG record list for one user, with read and abnormal filters, an optional family
 * member filter and a dot for unread ECG chat messages. initIntent picks the user, initView builds
 * the list adapter, initListener wires clicks, filters and paging onto it, and initData creates
 * the query object and presenter and requests the first page. The presenter answers through the
 * EcgDataView callbacks: showRecords and showHealthStates replace the list, while appendRecords
 * and appendHealthStates extend it. EventBus events reload the first page, refresh the message dot
 * or close the screen.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.entity.PatientWrapper;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PopupUtil;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.activity.RecordEcgActivity;
import com.prilerix.edtpatient.section.ecg_override.EcgHistoryOverride;
import com.prilerix.edtpatient.section.ecg_override.adapter.EcgListAdatper;
import com.prilerix.edtpatient.section.ecg_override.adapter.UserMemberAdapter;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgDataView;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgFeedPresenter;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgQueryParams;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRecordPresenter;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.bean.post.OnMeasureEcgEvent;
import com.prilerix.framework_common.bean.post.OnUpdateChatStatus;
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.view.BasePopupWindow;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.utils.PermissionHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 心电列表
 */

@Route(path = "/main/ecg/list")
public class EcgListActivity extends EhBase2Activity implements EcgDataView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.ll_select_ecg)
    LinearLayout mLlSelectEcg;
    @InjectView(R.id.rb_abnormal)
    RadioButton mRbAbnormal;
    @InjectView(R.id.rb_read)
    RadioButton mRbRead;
    @InjectView(R.id.rb_all)
    RadioButton mRbAll;
    @InjectView(R.id.riv_ecg_message)
            RoundedImageView mRivEcgMessage;
    @InjectView(R.id.rl_ecg_message)//消息布局
            RelativeLayout mRlEcgMessage;
    @InjectView(R.id.rl_label)
    RelativeLayout mRlLabel;
            
    /**
     * Created in initView; initListener attaches its item click listener, so initView has to run
     * first.
     */
    private EcgListAdatper adapter;
    /**
     * Offset of the last requested page, in records; loadFirstPage sets it to 0 and each load-more
     * adds the page size 10.
     */
    private int pageOffset;
    private EcgFeedPresenter presenter;
    /**
     * Huid of the chosen family member, or null when no member filter is applied.
     */
    private String memberHuid = null;
    /**
     * Result filter for the query; null means any result, "WARNINGS" means abnormal only.
     */
    private String resultTypeFilter = null;
    /**
     * Read filter for the query; null means any, "READ" means read records only.
     */
    private String readTypeFilter = null;
    private String ownerTypeFilter = null;
    /**
     * Falls back to the current patient's huid in initIntent when the intent carries none.
     */
    private String targetHuid;//当前查看的用户
    /**
     * Other members of the logged-in user, shown as rows in the member selector popup.
     */
    private List<UserMemberModel> members;
    /**
     * One shared query object whose five fields are overwritten before every page request, so no
     * filter from an earlier request can leak into a later one.
     */
    private EcgQueryParams queryParams;

    /**
     * 加载心电消息的数量
     */
    private void refreshMessageBadge() {
        // Shows the dot only for a positive unread count on the "ecg" chat type; zero hides it.
        if (ChatHelper.getUnreadCount("ecg") > 0) {
            mRivEcgMessage.setVisibility(View.VISIBLE);
        } else {
            mRivEcgMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新引导计划
     */
    private void refreshGuardPlan() {
        // A separate local presenter; only onSuccess is overridden, and a successful sync posts
        // OnRefreshGuardPlan for other screens.
        EcgRecordPresenter presenter = new EcgRecordPresenter(mContext);
        presenter.setup().syncRecords(new ResultCallback2<RealmPatientEcgObject>() {
            @Override
            public void onSuccess(RealmPatientEcgObject result) {
                EventBus.getDefault().post(new OnRefreshGuardPlan());
            }
        });
    }

    /**
     * 停止加载更多
     */
    private void stopLoadingMore() {
        // Posted to the UI thread so presenter callbacks from any thread can touch the view; the
        // null check covers a refresh layout that reset has already cleared.
        this.mContext.runOnUiThread(() -> {
            if (this.mSrlRefresh != null)
                this.mSrlRefresh.finishLoadMore();
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // Same threading and null rule as stopLoadingMore.
        this.mContext.runOnUiThread(() -> {
            if (this.mSrlRefresh != null)
                this.mSrlRefresh.finishRefresh();
        });
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Resetting the offset makes the next load-more ask for offset 10 again instead of
        // continuing from an older page.
        pageOffset = 0;
        queryParams.ownHuid = targetHuid;
        queryParams.memberHuid = memberHuid;
        queryParams.resultType = resultTypeFilter;
        queryParams.readType = readTypeFilter;
        queryParams.deviceType = ownerTypeFilter;
        // The page size 10 must match the step used in onLoadMore, otherwise pages would overlap
        // or skip records.
        presenter.loadEcgPage(queryParams, 10, pageOffset);
    }

    /**
     * Load Exclude self data
     */
    private void loadMembers() {
        // Loaded from the logged-in user's huid, not from targetHuid.
        members = UserMemberModel.getListForSelectEcgExcludeSelf(mUser.getBean().getHuid());
        // Narrows the initView rule: the dropdown icon needs both the user's own records and at
        // least one other member, and onClick opens the selector only while this icon is visible.
        if (members != null && !members.isEmpty() && TextUtils.equals(targetHuid, mUser.getBean().getHuid())) {
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
    }
    
    private void showMemberSelector() {
        View popupMenuView = View.inflate(this.mContext, R.layout.pw_member_select, null);
        // The popup view holds the close button and the member list wired below.
        BasePopupWindow popupWindow = PopupUtil.showDimmedPopup(this.mContext, popupMenuView,
                View.inflate(this.mContext, R.layout.activity_ecg_list, null),  Color.parseColor("#feffffff"),R.color.bg_new_color);

        ImageView closeButton = (ImageView) popupMenuView.findViewById(R.id.iv_close);
        RecyclerView memberList = (RecyclerView) popupMenuView.findViewById(R.id.rv_member);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        memberList.setLayoutManager(new LinearLayoutManager(this.mContext));
        UserMemberAdapter memberAdapter = new UserMemberAdapter(this.mContext);
        memberList.setAdapter(memberAdapter);
        memberAdapter.appendItems(members);

        memberAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                popupWindow.dismiss();
                UserMemberModel clickedItem = memberAdapter.getItems().get(position);
                // Position 0 clears the member filter and restores the title; any other row
                // filters by that member, e.g. tapping row 2 sends that member's huid with
                // deviceType "MEMBER".
                if (position != 0) {
                    memberHuid = clickedItem.getHuid();

                    mTvName.setText(clickedItem.getName());
                    ownerTypeFilter = "MEMBER";//过滤指标
                } else {
                    memberHuid = null;
                    mTvName.setText("心电报告");
                    ownerTypeFilter = null;
                }

                // Restarts paging at offset 0 so the list holds only records matching the new
                // member choice.
                loadFirstPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecg_list;
    }

    @Override
    public void initData() {
        super.initData();
        // Must exist before loadFirstPage, which writes the filters into it.
        queryParams = new EcgQueryParams();
        loadMembers();
        // Init Presenter
        presenter = new EcgFeedPresenter(mContext);
        // Attach view
        presenter.attachView(this);
        // The spinner is hidden again by showRecords, showHealthStates or showMessage.
        showLoading();
        loadFirstPage();

        // The guard plan sync and the message dot run separately from the list request.
        refreshGuardPlan();
        refreshMessageBadge();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // A missing or empty "huid" extra means the screen shows the current patient's own
        // records.
        targetHuid = getIntent().getStringExtra("huid");
        if (TextUtils.isEmpty(targetHuid)) {
            targetHuid = EhcPatientApplication.getInstance().getPatient().getBean().getHuid();
        }
        
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opening a report needs storage write permission, requested with code 130; when
                // checkPermission returns false the tap is dropped.
                if (!PermissionHelper.checkPermission(EcgListActivity.this,
                        130, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                openEcgReport(position);
            }
        });
        mSrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage();
            }

            // 加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before the request, so the first load-more asks for offset 10 and the
                // second for offset 20.
                pageOffset += 10;
                queryParams.ownHuid = targetHuid;
                queryParams.memberHuid = memberHuid;
                queryParams.resultType = resultTypeFilter;
                queryParams.readType = readTypeFilter;
                queryParams.deviceType = ownerTypeFilter;
                // Its results come back through appendRecords and appendHealthStates and are added
                // after the current items.
                presenter.reloadEcgPage(queryParams, 10, pageOffset);
            }
        });
        // The shared onClick tells these views apart by id.
        mLlSelectEcg.setOnClickListener(this);
        mIvRightIcon.setOnClickListener(this);
        mRbAbnormal.setOnCheckedChangeListener(this);
        mRbRead.setOnCheckedChangeListener(this);
        mRbAll.setOnCheckedChangeListener(this);
        mRlEcgMessage.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        registerEventBus();
        initToolBar(mToolbar);//设置toolBar
        setToolBarDark(mToolbar);//设置toolBar字体颜色
        // Only the user's own records allow choosing a member; for any other huid the row is
        // disabled and the icon hidden.
        if (TextUtils.equals(targetHuid, mUser.getBean().getHuid())) {
            mIvIcon.setVisibility(View.VISIBLE);
            mLlSelectEcg.setEnabled(true);
        } else {
            mIvIcon.setVisibility(View.GONE);
            mLlSelectEcg.setEnabled(false);
        }
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new EcgListAdatper(mContext);
        mRvList.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three buttons act as one group: checking one unchecks the other two. Those unchecks
        // call back here with isChecked false and are ignored, so each tap loads only once. "All"
        // clears both filters; "read" sets readType "READ" and clears the result filter;
        // "abnormal" sets resultType "WARNINGS" and clears the read filter.
        switch (buttonView.getId()) {
            case R.id.rb_all:
                if (isChecked) {
                    mRbAbnormal.setChecked(false);
                    mRbRead.setChecked(false);
                    resultTypeFilter = null;
                    readTypeFilter = null;
                    loadFirstPage();
                }
                break;
            case R.id.rb_read:
                if (isChecked) {
                    mRbAll.setChecked(false);
                    mRbAbnormal.setChecked(false);
                    readTypeFilter = "READ";
                    resultTypeFilter = null;
                    loadFirstPage();
                }
                break;
            case R.id.rb_abnormal:
                if (isChecked) {
                    mRbAll.setChecked(false);
                    mRbRead.setChecked(false);
                    resultTypeFilter = "WARNINGS";
                    readTypeFilter = null;
                    loadFirstPage();
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the history screen for the same user this list shows.
            case R.id.iv_right_icon:
                Intent intent = new Intent();
                intent.setClass(mContext, EcgHistoryOverride.class);
                intent.putExtra("huid", targetHuid);
                startActivity(intent);
                break;
            case R.id.ll_select_ecg:
                // Opens the selector only when loadMembers left the icon visible.
                if (mIvIcon.getVisibility() == View.VISIBLE) {
                    showMemberSelector();
                }
                break;
            case R.id.rl_ecg_message:
                RecordEcgActivity.start(mContext);
                break;
        }
    }
    
    @Subscribe
    public void onEvent(onRefreshEcg bean) {
        // EventBus delivers on the posting thread by default, so the reload is moved to the UI
        // thread.
        runOnUiThread(() -> loadFirstPage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled by onBackPressed; any other key goes to the default handling.
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEvent(PatientWrapper wrapper) {
        // A patient change reloads the list from the first page on the UI thread.
        runOnUiThread(() -> loadFirstPage());
    }

    /**
     * Any ECG measurement event closes this screen.
     */
    @Subscribe
    public void onEvent(OnMeasureEcgEvent event) {
        // 监听测量事件，关闭当前的页面

        finish();
    }

    private void openEcgReport(int position) {
        // Items without a huid cannot be opened and only show a toast.
        RealmPatientEcgObject clickedItem = adapter.getItems().get(position);
        if (clickedItem == null || TextUtils.isEmpty(clickedItem.getHuid())) {
            showToastMessage("数据无效！");
            return;
        }
        if(TextUtils.equals(clickedItem.getHuid(),clickedItem.getMeasure_time())){//ID与测量时间相同则跳转本地页
            // The local viewer receives only the huid.
            MeasureRouter.navigateWithParams("/main/ecg/showlocal", "huid", clickedItem.getHuid());
        }else {
            // 不是未读的状态
            boolean isRead = !TextUtils.equals(clickedItem.getRead_type(), "UNREAD");
            MeasureRouter.buildRoute("/main/ecg/show")
                    .withString("huid", clickedItem.getHuid())
                    .withString("result_type", clickedItem.getResult_type())
                    .withBoolean("isRead", isRead)
                    .navigation();
        }
    }

    @Override
    public void showRecords(List<RealmPatientEcgObject> ecgs) {
        // A first page replaces all items and ends both the spinner and the pull-to-refresh.
        hideLoading();
        stopRefreshing();
        this.adapter.setItems(ecgs);
    }

    @Override
    public void showHealthStates(Map<String, HealthStateBean> healthStateMap) {
        hideLoading();
        // Replaces the health state map the adapter uses alongside the records.
        this.adapter.setHealthStates(healthStateMap);
    }

    @Override
    public void hideMessage(String message) {
        // This only ends the load-more state. showMessage ends loading and the pull-to-refresh
        // instead.
        stopLoadingMore();
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        stopRefreshing();
    }

    @Override
    public void appendRecords(List<RealmPatientEcgObject> news) {
        // Ends only the load-more state; the new records are added after the existing ones.
        stopLoadingMore();
        this.adapter.appendItems(news);
    }


    @Override
    public void appendHealthStates(Map<String, HealthStateBean> healthStatesMap) {
        // Merges the new page's states into the adapter's existing map instead of replacing it.
        this.adapter.addHealthStates(healthStatesMap);
    }

    @Subscribe
    public void onEvent(OnUpdateChatStatus onUpdateChatStatus) {
        // Only the "ecg" chat type, the same one counted in refreshMessageBadge, changes the dot.
        if (TextUtils.equals(onUpdateChatStatus.type, "ecg")) {
            refreshMessageBadge();
        }
    }

    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        // The check and the dot update both run on the UI thread.
        this.mContext.runOnUiThread(() -> {
            if (checker.isEcg()) {
                refreshMessageBadge();
            }
        });
    }
}
