/*
 * Paged ECG consultation list on a RecyclerView, fed by ChatListPresenter through the ChatListView
 * callbacks. The first page (offset 0, 10 items) loads on start, on pull-to-refresh and on any ECG
 * ChatTypeChecker event from EventBus; load-more fetches the next 10 and appends them. The offset
 * field is the shared paging cursor: requestPage resets it, loadMore advances it, and a failed
 * load-more rolls it back. Tapping a row opens EcgChattingActivity with that row's model.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.TitleBarFragment;
import com.prilerix.edtpatient.section.chat.activity.EcgChattingActivity;
import com.prilerix.edtpatient.section.chat.adapter.RecordEcgAdapter;
import com.prilerix.edtpatient.section.chat.history.ChatListPresenter;
import com.prilerix.edtpatient.section.chat.history.ChatListView;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;


public class ConsultEcgFragment extends TitleBarFragment implements ChatListView {

    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;

    private RecordEcgAdapter ecgAdapter;
    private ChatListPresenter presenter;
    /**
     * Start index of the last requested page; stays a non-negative multiple of 10 because every
     * change is a step of 10 or a reset to 0.
     */
    private int offset;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult_ecg;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ChatListPresenter(mContext);
        presenter.attachView(this);

        // force is true only for this first load; refresh and events pass false.
        requestPage(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSrlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestPage(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // ecgAdapter is created in initView, so this setup relies on initView having run first.
        ecgAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PatientsConsultChatModel chatModel = ecgAdapter.getItems().get(position);
                // Rows with no model, or with neither a doctor nor a team, are ignored.
                if (chatModel == null || (chatModel.getDoctor() == null && chatModel.getTeam() == null)) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("trans", chatModel);
                intent.setClass(mContext, EcgChattingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroyView, so onEvent fires only while the view
        // exists.
        EventBus.getDefault().register(this);

        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        ecgAdapter = new RecordEcgAdapter(mContext);
        mRvList.setAdapter(ecgAdapter);
        DividerItemDecoration decor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decor.setDrawable(mContext.getResources().getDrawable(R.drawable.shape_solid_line_gray));
        mRvList.addItemDecoration(decor);
    }

    private void requestPage(boolean force) {
        // Reloading from the start puts the cursor back at 0, so later loadMore calls count from
        // the first page; the page size 10 must match loadMore's step.
        offset = 0;
        presenter.loadChatPage(mUser.getBean().getHuid(), null, null, 10, offset, force);
    }

    private void loadMore() {
        // Advances before requesting: after the first page, offset 0 becomes 10 and items 10 to 19
        // are asked for; showCacheError undoes this step if the request fails.
        offset += 10;
        presenter.loadChatPageDefault(mUser.getBean().getHuid(), null, null, 10, offset);
    }

    private void finishLoadMore() {
        // Posted through runOnUiThread so the layout is touched on the main thread, whatever
        // thread the presenter calls back on.
        if (mSrlRefresh != null && mContext != null)
            mContext.runOnUiThread(() -> mSrlRefresh.finishLoadMore());
    }

    private void finishRefresh() {
        if (mSrlRefresh != null && mContext != null)
            mContext.runOnUiThread(() -> mSrlRefresh.finishRefresh());
    }

    @Override
    public void showChatPage(List<PatientsConsultChatModel> items) {
        finishRefresh();
        ecgAdapter.setItems(items);
    }

    @Override
    public void showPageError(String error) {
        finishRefresh();
    }

    @Override
    public void showCachedChats(List<PatientsConsultChatModel> items) {
        finishLoadMore();
        ecgAdapter.appendItems(items);
    }

    @Override
    public void showCacheError(String error) {
        // Rolls the cursor back one page, floored at 0, so the next loadMore retries the same
        // page: 20 falls to 10, and the retry asks for 20 again.
        offset = Math.max(0, offset - 10);
        finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        // Moves to the UI thread first; only ECG events reload, and they reload from the first
        // page.
        mContext.runOnUiThread(() -> {
            if (checker.isEcg()) {
                requestPage(false);
            }
        });
    }
}
