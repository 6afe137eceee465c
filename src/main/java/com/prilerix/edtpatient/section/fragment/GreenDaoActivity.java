/*
 * Shows a screen with three entry tiles and a paged, pull-to-refresh list of visit orders. The
 * list is filled through VisitListPresenter, which calls back into the VisitListView methods here.
 * The offset field is shared between the refresh and load-more paths. A full reload (offset back
 * to 0) is triggered by pull-to-refresh, by returning from any started activity, and by several
 * EventBus events. The EventBus subscription lasts from onCreate to onDestroy.
 */
package com.prilerix.edtpatient.section.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.greendao.HistoryOrderAdapter;
import com.prilerix.edtpatient.section.greendao.OrderActivity;
import com.prilerix.edtpatient.section.greendao.OrderDetailActivity;
import com.prilerix.edtpatient.section.greendao.mvp.VisitListPresenter;
import com.prilerix.edtpatient.section.greendao.mvp.VisitListView;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.post.OnRefresnGreenOrderStatus;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.OnPayFinishEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Activity that implements the presenter's view callbacks; the views below are bound by
 * ButterKnife.inject in onCreate, so they are null until then.
 */
public class GreenDaoActivity extends EhcapBaseActivity implements VisitListView {

    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_greendao_history_order)
    TextView mTvGreendaoHistoryOrder;
    @InjectView(R.id.lv_greendao_historyorder)
    ListView mLvGreendaoHistoryorder;
    @InjectView(R.id.line)
    View mLine;
    @InjectView(R.id.ll_tips)
    LinearLayout mLlTips;
    @InjectView(R.id.ll_greendao_outpatient)
    LinearLayout mLlGreendaoOutpatient;
    @InjectView(R.id.ll_greendao_hospital)
    LinearLayout mLlGreendaoHospital;
    @InjectView(R.id.ll_greendao_surgery)
    LinearLayout mLlGreendaoSurgery;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;

    /**
     * Created in initData; backs the history ListView.
     */
    private HistoryOrderAdapter adapter;

    private VisitListPresenter presenter;

    // 默认为 10
    private int pageSize = 10;

    /**
     * Holds the list last passed to appendVisits; item clicks index into it, and chat events
     * update its entries' unread counts.
     */
    private List<VisitModel> visitList;
    /**
     * Start position of the next page request; it is reset to 0 by reloadData and advanced by
     * pageSize on each load-more.
     */
    private int offset;

    /**
     * Requests the first page again, for example with pageSize 10 it calls loadMoreVisits(10, 0).
     */
    private void reloadData() {
        offset = 0;
        presenter.loadMoreVisits(pageSize, offset);
    }

    /**
     * Must run after ButterKnife.inject, since it uses the bound ListView; it attaches the
     * presenter to this view before the first request so callbacks have a target.
     */
    private void initData() {
        adapter = new HistoryOrderAdapter();

        mLvGreendaoHistoryorder.setAdapter(adapter);

        presenter = new VisitListPresenter(mContext, mApiService);
        presenter.attachView(this);

        reloadData();
    }

    /**
     * Opens OrderActivity with a "type" extra chosen by which tile was clicked; the same class
     * serves all three tiles.
     */
    class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(GreenDaoActivity.this, OrderActivity.class);
            // Has no default branch, so a view with any other id would start OrderActivity without
            // a "type" extra.
            switch (view.getId()) {
                //门诊预约
                case R.id.ll_greendao_outpatient:
                    intent.putExtra("type", "GREEN_OUT");
                    break;
                case R.id.ll_greendao_hospital:
                    intent.putExtra("type", "GREEN_IN");
                    break;
                case R.id.ll_greendao_surgery:
                    intent.putExtra("type", "GREEN_SURGERY");
                    break;
            }
            // Started for a result so that onActivityResult can reload the list when the user
            // comes back.
            startActivityForResult(intent, 1);
        }
    }

    private void initListener() {
        //门诊预约
        mLlGreendaoOutpatient.setOnClickListener(new TypeClickListener());
        mLlGreendaoHospital.setOnClickListener(new TypeClickListener());
        mLlGreendaoSurgery.setOnClickListener(new TypeClickListener());

        //查看历史就诊订单和进行中的就诊订单
        mLvGreendaoHistoryorder.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position i is taken directly from visitList, so the adapter's rows are expected to
            // match that list's order.
            VisitModel visitModel = visitList.get(i);
            Intent orderDetailIntent = new Intent(GreenDaoActivity.this, OrderDetailActivity.class);
            orderDetailIntent.putExtra("huid", visitModel.getHuid());
            startActivity(orderDetailIntent);
        });

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });

        // Each load-more moves the offset one page forward: with pageSize 10, successive calls
        // request offsets 10, 20, 30, and so on.
        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                offset += pageSize;
                presenter.refreshVisits(pageSize, offset);
            }
        });
    }

    /**
     * Stops the load-more spinner and marks that no further pages exist.
     */
    @Override
    public void showEmptyVisits() {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A load failure also ends load-more in the no-more-data state, and then shows the message.
     */
    @Override
    public void showLoadError(String msg) {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishLoadMoreWithNoMoreData();
        }
        showToastMessage(msg);
    }

    /**
     * A failure during refresh ends the refresh spinner and shows the message.
     */
    @Override
    public void showError(String msg) {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishRefresh();
        }
        showToastMessage(msg);
    }

    /**
     * Replaces the whole list rather than appending to it: it stores the reference, shows the
     * history header and separator line, and hides the empty-state tips.
     */
    @Override
    public void appendVisits(List<VisitModel> visits) {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishRefresh();
        }

        visitList = visits;
        mLine.setVisibility(View.VISIBLE);
        mTvGreendaoHistoryOrder.setVisibility(View.VISIBLE);
        mLlTips.setVisibility(View.GONE);
        adapter.setData(visitList);
    }

    /**
     * Reloads on every return, whatever the request code or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadData();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_dao);
        ButterKnife.inject(this);

        // Registered here and unregistered in onDestroy, which keeps the @Subscribe handlers
        // active only for this activity's lifetime.
        EventBus.getDefault().register(this);

        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("绿色通道");

        initData();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        reloadData();
    }

    /**
     * A finished payment reloads the list from offset 0.
     */
    @Subscribe
    public void onEvent(OnPayFinishEvent event) {
        reloadData();
    }

    @Subscribe
    public void onEvent(OnRefresnGreenOrderStatus event) {
        reloadData();
    }

    /**
     * A chat notification with an empty label reloads everything. Otherwise, every visit whose
     * huid equals the label gets an unread count of 1, and the adapter is given the same list
     * again so the rows redraw.
     */
    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        mContext.runOnUiThread(() -> {
            if (TextUtils.isEmpty(checker.label)) {
                reloadData();
            } else {
                // When no list has loaded yet, a labelled event is ignored.
                if (visitList != null && !visitList.isEmpty()) {
                    for (VisitModel bean : visitList) {
                        if (TextUtils.equals(bean.getHuid(), checker.label)) {
                            bean.setUnreadMsgCount(1);
                        }
                    }
                    adapter.setData(visitList);
                }
            }
        });
    }

    /**
     * Adds a page to the adapter's current rows, then ends load-more in the no-more-data state.
     */
    @Override
    public void showVisits(List<VisitModel> list) {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishLoadMoreWithNoMoreData();
        }
        adapter.addData(list);
    }

    /**
     * Called for an empty result: it ends the refresh and swaps the history header and line for
     * the tips layout.
     */
    @Override
    public void showNoMoreVisits() {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishRefresh();
        }
        mLine.setVisibility(View.GONE);
        mLlTips.setVisibility(View.VISIBLE);
        mTvGreendaoHistoryOrder.setVisibility(View.GONE);
    }
}
