/*
 * Hosts the coupon screen as tabs in a ViewPager. The intent's "from" code picks the set of
 * CardFilters, the intent's "order_type" supplies the service key, price and hint each filter
 * queries with, and the pager adapter gets the filters plus the previously chosen coupon.
 * orderType is public because the coupon fragments and their list adapter read and write its note,
 * which holds the huid of the selected coupon. Each fragment posts a ServiceGroup after a
 * non-empty load, and onEvent appends that count to the tab whose text equals the filter title.
 */
package com.prilerix.edtpatient.section.coupons;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.entity.ServiceGroup;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.coupons.adapter.CouponsPagerAdapter;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.enums.ReportType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCouponsActivity extends EhcapBaseActivity {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar toolbarPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView tvEcgPatientDetail;
    @InjectView(R.id.tl_ecg_reference)
    TabLayout tlEcgReference;
    @InjectView(R.id.vp_ecg_reference)
    ViewPager vpEcgReference;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout llPdBt;
    @InjectView(R.id.bt_p_select_save)
    TextView btPSelectSave;
    private CouponsPagerAdapter pagerAdapter;
    private ArrayList<CardFilter> tabItems;
    private CouponViewModel payCoupon;
    /**
     * Assigned inside buildTabItems; it is null when the intent carries no "order_type".
     */
    public ReportType orderType;


    private void initPager() {
        tvEcgPatientDetail.setText("优惠券");
        pagerAdapter = new CouponsPagerAdapter(getSupportFragmentManager());
        vpEcgReference.setAdapter(pagerAdapter);

    }

    private void setupTabs(ArrayList<CardFilter> items) {
        tlEcgReference.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < items.size(); ++i) {
            tlEcgReference.addTab(tlEcgReference.newTab().setText(items.get(i).title));
        }

        // Links the tab strip with the pager, so tapping a tab and swiping the pager move
        // together.
        tlEcgReference.setupWithViewPager(vpEcgReference);
    }


    private ArrayList<CardFilter> buildTabItems(int from) {
        // Read here as a side effect; initData relies on this when it writes the note afterwards.
        orderType = (ReportType) getIntent().getSerializableExtra("order_type");
        ArrayList<CardFilter> filters = new ArrayList<>();
        // A from value of 1 builds three tabs: unused, used and expired. Only unused is filtered
        // by price, and expired gets neither a key nor a price.
        if (from == 1) {
            CardFilter filter1 = new CardFilter();
            filter1.title = "未使用";
            filter1.status = "unused";
            if (orderType != null) {
                filter1.serverKey = orderType.getServerKey();
                filter1.price = orderType.getPriceValue() + "";
            }

            CardFilter filter2 = new CardFilter();
            filter2.title = "已使用";
            filter2.status = "used";
            if (orderType != null)
             filter2.serverKey = orderType.getServerKey();

            filters.add(filter1);
            filters.add(filter2);

            CardFilter filter3 = new CardFilter();
            filter3.title = "已过期";
            filter3.status = "expired";
            // Selection is switched off on the unused tab, so its rows show no mark and a click
            // there opens the sender's detail instead.
            filter1.selectDisabled = true;
            filters.add(filter3);

        } else if (from == 2) {
            CardFilter filter1 = new CardFilter();
            filter1.title = "  可用优惠券";
            filter1.status = "usable";


            CardFilter filter2 = new CardFilter();
            filter2.title = "不可用优惠券";
            filter2.status = "unusable";

            if (orderType != null) {
                filter1.serverKey = orderType.getServerKey();
                filter2.serverKey = orderType.getServerKey();
                filter1.price = orderType.getPriceValue() + "";
                filter2.price = orderType.getPriceValue() + "";
            }

            // Only a chat order passes a hint to the server.
            if (orderType == ReportType.CHAT) {
                filter1.hint = orderType.getHint();
                filter2.hint = orderType.getHint();
            }

            filters.add(filter1);
            filters.add(filter2);
        }
        return filters;
    }

    private void initData() {
        initPager();
        int from = getIntent().getIntExtra("from", 0);
        tabItems = buildTabItems(from);

        payCoupon = (CouponViewModel) getIntent().getSerializableExtra("payCoupon");
        // Pre-marks the earlier chosen coupon by putting its huid in the note that the list
        // adapter compares each row with.
        if (payCoupon != null&& payCoupon.coupon != null) {
            orderType.setNote(payCoupon.coupon.getHuid());
        }

        pagerAdapter.setPayCoupon(payCoupon);
        pagerAdapter.setCards(tabItems);
        setupTabs(tabItems);
    }

    private void initView() {
        // With at most three tabs, every fragment is created and loads its coupons, so each tab's
        // count can appear without the user visiting it.
        vpEcgReference.setOffscreenPageLimit(5);// keep every tab page in memory
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.inject(this);

        ToolbarUtil.setupToolbar(toolbarPatientDetail);

        TabLayoutHelper.setIndicator(this, tlEcgReference, 5, 5);


        initView();
        initData();

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ServiceGroup sg) {
        // A zero count leaves the title untouched.
        if (sg.size == 0) return;

        int tabCount = tlEcgReference.getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            TabLayout.Tab tab = tlEcgReference.getTabAt(i);
            // Matching is by exact text, so once a tab is renamed, for example to "已使用(4)", it no
            // longer equals its title and a later event for it is ignored.
            if (TextUtils.equals(tab.getText(), sg.title)) {
                tab.setText(tab.getText() + "(" + sg.size + ")");
            }
        }
    }
}
