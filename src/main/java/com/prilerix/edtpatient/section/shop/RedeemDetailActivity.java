/*
 * Shows one redeem order: card image, brief text, expiry, redeem code, a copy button and a redeem
 * button. It can start two ways. startWithOrder puts the bean in the "bean" extra, and initView
 * binds it at once. startByOrderId puts an id in "orderHuid", initData asks CouponOrderPresenter
 * for that order, and showOrder stores and binds it. The redeem button asks the presenter for a
 * coupon using the order's code. When the coupon arrives, the screen opens it and posts close and
 * refresh events on EventBus.
 */
package com.prilerix.edtpatient.section.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.shop.orders.CouponOrderPresenter;
import com.prilerix.edtpatient.section.shop.orders.CouponOrderView;
import com.prilerix.edtpatient.util.CouponNavigator;
import com.prilerix.framework_common.bean.post.OnCloseActivityEvent;
import com.prilerix.framework_common.bean.post.OnRefreshCard;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;

/**
 * 兑换订单详情页面
 */
public class RedeemDetailActivity extends EhcapBaseActivity implements CouponOrderView {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_card)
    ImageView mIvCard;
    @InjectView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @InjectView(R.id.tv_time_limit)
    TextView mTvTimeLimit;
    @InjectView(R.id.tv_redeem_code)
    TextView mTvRedeemCode;
    @InjectView(R.id.iv_redeem_copy)
    ImageView mIvRedeemCopy;
    @InjectView(R.id.btn_redeem)
    Button mBtnRedeem;
    private CouponOrderPresenter presenter;
    /**
     * Null until set from the "bean" extra or by showOrder. bindOrder and the redeem button both
     * read it.
     */
    private ShopOrderBean order;
    /**
     * Set only by startByOrderId; it is null when the screen is started with a bean instead.
     */
    private String orderHuid;

    private void initIntent() {
        Intent intent = getIntent();
        // Cast from the Serializable extra; it is null when started through startByOrderId.
        order = (ShopOrderBean) intent.getSerializableExtra("bean");

        // 支持通过orderHuid，在线获取订单
        this.orderHuid = intent.getStringExtra("orderHuid");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_detail);
        ButterKnife.inject(this);
        // Must come before initView, which reads order, and before initData, which reads
        // orderHuid.
        initIntent();
        initView();
        initListener();
        initData();
    }

    public static void startByOrderId(Context context, String orderHuid) {
        Intent intent = new Intent(context, RedeemDetailActivity.class);
        intent.putExtra("orderHuid", orderHuid);
        context.startActivity(intent);
    }

    public static void startWithOrder(Context context, ShopOrderBean orderBean) {
        Intent intent = new Intent(context, RedeemDetailActivity.class);
        intent.putExtra("bean", orderBean);
        context.startActivity(intent);
    }

    private void initView() {
        if (order != null)
            bindOrder();
    }

    private void bindOrder() {
        if (order.getProduct() != null) {
            // The URL is the fixed prefix followed by the product's image path; with no product,
            // no image is loaded.
            String fullPath = "http://files.example/" + order.getProduct().getImage();
            Glide.with(mContext).load(fullPath).into(mIvCard);
        }

        // With a null sku the intro text is left as it was. After a second bindOrder call it
        // therefore keeps the earlier order's brief.
        if (order.getSku() != null) {
            // 显示优惠券介绍
            mTvIntroduce.setText(order.getSku().getBrief());
        }

        // 显示有效期
        String expireDate = order.getExpire_date();
        // The expiry shows as the date string followed by " 之前". An empty or null date leaves the
        // field unchanged.
        if (!TextUtils.isEmpty(expireDate)) {
            mTvTimeLimit.setText(expireDate + " 之前");
        }

        // 显示兑换码
        mTvRedeemCode.setText(order.getCode());
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View backView) {
                onBackPressed();
            }
        });

        mIvRedeemCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from the view, not from order, so it copies exactly what is shown. An
                // empty code copies nothing and shows no toast.
                String redeem = mTvRedeemCode.getText().toString().trim();
                if (!TextUtils.isEmpty(redeem)) {
                    DensityUtils.copyToClipboard(mContext, redeem);
                    showToastMessage("复制成功");
                }
            }
        });

        mBtnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // The code is read from order, so a tap does nothing until order is set by the
                // extra or by showOrder.
                if (order == null) return;
                presenter.loadCoupon(order.getCode());
            }
        });
    }

    private void initData() {
        presenter = new CouponOrderPresenter(mContext, mApiService);
        presenter.attachView(this);

        // Only an id extra triggers a fetch. If neither extra was given, nothing loads and the
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(orderHuid))
            presenter.loadFirstOrder(orderHuid);
    }

    @Override
    public void showOrder(ShopOrderBean orderBean) {
        // Storing the bean here is what lets the redeem button read its code later.
        order = orderBean;
        bindOrder();
    }

    @Override
    public void showCoupon(CouponsBean couponsBean) {
        // Opens the coupon first, then posts the events. OnRefreshCard makes RedeemListActivity
        // reload its first page.
        CouponNavigator.open(mContext, couponsBean);

        // 通知关闭页面
        EventBus.getDefault().post(new OnCloseActivityEvent());

        // 通知刷新卡券
        EventBus.getDefault().post(new OnRefreshCard());
    }
}
