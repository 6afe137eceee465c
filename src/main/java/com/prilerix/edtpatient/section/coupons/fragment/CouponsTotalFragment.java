/*
 * Hosts the coupon tabs as a TabLayout over a ViewPager of CouponsFragment pages. initArgument
 * reads the tab set to build, the order type and a shared CouponViewModel from the arguments.
 * initData then builds the tab filters, passes the view model and tabs to the pager adapter, and
 * links the tab bar to the pager. Each ServiceGroup event whose title matches a tab and whose size
 * is non-zero adds that size in brackets to the tab's text.
 */
package com.prilerix.edtpatient.section.coupons.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.entity.ServiceGroup;
import com.prilerix.edtpatient.section.coupons.adapter.CouponsPagerAdapter;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_model.patient.enums.ReportType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 优惠券的容器页面
 */
public class CouponsTotalFragment extends BaseEventBusFragment{

    private CouponsPagerAdapter pagerAdapter;
    @InjectView(R.id.tl_ecg_reference)
    TabLayout mTlEcgReference;
    @InjectView(R.id.vp_ecg_reference)
    ViewPager mVpEcgReference;

    public ReportType orderType;
    private int from;
    private CouponViewModel payCoupon;

    private void initPager() {
        pagerAdapter = new CouponsPagerAdapter(getChildFragmentManager());
        // Creates the adapter and attaches it to the pager; initData calls this before filling the
        // adapter.
        mVpEcgReference.setAdapter(pagerAdapter);
    }

    /**
     * tabType为1时tab为未使用、已使用和已过期;
     * tabType为2时tab为可用的优惠券和不可用的优惠券
     */
    private ArrayList<CardFilter> buildCouponTabs(int tabType) {
        ArrayList<CardFilter> tabs = new ArrayList<>();
        // A tabType other than 1 or 2 returns an empty list, which gives a pager with no pages and
        // no tabs.
        if (tabType == 1) {
            CardFilter tab1 = new CardFilter();
            tab1.title = "未使用";
            tab1.status = "unused";
            if (orderType != null) {
                tab1.serverKey = orderType.getServerKey();
                // Only the unused tab carries the order price, and the expired tab gets neither
                // server key nor price.
                tab1.price = "" + orderType.getPriceValue();
            }

            CardFilter tab2 = new CardFilter();
            tab2.title = "已使用";
            tab2.status = "used";
            if (orderType != null) {
                tab2.serverKey = orderType.getServerKey();
            }
            tabs.add(tab1);
            tabs.add(tab2);

            CardFilter tab3 = new CardFilter();
            tab3.title = "已过期";
            tab3.status = "expired";
            // The unused tab is the only one marked selected.
            tab1.selected = true;
            tabs.add(tab3);
        } else if (tabType == 2) {
            // 可用优惠券的tag
            CardFilter tab4 = new CardFilter();
            // The leading spaces are part of the title, so a ServiceGroup event must carry them
            // too for onEvent to match this tab.
            tab4.title = "  可用优惠券";
            tab4.status = "usable";

            //不可用优惠券的tag
            CardFilter tab5 = new CardFilter();
            tab5.title = "不可用优惠券";
            tab5.status = "unusable";
            if (orderType != null) {
                tab4.serverKey = orderType.getServerKey();
                tab5.serverKey = orderType.getServerKey();
                tab4.price = "" + orderType.getPriceValue();
                tab5.price = "" + orderType.getPriceValue();
            }
            // 聊天类型额外带上hint
            if (orderType == ReportType.CHAT) {
                tab4.hint = orderType.getHint();
                tab5.hint = orderType.getHint();
            }

            tabs.add(tab4);
            tabs.add(tab5);
        }
        return tabs;
    }

    private void setupTabs(List<CardFilter> cards) {
        mTlEcgReference.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < cards.size(); i++) {
            mTlEcgReference.addTab(mTlEcgReference.newTab().setText(cards.get(i).title));
        }
        mTlEcgReference.setupWithViewPager(mVpEcgReference);
    }

    @Override
    public void initArgument() {
        super.initArgument();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, from stays 0, which builds no tabs, and orderType and payCoupon
            // stay null.
            from = arguments.getInt("from", 0);
            orderType = (ReportType) arguments.getSerializable("order_type");
            payCoupon = (CouponViewModel) arguments.getSerializable("payCoupon");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons_total;
    }

    @Override
    public void initData() {
        super.initData();
        initPager();
        //下面是tab页面的显示的数据
        ArrayList<CardFilter> cardsTab = buildCouponTabs(from);

        if (payCoupon != null && payCoupon.coupon != null){
            // When a coupon is already chosen, its huid is stored as the order type's note.
            orderType.setNote(payCoupon.coupon.getHuid());
        }
        // Set before setCards so every page created from the new tabs receives the same view
        // model.
        pagerAdapter.setPayCoupon(payCoupon);
        pagerAdapter.setCards(cardsTab);
        setupTabs(cardsTab);
    }

    @Override
    public void initView() {
        super.initView();
        registerEventBus();
        TabLayoutHelper.setIndicator(mContext, mTlEcgReference, 5, 5);
    }

    @Subscribe
    public void onEvent(ServiceGroup event) {
        if(event.size == 0) {
            return;
        }

        int count = mTlEcgReference.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTlEcgReference.getTabAt(i);
            // Matching uses the current full text, so a tab that already shows a count no longer
            // matches a later event with the same title.
            if(TextUtils.equals(tab.getText(), event.title)) {
                tab.setText(tab.getText() + "(" + event.size + ")");
            }

        }
    }

}
