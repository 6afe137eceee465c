/*
 * Shows a two-tab pager for choosing how to pay for an order, with a coupon tab and a card tab,
 * and is opened for a result through start. onCreate runs its steps in a fixed order. initIntent
 * reads the extras, and buildCouponItems also stores order_type in orderType, which initData later
 * uses. initView tunes the tabs and pager, and initListener wires the back button. initData then
 * builds the PayPagerAdapter, feeds it the filters and coupon, picks the opening page and adds the
 * tabs. The filters exist only when "from" is 3, which start always sets.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.hyphenate.easeui.R;

import java.util.ArrayList;

public class PaySelectActivity extends EhcapBaseActivity implements CommonTitleView.OnBackClickListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tl_ecg_reference)
    TabLayout mTlEcgReference;
    @InjectView(com.prilerix.edtpatient.R.id.vp_ecg_reference)
    ViewPager mVpEcgReference;

    private PayPagerAdapter pagerAdapter;
    /**
     * Set as a side effect of buildCouponItems, so it stays null until initIntent has run. Other
     * code may read or change it directly because it is public.
     */
    public ReportType orderType;
    private ArrayList<CardFilter> couponItems;
    private CouponViewModel payCoupon;
    private String couponName;

    /**
     * Always puts "from" as 3, so a screen opened this way builds both the coupon filter and the
     * card filter.
     */
    public static void start(Activity context, int requestCode, CouponViewModel payCoupon, ReportType order_type, String couponName) {
        Intent intent = new Intent();
        intent.setClass(context, PaySelectActivity.class);
        intent.putExtra("from",3);
        intent.putExtra("payCoupon",payCoupon);
        intent.putExtra("order_type", order_type);
        intent.putExtra("couponName",couponName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prilerix.edtpatient.R.layout.activity_pay_select);
        // Must come after setContentView so the annotated views exist, and before the init steps
        // that use them.
        ButterKnife.inject(this);
        initIntent();
        initView();
        initListener();
        initData();
    }
    private void initIntent(){
        // Reading the filters here also fills orderType, so this call must stay ahead of initData.
        couponItems = buildCouponItems(getIntent().getIntExtra("from", 0));
        payCoupon= (CouponViewModel) getIntent().getSerializableExtra("payCoupon");
        couponName = getIntent().getStringExtra("couponName");
    }


    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
    }

    private void initData() {
        pagerAdapter = new PayPagerAdapter(getSupportFragmentManager());
        mVpEcgReference.setAdapter(pagerAdapter);
        // When the passed coupon wraps a CouponsModel, its huid is stored on orderType through
        // setNote. This step needs orderType to be non-null whenever such a coupon is passed.
        if(payCoupon!=null){
            CouponsModel coupon = payCoupon.coupon;
            if(coupon!=null){
                orderType.setNote(coupon.getHuid());
            }
        }
        // Each setter calls notifyDataSetChanged, so the adapter refreshes once for the filters
        // and once for the coupon.
        pagerAdapter.setItems(couponItems);
        pagerAdapter.setPayCoupon(payCoupon);
        // A null couponName, or one with text, selects the coupon page at index 0. Only a
        // couponName exactly equal to the empty literal selects the card page at index 1.
        if(!"".equals(couponName) && !"".equals(couponName)){
            mVpEcgReference.setCurrentItem(0);
        }
        else{
            mVpEcgReference.setCurrentItem(1);
        }
        setupTabs(couponItems);
    }

    private void setupTabs(ArrayList<CardFilter> items) {
        mTlEcgReference.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < items.size(); i++) {
            mTlEcgReference.addTab(mTlEcgReference.newTab().setText(items.get(i).title));
        }
        // setupWithViewPager fills the tabs again from the adapter's page titles, which come from
        // the same CardFilter titles added in the loop above.
        mTlEcgReference.setupWithViewPager(mVpEcgReference);
    }

    private void initView() {
        TabLayoutHelper.setup(this, mTlEcgReference, 5, 5);
        // A limit of 5 is larger than the two pages, so both fragments stay alive while the user
        // switches tabs.
        mVpEcgReference.setOffscreenPageLimit(5);
    }


    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }
    /**
     * Returns two filters, coupon then card, when from is 3, and an empty list for any other
     * value. Only the coupon filter gets a price. CHAT and VIPCHAT copy the hint and TEAMCHAT
     * copies the tip. With a null orderType, serverKey, price, hint and tip all stay unset.
     */
    private ArrayList<CardFilter> buildCouponItems(int from) {
        orderType = (ReportType) getIntent().getSerializableExtra("order_type");
        ArrayList<CardFilter> filters = new ArrayList<>();
        if(from==3){
            CardFilter filter = new CardFilter();
            filter.title = "";
            filter.status = "usable";
            if(orderType!=null){
                filter.serverKey = orderType.getServerKey();
                // The price is turned into a string by concatenation, so a price of 30 is stored
                // as "30".
                filter.price = orderType.getPrice()+"";
            }
            if(orderType==ReportType.CHAT){
                filter.hint = orderType.getHint();
            }
            if(orderType==ReportType.VIPCHAT){
                filter.hint = orderType.getHint();
            }
            if(orderType==ReportType.TEAMCHAT){
                filter.tip = orderType.getTip();
            }
            CardFilter filterCard = new CardFilter();
            filterCard.title = "";
            filterCard.status = "usable";
            if(orderType!=null){
                filterCard.serverKey = orderType.getServerKey();
            }
            if(orderType==ReportType.CHAT){
                filterCard.hint = orderType.getHint();
            }
            if(orderType==ReportType.VIPCHAT){
                filterCard.hint = orderType.getHint();
            }
            if(orderType==ReportType.TEAMCHAT){
                filterCard.tip = orderType.getTip();
            }
            filters.add(filter);
            filters.add(filterCard);
        }
        return filters;
    }

}
