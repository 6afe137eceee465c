package com.prilerix.edtpatient.section.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.prilerix.edtpatient.family.request.FamilyListPresenter;
import com.prilerix.edtpatient.family.request.FamilyListView;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.family.adapter.FamilyIndexAdapter;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.bean.post.OnRefreshCare;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 获得所有关联记录（历史）
 *
 */
public class FamilyHistoryActivity extends EhBaseActivity implements FamilyListView{

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(com.prilerix.edtpatient.R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    private FamilyIndexAdapter adapter;
    private FamilyListPresenter presenter;

    /**
     * Posted to the UI thread so presenter callbacks can call it from any thread. The null check
     * covers callbacks that arrive after the views are reset.
     */
    private void finishRefresh() {
        if (mSrlRefresh != null) {
            runOnUiThread(() -> mSrlRefresh.finishRefresh());
        }
    }

    private void loadData() {
        // Passes null where FamilyIndexActivity passes "SUCCESS".
        presenter.loadFamilyList(null);
    }

    @Override
    public void showError(String message) {
        // An error only ends the refresh, and the list keeps its current items.
        finishRefresh();
    }

    @Override
    public void showFamilyList(List<FamilyItemBean> items) {
        finishRefresh();
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        finishRefresh();
        // An empty result clears the list with an empty list rather than null.
        adapter.setItems(new ArrayList<>());
    }

    @Override
    public void initData() {
        super.initData();
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FamilyIndexAdapter(mContext);
        mRvList.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        // The drawable has only a size, so the divider is a 1dp by 1dp spacer between rows.
        drawable.setSize(DensityUtils.dp2px(mContext, 1.0F), DensityUtils.dp2px(mContext, 1.0F));
        itemDecoration.setDrawable(drawable);
        mRvList.addItemDecoration(itemDecoration);

        presenter = new FamilyListPresenter(mContext);
        // The presenter must be attached before the first load. The refresh listener and onEvent
        // also use it.
        presenter.attachView(this);
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                FamilyHistoryActivity.this.onBackPressed();
            }
        });
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the EventBus call in onDestroyRecycleResource.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every OnRefreshCare event reloads the whole list.
     */
    @Subscribe
    public void onEvent(OnRefreshCare event) {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_family_history;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyHistoryActivity.class);
        context.startActivity(intent);
    }
}
