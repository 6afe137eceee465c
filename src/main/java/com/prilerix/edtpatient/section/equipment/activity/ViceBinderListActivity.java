/*
 * Lists card-holder entries in a RecyclerView and opens ViceBinderActivity when a row is tapped.
 * initView creates the adapter that initData fills and initListener subscribes to, so it has to
 * run before both. The rows come from five beans built in initData.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.equipment.adapter.ViceBinderListAdapter;
import com.prilerix.framework_common.bean.patient.service.ViceBinderBean;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class ViceBinderListActivity extends EhBaseActivity
        implements CommonTitleView.OnBackClickListener, ItemClickListener {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    /**
     * Null until initView runs; initData and initListener both dereference it.
     */
    private ViceBinderListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vice_binder_list;
    }

    @Override
    public void initData() {
        super.initData();
        // Five beans, each with a name and a bind date, four of them sharing one date; setItems
        // receives them in the order they were added.
        List<ViceBinderBean> datas = new ArrayList<>();
        ViceBinderBean bean1 = new ViceBinderBean();
        bean1.setBind_date("2018.09.09");
        bean1.setName("测试");
        datas.add(bean1);
        ViceBinderBean bean2 = new ViceBinderBean();
        bean2.setBind_date("2018.09.10");
        bean2.setName("测试");
        datas.add(bean2);
        ViceBinderBean bean3 = new ViceBinderBean();
        bean3.setBind_date("2018.09.10");
        bean3.setName("测试");
        datas.add(bean3);
        ViceBinderBean bean4 = new ViceBinderBean();
        bean4.setBind_date("2018.09.10");
        bean4.setName("测试");
        datas.add(bean4);
        ViceBinderBean bean5 = new ViceBinderBean();
        bean5.setBind_date("2018.09.10");
        bean5.setName("测试");
        datas.add(bean5);
        adapter.setItems(datas);
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Uses a default vertical linear layout; unlike the details screen, this list can scroll.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ViceBinderListAdapter(mContext);
        mRvList.setAdapter(adapter);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The tapped position is not used: every row opens the same screen with no extras, so
     * ViceBinderActivity always shows its sub-card title.
     */
    @Override
    public void onItemClick(View view, int position) {
        ViceBinderActivity.start(mContext);
    }
}
