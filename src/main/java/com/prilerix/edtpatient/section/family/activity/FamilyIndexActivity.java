package com.prilerix.edtpatient.section.family.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.family.request.FamilyMemberPresenter;
import com.prilerix.edtpatient.family.request.FamilyMemberView;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.family.adapter.FamilyIndexAdapter;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.bean.post.OnRefreshCare;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_common.view.ContextMenuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 亲情号首页（展示一级关联人列表）
 *
 */
public class FamilyIndexActivity extends EhBase2Activity implements CommonTitleView.OnRightClickListener, CommonTitleView.OnBackClickListener, View.OnClickListener, FamilyMemberView {

    /**
     * This id comes from the easeui R class, while the other views use the app's R.
     */
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.rv_list)
    ContextMenuRecyclerView mRvList;
    @InjectView(R.id.btn_associate)
    Button mBtnAssociate;
    @InjectView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    private FamilyIndexAdapter adapter;
    private FamilyMemberPresenter presenter;
    List<FamilyItemBean> items;
    @InjectView(R.id.iv_test)
    ImageView mIvTest;

    /**
     * 询问用户是否确定删除
     * @param id id为响应的一级关联人id
     */
    private void confirmUnbind(String id) {
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("是否确认删除此关联？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal starts only after confirmation. onMemberRemoved then reloads the
                        // list, and showRemoveError ignores failures.
                        presenter.removeFamilyMember(id);

                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Posted to the UI thread so presenter callbacks can call it from any thread. The null check
     * covers calls after the views are reset.
     */
    private void finishRefresh() {
        if (mSrlRefresh != null) {
            runOnUiThread(() -> mSrlRefresh.finishRefresh());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        // Passes "SUCCESS" where FamilyHistoryActivity passes null.
        presenter.loadFamilyList("SUCCESS");
    }

    @Override
    public void showError(String message) {
        finishRefresh();
    }

    @Override
    public void showFamilyList(List<FamilyItemBean> items) {
        finishRefresh();
        // Kept for the context menu, which indexes it by adapter position. It must hold the same
        // list the adapter shows.
        this.items = items;
        mLlNoData.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        finishRefresh();
        // Clears the adapter with null and shows the no-data layout instead of the list.
        adapter.setItems(null);
        mLlNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRemoveError(String error) {
        //删除失败时不做处理
    }

    @Override
    public void onMemberRemoved() {
        //删除成功后重新加载页面
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_index;
    }

    @Override
    public void initData() {
        super.initData();
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FamilyIndexAdapter(mContext, 1);
        mRvList.setAdapter(adapter);

        //设计上的item间divider，非常规 div
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        // The drawable has only a size, so the divider is a 15dp spacer between rows.
        drawable.setSize(DensityUtils.dp2px(mContext, 15.0F), DensityUtils.dp2px(mContext, 15.0F));
        itemDecoration.setDrawable(drawable);
        mRvList.addItemDecoration(itemDecoration);


        //由presenter加载列表及处理删除
        presenter = new FamilyMemberPresenter(mContext);
        presenter.attachView(this);
        loadData();

        //条目点击暂不处理，删除通过长按的上下文菜单实现
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mCtvTitle.setOnRightClickListener(this);
        mBtnAssociate.setOnClickListener(this);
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
        setTitleBarDark(mCtvTitle, "亲情号");
        EventBus.getDefault().register(this);

        //长按删除
        registerForContextMenu(mRvList);
    }

    //右上角进入列表，底部进入新增关联人页面
    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the associate button is handled. It opens the QR share screen.
        switch (v.getId()) {
            case R.id.btn_associate:
                FamilyQrShareActivity.launch(mContext);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //获得点中的item
        ContextMenuRecyclerView.RecyclerViewContextMenuInfo info = (ContextMenuRecyclerView.RecyclerViewContextMenuInfo)
                item.getMenuInfo();
        // The position comes from ContextMenuRecyclerView's menu info. selected stays null until
        // the first non-empty load, and delete then does nothing.
        int pos = info.position;
        FamilyItemBean selected = null;
        if (items != null) {
            selected = items.get(pos);
        }

        switch (item.getItemId()) {
            case R.id.action_delete:
                if (selected != null) {
                    // Concatenation turns the id into a String for the presenter.
                    confirmUnbind(selected.getId() + "");
                }
                break;
        }

        // The super result is returned even when delete was handled here.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_family_index_item, menu);
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnRefreshCare event) {
        loadData();
    }

    @Override
    public void onRightClick(View v) {
        // The right title button opens the full association history.
        FamilyHistoryActivity.start(mContext);
    }
}
