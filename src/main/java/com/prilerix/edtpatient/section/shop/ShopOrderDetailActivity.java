/*
 * Shows the details of one shop order, identified by the orderHuid extra that start puts into the
 * Intent. onCreate binds the views, reads the extra, attaches the status-list adapter and click
 * listeners, then asks ShopDataLoader for the order. The first bean of the result becomes the
 * shared order field, and showOrder fills the views from it. Tapping the order-info row routes on
 * that order's deal status, so it does nothing until a load has succeeded.
 */
package com.prilerix.edtpatient.section.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.coupons.CardDetailActivity;
import com.prilerix.edtpatient.section.doctor.ListViewForScrollView;
import com.prilerix.edtpatient.section.shop.adapter.ShopOrderDetailAdapter;
import com.prilerix.edtpatient.section.shop.orders.ShopDataLoader;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.hyphenate.easeui.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import com.bumptech.glide.Glide;

public class ShopOrderDetailActivity extends EhcapBaseActivity {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tv_number)
    TextView mTvNumber;
    @InjectView(com.prilerix.edtpatient.R.id.ll_order_no)
    LinearLayout mLlOrderNo;
    @InjectView(com.prilerix.edtpatient.R.id.tv_type)
    TextView mTvType;
    @InjectView(com.prilerix.edtpatient.R.id.ll_order_type)
    LinearLayout mLlOrderType;
    @InjectView(com.prilerix.edtpatient.R.id.tv_price)
    TextView mTvPrice;
    @InjectView(com.prilerix.edtpatient.R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(com.prilerix.edtpatient.R.id.lv_list)
    ListViewForScrollView mLvList;
    @InjectView(com.prilerix.edtpatient.R.id.rl_order_info)
    RelativeLayout mRlOrderInfo;
    private String orderHuid;


    private ShopOrderDetailAdapter adapter;
    private ShopOrderBean order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.prilerix.edtpatient.R.layout.activity_shop_order_detail);
        // These calls must run in this order: views are bound before initView sets the list
        // adapter, and the adapter exists before initData, whose callback hands statuses to it.
        ButterKnife.inject(this);
        initIntent();
        initView();
        initListener();
        initData();
    }

    /**
     * Each section is guarded on its own, so a bean missing its order, sku, statuses or product
     * leaves those views with whatever the layout or an earlier call put there.
     */
    private void showOrder() {
        if (order.getOrder() != null) {
            mTvNumber.setText("" + order.getOrder().getTxn());
        }
        if (order.getSku() != null) {
            mTvType.setText(order.getSku().getName());
            // The price is the ￥ sign followed by the sku price as concatenated, with no further
            // formatting.
            mTvPrice.setText("￥" + order.getSku().getPrice());
        }
        if (order.getStatuses() != null) {
            adapter.setStatuses(order.getStatuses());
        }
        if (order.getProduct() != null) {

            // The product image path is appended to a fixed base URL, and Glide loads the result
            // into the rounded icon.
            Glide.with(mContext).load("http://cdn.example/" + order.getProduct().getImage()).into(mRivIcon);
        }

    }


    private void initData() {
        new ShopDataLoader(mContext, mApiService).fetchOrdersByDate(orderHuid, "full", new ResultCallback2<List<ShopOrderBean>>() {
            @Override
            public void onSuccess(List<ShopOrderBean> list) {
                // Only the first bean of the returned list is kept. It is stored before showOrder
                // runs because both showOrder and the click listener read the order field.
                order = list.get(0);
                showOrder();
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToastMessage(errorMsg);
                }
            }
        });
    }

    private void initIntent() {
        // The key must match the one used in start. A missing extra gives a null orderHuid, which
        // is passed to the loader unchanged.
        orderHuid = getIntent().getStringExtra("orderHuid");
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });

        mRlOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid orders open the redeem details; finished ones open the card if it belongs to the current user
                if (order != null && !TextUtils.isEmpty(order.getDeal_status())) {
                    String status = order.getDeal_status();
                    switch (status) {
                        case "PAID":
                            if (order.getOrder() != null) {
                                RedeemDetailActivity.startByOrderId(mContext, order.getOrder().getHuid());
                            }
                            break;
                        case "FINISHED":
                            // Because the isEmpty check comes before TextUtils.equals, a coupon
                            // without an owner id never matches, even when the current user's id
                            // is also empty.
                            if (order.getCoupon() != null && !TextUtils.isEmpty(order.getCoupon().getUser_huid()) && TextUtils.equals(mUser.getBean().getHuid(), order.getCoupon().getUser_huid())) {
                                CardDetailActivity.start(mContext, order.getCoupon());
                            }
                            break;
                    }
                }
            }
        });
    }

    private void initView() {
        // The adapter is created before any data arrives, so showOrder can pass statuses to it
        // from the load callback.
        adapter = new ShopOrderDetailAdapter();
        mLvList.setAdapter(adapter);
    }


    /**
     * Entry point for other screens: the order id travels under the same orderHuid key that
     * initIntent reads.
     */
    public static void start(Context context, String orderHuid) {
        Intent intent = new Intent(context, ShopOrderDetailActivity.class);
        intent.putExtra("orderHuid", orderHuid);
        context.startActivity(intent);
    }

}
