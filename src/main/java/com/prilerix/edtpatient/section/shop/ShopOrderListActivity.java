/*
 * Shows the shop orders in three tabs, one per status filter, with each page being an
 * OrderListFragment. onCreate binds the views, styles the tab indicator and wires the back button.
 * It then builds the filter list, hands it to a ShopOrderTabAdapter on the ViewPager, and links
 * the TabLayout to that pager. The same orderStatuses list feeds both the pager pages and the tab
 * titles.
 */
package com.prilerix.edtpatient.section.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.shop.adapter.ShopOrderTabAdapter;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.ArrayList;

public class ShopOrderListActivity extends EhcapBaseActivity {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tl_title)
    TabLayout mTlTitle;
    @InjectView(com.prilerix.edtpatient.R.id.vp_fragment)
    ViewPager mVpFragment;

    private ShopOrderTabAdapter pagerAdapter;
    private ArrayList<CardFilter> orderStatuses;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prilerix.edtpatient.R.layout.activity_shop_order_list);
        ButterKnife.inject(this);
        initView();
        initListener();
        initData();
    }

    private void setupPager() {
        pagerAdapter = new ShopOrderTabAdapter(getSupportFragmentManager());
        mVpFragment.setAdapter(pagerAdapter);
        pagerAdapter.setItems(orderStatuses);
        setupTabs();
    }

    /**
     * Builds the filters in display order. Only the title field of each filter is set here, so the
     * titles are all that tells the three filters apart.
     */
    private void loadStatuses() {
        orderStatuses = new ArrayList<>();
        CardFilter nullFilter;
        CardFilter finishedFilter;
        CardFilter dealFilter = new CardFilter();
        dealFilter.title = "待付款";
        nullFilter = new CardFilter();
        orderStatuses.add(dealFilter);
        nullFilter.title = "待收货";
        orderStatuses.add(nullFilter);
        finishedFilter = new CardFilter();
        finishedFilter.title = "已完成";
        orderStatuses.add(finishedFilter);
    }

    /**
     * Fixed mode shows all tabs at once without scrolling. Linking with the pager at the end makes
     * tab selection and page swipes follow each other.
     */
    private void setupTabs() {
        mTlTitle.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < orderStatuses.size(); i++) {
            mTlTitle.addTab(mTlTitle.newTab().setText(orderStatuses.get(i).title));
        }
        mTlTitle.setupWithViewPager(mVpFragment);
    }

    /**
     * loadStatuses has to run first because setupPager and setupTabs both read orderStatuses.
     */
    private void initData() {
        loadStatuses();
        setupPager();
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        TabLayoutHelper.setIndicator(this, mTlTitle, 5, 5);
    }


}
