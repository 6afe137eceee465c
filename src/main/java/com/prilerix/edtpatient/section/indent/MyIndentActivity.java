/*
 * Shows the user's orders in a pull-to-refresh list, loaded ten at a time by offset.
 * OrderListPresenter does the loading and calls back the show* methods. Those methods end the
 * refresh or load-more animation and update MyIndentAdapter. A refresh resets the offset to 0 and
 * replaces the list. A load more advances the offset before the request and appends the page, and
 * a failed load more rolls the offset back.
 */
package com.prilerix.edtpatient.section.indent;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.indent.mvp.OrderListPresenter;
import com.prilerix.edtpatient.section.indent.mvp.OrderListView;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的订单
 */

public class MyIndentActivity extends EhBase2Activity implements OrderListView {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.lv_my_indent)
    ListView mLvMyIndent;
    @InjectView(com.prilerix.edtpatient.R.id.mrl_indent)
    // 刷新控件
            SmartRefreshLayout mMrlIndent;
    @InjectView(com.prilerix.edtpatient.R.id.tv_indent_noindent)
    TextView mTvIndentNoindent;
    private MyIndentAdapter adapter;
    private OrderListPresenter presenter;
    /**
     * Start index of the last page requested; it moves in steps of 10, the page size passed to the
     * presenter.
     */
    private int offset = 0;

    @Override
    public void showLoadMoreData(List<OrderBean> indents) {
        // Each callback ends the matching spinner first, so the layout stops loading whatever the
        // result.
        mMrlIndent.finishLoadMore();
        adapter.appendIndents(indents);
    }

    @Override
    public void showRefreshEmpty() {
        mMrlIndent.finishRefresh();
        // A new mutable list, because appendIndents later adds into whatever list the adapter
        // holds.
        adapter.replaceIndents(new ArrayList<OrderBean>());
        mTvIndentNoindent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreEmpty() {
        mMrlIndent.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_my_indent;
    }

    @Override
    public void initData() {
        presenter = new OrderListPresenter(mContext, mApiService);
        presenter.attachView(this);
        // First page: 10 items from offset 0.
        presenter.refresh(10, offset);
    }

    @Override
    public void initListener() {
        mMrlIndent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                presenter.refresh(10, offset);
            }
        });
        mMrlIndent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The offset is advanced before the call, so going from 10 to 20 requests items 20
                // to 29.
                offset += 10;
                presenter.loadMore(10, offset);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "我的订单");
        adapter = new MyIndentAdapter(this);
        mLvMyIndent.setAdapter(adapter);
    }

    @Override
    public void showLoadMoreError(String msg) {
        mMrlIndent.finishLoadMore();
        // Undoes the advance made in onLoadMore, for example 20 back to 10, so the next pull asks
        // for the same page again.
        offset -= 10;
        if (!TextUtils.isEmpty(msg)) {
            showToastMessage(msg);
        }
    }

    @Override
    public void showRefreshData(List<OrderBean> indents) {
        mMrlIndent.finishRefresh();
        // The presenter's list becomes the adapter's own list, so it must accept the addAll done
        // in appendIndents.
        adapter.replaceIndents(indents);
        mTvIndentNoindent.setVisibility(View.GONE);

    }

    @Override
    public void showRefreshError(String msg) {
        // On error the current list and the empty-state text are left as they were.
        mMrlIndent.finishRefresh();
        if (!TextUtils.isEmpty(msg)) {
            showToastMessage(msg);
        }
    }
}
