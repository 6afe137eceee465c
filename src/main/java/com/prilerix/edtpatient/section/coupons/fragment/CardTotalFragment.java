/*
 * Hosts two card tabs, in use and expired, as a TabLayout over a ViewPager of CardFragment pages,
 * plus a redeem button that opens RedeemActivity. initView registers for events and creates the
 * pager adapter, and initData then fills it with the fixed tabs and links the tab bar to the
 * pager. Because initData uses pagerAdapter, initView must run first. Each ServiceItem event whose
 * label matches a tab title and whose code is non-zero adds that code in brackets to the tab's
 * text.
 */
package com.prilerix.edtpatient.section.coupons.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.entity.ServiceItem;
import com.prilerix.edtpatient.section.coupons.adapter.CardPagerAdapter;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.shop.RedeemActivity;
import com.prilerix.framework_common.display.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CardTotalFragment extends BaseEventBusFragment implements View.OnClickListener {

    private CardPagerAdapter pagerAdapter;
    @InjectView(R.id.btn_redeem)
    Button mBtnRedeem;
    @InjectView(R.id.tl_title)
    TabLayout mTlTitle;
    @InjectView(R.id.vp_fragment)
    ViewPager mVpFragment;
    @InjectView(R.id.view_line)
    View mViewLine;


    private List<CardFilter> buildTabs() {
        List<CardFilter> cards = new ArrayList<>();

        CardFilter valid = new CardFilter();
        valid.title = "使用中";
        // status is the filter value each CardFragment receives with its tab; the title is also
        // the text that events match against.
        valid.status = "valid";
        cards.add(valid);

        CardFilter expired = new CardFilter();
        expired.title = "已失效";
        expired.status = "invalid";
        cards.add(expired);
        return cards;
    }

    private void setupTabs(List<CardFilter> cards) {
        mTlTitle.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < cards.size(); i++) {
            mTlTitle.addTab(mTlTitle.newTab().setText(cards.get(i).title));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which is why the
        // adapter gets its cards before this call.
        mTlTitle.setupWithViewPager(mVpFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_total;
    }

    @Override
    public void initData() {
        super.initData();
        TabLayoutHelper.setIndicator(mContext, mTlTitle, 5, 5);
        // A limit of 2 covers both pages, so neither tab's fragment is destroyed when the user
        // switches tabs.
        mVpFragment.setOffscreenPageLimit(2);

        //下面是tab页面的显示的数据
        List<CardFilter> cardsTab = buildTabs();
        // Filling the adapter first lets the tab bar find the page titles when it links to the
        // pager.
        pagerAdapter.setCards(cardsTab);
        setupTabs(cardsTab);
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnRedeem.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        registerEventBus();
        TabLayoutHelper.setIndicator(mContext, mTlTitle, 5, 5);
        pagerAdapter = new CardPagerAdapter(getChildFragmentManager());
        mVpFragment.setAdapter(pagerAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redeem://兑换券按钮
                RedeemActivity.start(mContext);
                break;
            default:

                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceItem event) {
        // A code of zero leaves the tab text unchanged.
        if (event.code == 0) {
            return;
        }

        int count = mTlTitle.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTlTitle.getTabAt(i);
            // Matching uses the full current text, so once "使用中" has become "使用中(3)" a later event
            // with the same label no longer matches it.
            if (TextUtils.equals(tab.getText(), event.label)) {
                tab.setText(tab.getText() + "(" + event.code + ")");
            }
        }
    }

}
