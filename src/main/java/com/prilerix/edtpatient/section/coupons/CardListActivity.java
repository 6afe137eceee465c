/*
 * Hosts the coupon list screen, made of a title bar with a back action, a tab bar, a ViewPager
 * whose pages CardPagerAdapter builds from CardFilter entries, and a redeem button that opens
 * RedeemActivity. The pages post ServiceItem events, which this activity turns into counts on the
 * matching tab. It listens on EventBus from onCreate until onDestroy.
 */
package com.prilerix.edtpatient.section.coupons;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.entity.ServiceItem;
import com.prilerix.edtpatient.section.coupons.adapter.CardPagerAdapter;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.shop.RedeemActivity;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的卡券列表
 */
public class CardListActivity extends EhcapBaseActivity implements CommonTitleView.OnBackClickListener, View.OnClickListener {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.tl_title)
    TabLayout mTlTitle;
    @InjectView(R.id.vp_fragment)
    ViewPager mVpFragment;
    @InjectView(R.id.btn_redeem)
    Button mBtnRedeem;

    private CardPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ServiceItem serviceItem) {
        // A count of zero leaves the tabs unchanged. Otherwise, a tab whose text equals the label
        // gets the count appended, so "使用中" with code 3 becomes "使用中(3)". After that the text no
        // longer equals the bare label, so a later event for the same label does not match that
        // tab.
        if (serviceItem.code == 0) {
            return;
        }
        int size = mTlTitle.getTabCount();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTlTitle.getTabAt(i);
            if (TextUtils.equals(tab.getText(), serviceItem.label)) {
                tab.setText(tab.getText() + "(" + serviceItem.code + ")");
            }
        }
    }

    private void initView() {
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        mVpFragment.setAdapter(pagerAdapter);
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
        mBtnRedeem.setOnClickListener(this);
    }

    private void initData() {
        TabLayoutHelper.initTabLayout(this, mTlTitle, 5, 5);
        // ViewPager keeps up to two pages on each side of the current one alive.
        mVpFragment.setOffscreenPageLimit(2);
        List<CardFilter> tabs = buildTabs();
        pagerAdapter.setCards(tabs);
        setupTabs(tabs);
    }

    /**
     * Builds one tab only: the "使用中" filter with status "valid" and its other query fields left
     * unset.
     */
    private List<CardFilter> buildTabs() {
        List<CardFilter> tabs = new ArrayList<>();

        CardFilter validCard = new CardFilter();
        validCard.title = "使用中";
        validCard.status = "valid";

        tabs.add(validCard);
        return tabs;
    }

    private void setupTabs(List<CardFilter> tabs) {
        mTlTitle.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.size(); i++) {
            mTlTitle.addTab(mTlTitle.newTab().setText(tabs.get(i).title));
        }
        // setupWithViewPager rebuilds the tabs from the pager adapter's page titles, so the tab
        // text that is finally shown comes from CardPagerAdapter.
        mTlTitle.setupWithViewPager(mVpFragment);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The redeem button is the only view whose clicks this listener handles.
            case R.id.btn_redeem:
                RedeemActivity.start(mContext);
                break;
        }
    }
}
