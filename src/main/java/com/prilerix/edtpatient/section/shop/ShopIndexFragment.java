/*
 * Shows the shop's card list and routes taps by each card's source. initView builds the list and
 * empty-state views, and initData and pull-to-refresh ask the presenter for cards. The presenter
 * answers through showCards, showEmpty or showError, each ending the pull-to-refresh state. A
 * tapped PLATFORM card opens ShopCardDetailActivity, a WX_MINIAPP card asks for confirmation
 * before launching a mini program, and the title's right button opens ShopHistoryActivity.
 */
package com.prilerix.edtpatient.section.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.TitleBarFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.shop.adapter.ShopCardAdapter;
import com.prilerix.edtpatient.section.shop.orders.ShopCardListPresenter;
import com.prilerix.edtpatient.section.shop.orders.ShopCardListView;
import com.prilerix.edtpatient.util.WeChatShareHelper;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 商城首页
 */
public class ShopIndexFragment extends TitleBarFragment implements ShopCardListView, FragmentStateAdapter.CacheableFragment {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.gv_list)
    RecyclerView mGvList;
    @InjectView(com.prilerix.edtpatient.R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(com.prilerix.edtpatient.R.id.tv_no_data)
    TextView mTvNoData;
    @InjectView(com.prilerix.edtpatient.R.id.iv_no_data)
    ImageView mIvNoData;
    @InjectView(com.prilerix.edtpatient.R.id.ll_no_data)
    LinearLayout mLlNoData;

    private ShopCardListPresenter presenter;

    private ShopCardAdapter adapter;

    /**
     * 显示弹窗，询问用户是否跳转到小程序
     */
    private void showMiniAppDialog(String miniUri) {
        // Nothing is launched unless the user presses the positive button; the negative button
        // only dismisses the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否同意跳转到小程序？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeChatShareHelper.launchMiniProgram(mContext, miniUri);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.fragment_shop_index;
    }

    /**
     * Skips the call once reset has nulled the refresh layout.
     */
    private void finishRefresh() {
        if (mSrlRefresh != null) { mSrlRefresh.finishRefresh(); }
    }

    @Override
    public void showEmpty() {
        finishRefresh();
        // Items already in the adapter stay in place; only the empty-state container is shown.
        mLlNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        presenter = new ShopCardListPresenter(mContext,mApiService);
        presenter.attachView(this);
        // Cards are requested only after the presenter is attached, so the results reach this
        // view.
        presenter.loadCards();
    }

    @Override
    public void initListener() {
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                ShopHistoryActivity.start(mContext);
            }
        });
        // adapter is created in initView, so initView must run before this listener is set.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShopCardBean bean = adapter.getItems().get(position);
                // valueOf throws on a source string matching no constant, and on null; such a
                // card, like constants other than PLATFORM and WX_MINIAPP, does nothing on tap.
                ShopCardBean.SOURCE source;
                try {
                    source = ShopCardBean.SOURCE.valueOf(bean.getSource());
                } catch (IllegalArgumentException | NullPointerException e) {
                    return;
                }

                if (source == ShopCardBean.SOURCE.PLATFORM) {
                    ShopCardDetailActivity.start(mContext, bean);
                } else if (source == ShopCardBean.SOURCE.WX_MINIAPP) {
                    // Passes the card's source URI to the dialog, which hands it to
                    // WeChatShareHelper only on confirmation.
                    showMiniAppDialog(bean.getSource_uri());
                }
            }
        });
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the whole list; this screen does no paging.
                presenter.loadCards();
            }
        });
    }

    @Override
    public void initView() {
        setTitleBarDark(mCtvTitle, "在线商城");
        mGvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ShopCardAdapter(mContext);
        mGvList.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(com.prilerix.edtpatient.R.drawable.divider_bg_15));
        mGvList.addItemDecoration(dividerItemDecoration);

        // The empty-state text and image are set once; showEmpty and showCards only toggle the
        // container's visibility.
        mTvNoData.setText("商城开通中，敬请期待");
        mIvNoData.setImageResource(com.prilerix.edtpatient.R.drawable.shop_white);
    }



    @Override
    public void showCards(List<ShopCardBean> cards) {
        finishRefresh();
        adapter.setItems(cards);
        // Hides the empty state that an earlier showEmpty may have shown.
        mLlNoData.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        // Unlike showEmpty and showCards, this posts to the UI thread, so it can be called from a
        // background thread.
        mContext.runOnUiThread(() -> finishRefresh());
    }
}
