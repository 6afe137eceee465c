/*
 * Shows one service right's icon, title and remaining count above a paged list of order records
 * that supports pull-to-refresh and load-more. initIntent reads the right from the intent extra
 * "right", and initView fills the header and sets up the list. initData creates the
 * OrderListPresenter, attaches this activity as its OrderListView and asks for the first page. The
 * presenter answers through showOrders, showMoreOrders, showNoData, showError and showMoreError,
 * and each of these also ends the matching refresh or load-more animation. Pages hold ten records
 * each.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.ui.presenter.OrderListPresenter;
import com.prilerix.edtpatient.ui.presenter.OrderListView;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.equipment.adapter.EquipCardRecordAdapter;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.patient.service.ServiceRightBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_common.view.decoration.DividerItemDecoration2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class EquipGivingActivity extends EhBaseActivity implements OrderListView {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.tv_give_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_remain_times)
    TextView mTvRemainTimes;
    @InjectView(R.id.tv_giving_times)
    TextView mTvGivingTimes;
    @InjectView(R.id.et_giving_num)
    EditText mEtGivingNum;
    @InjectView(R.id.btn_give)
    Button mBtnGive;
    @InjectView(R.id.tv_record_title)
    TextView mTvRecordTitle;
    @InjectView(R.id.rl_record)
    RecyclerView mRlRecord;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;


    /**
     * This is the offset of the last page shown, sent to the presenter. requestFirstPage resets it
     * to 0, the load-more request asks for the page 10 records further, and showMoreOrders
     * advances it there.
     */
    public int pageIndex;

    /**
     * Created in initView. showOrders replaces its items and showMoreOrders appends to them, so it
     * must exist before any presenter result arrives.
     */
    public EquipCardRecordAdapter recordAdapter;
    /**
     * Created and attached in initData. Every page request goes through it.
     */
    private OrderListPresenter presenter;
    /**
     * Null when the intent carries no "right" extra; in that case initView leaves the header views
     * as the layout defines them.
     */
    private ServiceRightBean serviceRight;


    /**
     * Posts the call through runOnUiThread so that the layout is touched on the main thread,
     * whatever thread calls this.
     */
    private void finishLoadMore() {
        mContext.runOnUiThread(() -> {
            if (mSrlRefresh != null) {
                mSrlRefresh.finishLoadMore();
            }
        });
    }

    private void finishRefresh() {
        mContext.runOnUiThread(() -> {
            if (mSrlRefresh != null) {
                mSrlRefresh.finishRefresh();
            }
        });
    }

    /**
     * Both initData and pull-to-refresh start here. The offset goes back to 0 and the presenter is
     * asked for 10 records with two empty string arguments. The reply arrives in showOrders,
     * showNoData or showError.
     */
    private void requestFirstPage() {
        pageIndex = 0;
        presenter.loadOrders("", "", 10, pageIndex);
    }

    /**
     * Ends the refresh and shows the empty label. The adapter keeps whatever items it already had.
     */
    @Override
    public void showNoData() {
        finishRefresh();
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new OrderListPresenter(mContext);
        presenter.attachView(this);
        requestFirstPage();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // A missing extra leaves serviceRight null.
        serviceRight = (ServiceRightBean) getIntent().getSerializableExtra("right");

    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mSrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next block without moving pageIndex, because the offset advances
                // only in showMoreOrders. For example, with pageIndex at 20 this requests offset
                // 30, and a successful reply then sets pageIndex to 30. A failed request leaves
                // pageIndex at 20, so the next pull asks for offset 30 again.
                presenter.loadMoreOrders("", "", 10, pageIndex + 10);
            }
        });
        mBtnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps in quick succession
                if (ClickUtils.isFastClick()) {
                    return;
                }
                presenter.detachView();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        if (serviceRight != null) {
            mIvIcon.setImageResource(serviceRight.getImage());
            mTvTitle.setText(serviceRight.getTitle());
            // The remaining count is formatted into the string resource
            // equipment_card_right_item_remain.
            mTvRemainTimes.setText(String.format(mContext.getResources().getString(R.string.equipment_card_right_item_remain), serviceRight.getRemain()));
        }
        mRlRecord.setLayoutManager(new LinearLayoutManager(mContext));
        recordAdapter = new EquipCardRecordAdapter(mContext);
        mRlRecord.setAdapter(recordAdapter);
        mRlRecord.addItemDecoration(new DividerItemDecoration2(mContext, 1));
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        showToastMessage("赠送成功");
    }

    @Override
    public void showOrders(List<OrderBean> orders) {
        finishRefresh();
        recordAdapter.setItems(orders);
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    public void showMoreOrders(List<OrderBean> orders) {
        finishLoadMore();
        pageIndex += 10;
        recordAdapter.appendItems(orders);
    }

    @Override
    public void showMoreError(String message) {
        finishLoadMore();
    }

    @Override
    public void showError(String message) {
        finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equip_giving;
    }
}
