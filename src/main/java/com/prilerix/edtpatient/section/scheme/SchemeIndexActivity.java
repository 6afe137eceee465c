/*
 * Lists the user's guard plans and opens the detail screen for a tapped plan. initView registers
 * with EventBus and sets up the RecyclerView and adapter. initData creates the presenter and
 * triggers the first load by huid. The presenter answers through showPlans, showEmpty or
 * showError, and each of them ends any pull-to-refresh in progress. Pulling to refresh and
 * receiving OnRefreshGuardPlan both run loadPlans again. The EventBus registration is removed in
 * onDestroyRecycleResource.
 */
package com.prilerix.edtpatient.section.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.scheme.adapter.SchemeIndexAdapter;
import com.prilerix.edtpatient.section.scheme.presenter.SchemeListPresenter;
import com.prilerix.edtpatient.section.scheme.presenter.SchemeListView;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 守护方案列表
 */
public class SchemeIndexActivity extends EhBase2Activity implements SchemeListView {


    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.rcv_list)
    RecyclerView mRcvList;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;

    private SchemeListPresenter presenter;
    /**
     * Created in initView and used by initListener, so initView must run first or
     * setOnItemClickListener hits null.
     */
    private SchemeIndexAdapter adapter;

    public static void start(Context mContext) {
        Intent starter = new Intent(mContext, SchemeIndexActivity.class);
        mContext.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scheme_index;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new SchemeListPresenter(mContext);
        presenter.attachView(this);
        loadPlans();
    }

    private void refreshFinish() {
        if (mSrlRefresh != null) {
            // Posted to the UI thread so finishRefresh runs on the main thread, whatever thread
            // the presenter calls back on. The null check skips this when the view was never bound
            // or has already been cleared.
            mContext.runOnUiThread(() -> mSrlRefresh.finishRefresh());
        }
    }

    private void loadPlans() {
        presenter.loadPlans(mUser.getBean().getHuid());
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPlans();
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the adapter's current items, and the id is turned into a
                // string for the detail screen's "id" extra.
                SchemeDetailActivity.start(mContext, adapter.getItems().get(position).getId() + "");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mRcvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SchemeIndexAdapter(mContext);
        mRcvList.setAdapter(adapter);
    }

    @Override
    public void showError(String errorMessage) {
        // An error stops the refresh spinner but keeps whatever items are already shown.
        refreshFinish();
    }

    @Override
    public void showEmpty() {
        refreshFinish();
        // An empty list replaces earlier items, so a reload that returns nothing clears the list.
        adapter.setItems(new ArrayList<>());
    }

    @Override
    public void showPlans(List<GuardPlanBean> planBeans) {
        refreshFinish();
        adapter.setItems(planBeans);
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fired after a plan is selected on the detail screen, so this list reloads and shows the new
     * selection.
     */
    @Subscribe
    public void onEvent(OnRefreshGuardPlan refresh) {
        loadPlans();
    }
}
