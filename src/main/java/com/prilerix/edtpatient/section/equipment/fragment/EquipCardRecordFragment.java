/*
 * Shows a card's usage records. initView takes the coupon from the host RecordCardActivity, and
 * initData fills in the total and remaining counts, creates the presenter and requests the first
 * page. The presenter then answers through the CardRecordView callbacks. Records are requested in
 * pages of 20, addressed by offset: pull-to-refresh resets offset to 0 and load-more advances it
 * by 20. Each callback stops the matching refresh or load-more animation. initData depends on
 * initView having run first, because couponsBean and huid are set there.
 */
package com.prilerix.edtpatient.section.equipment.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.mvp.card.record.CardRecordPresenter;
import com.prilerix.edtpatient.mvp.card.record.CardRecordView;
import com.prilerix.edtpatient.section.equipment.activity.RecordCardActivity;
import com.prilerix.edtpatient.section.equipment.adapter.EquipCardRecordAdapter;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.view.decoration.RecycleViewDivider;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class EquipCardRecordFragment extends BaseEventBusFragment implements CardRecordView {
    @InjectView(R.id.tv_record_title)
    TextView mTvRecordTitle;
    @InjectView(R.id.tv_left)
    TextView mTvLeft;
    @InjectView(R.id.tv_right)
    TextView mTvRight;
    @InjectView(R.id.tv_sum)
    TextView mTvSum;
    @InjectView(R.id.tv_remain)
    TextView mTvRemain;
    @InjectView(R.id.rl_record)
    RecyclerView mRlRecord;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    public String huid;
    /**
     * Start index of the page last requested; it stays a multiple of 20 because it is only reset
     * to 0 or moved by steps of 20.
     */
    public int offset;
    private CardRecordPresenter presenter;
    private CouponsBean couponsBean;
    private String recordType;
    public EquipCardRecordAdapter adapter;

    public EquipCardRecordFragment() {
    }

    /**
     * The call is posted to the UI thread so this callback can be reached from any thread. The
     * null check skips it when the injected layout is not bound.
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_equip_record;
    }

    public void initRecordTitle() {
        mTvRecordTitle.setText("使用记录");
        mTvLeft.setText("总数");
        mTvRight.setText("剩余");
        // When the host has no coupon, huid stays null and is passed to the presenter as it is.
        if (couponsBean != null) {
            huid = couponsBean.getHuid();
        }
    }

    @Override
    public void onNoMoreData() {
        // Only the load-more animation ends here; nothing is added to the adapter.
        finishLoadMore();
    }

    @Override
    public void initData() {
        super.initData();
        // Appending "" turns the values into strings for setText.
        mTvSum.setText(couponsBean.getQuota() + "");
        mTvRemain.setText(couponsBean.getTimes() + "");
        presenter = new CardRecordPresenter(mContext);
        presenter.attachView(this);
        refreshRecords();
    }

    private void refreshRecords() {
        // Resetting offset makes a pull-to-refresh start again from the first page of 20.
        offset = 0;
        presenter.loadRecords(recordType, huid, 20, offset);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshRecords();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Offset moves before the request, so from offset 20 this asks for records
                // starting at 40.
                offset += 20;
                presenter.loadMoreRecords(recordType, huid, 20, offset);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        couponsBean = ((RecordCardActivity) mContext).coupon;
        initRecordTitle();
        mRlRecord.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new EquipCardRecordAdapter(mContext);
        mRlRecord.setAdapter(adapter);
        mRlRecord.addItemDecoration(new RecycleViewDivider(mContext, 1));
    }

    @Override
    public void onRecordsLoaded(List<OrderBean> list) {
        finishRefresh();
        // setData replaces the list, while onMoreRecordsLoaded appends with addData.
        adapter.setData(list);
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    public void onMoreRecordsLoaded(List<OrderBean> list) {
        finishLoadMore();
        adapter.addData(list);
    }

    @Override
    public void onLoadMoreFailed(String error) {
        // Undoes the step made in onLoadMore so a retry asks for the same page. For example,
        // offset 20 moves to 40, the request fails, offset falls back to 20, and the next
        // load-more asks for 40 again.
        offset -= 20;
        finishLoadMore();
    }

    @Override
    public void onLoadFailed(String error) {
        finishRefresh();
    }

    @Override
    public void onNoData() {
        finishRefresh();
        mTvNoData.setVisibility(View.VISIBLE);
    }
}
