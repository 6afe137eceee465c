/*
 * Screen where the user enters a redeem code. When the trimmed text reaches 16 characters, it asks
 * CouponDetailPresenter for the first order under that code and shows the product name. A tap on
 * the button asks the presenter for the coupon. When a coupon arrives, the screen posts
 * OnRefreshCard on EventBus and opens the coupon through CouponNavigator. onCreate injects the
 * views, then adds listeners, then builds the presenter, and each later handler depends on the
 * steps before it.
 */
package com.prilerix.edtpatient.section.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.shop.orders.CouponDetailPresenter;
import com.prilerix.edtpatient.section.shop.orders.CouponDetailView;
import com.prilerix.edtpatient.util.CouponNavigator;
import com.prilerix.framework_common.bean.post.OnRefreshCard;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券兑换界面
 */
public class RedeemActivity extends EhcapBaseActivity implements View.OnClickListener, TextWatcher, CouponDetailView {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.et_redeem)
    EditText mEtRedeem;
    @InjectView(R.id.btn_redeem)
    Button mBtnRedeem;
    @InjectView(R.id.tv_card_info)
    TextView mTvCardInfo;
    /**
     * Built in initData; the click and text handlers call it, so it must exist before the user can
     * type or tap.
     */
    private CouponDetailPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RedeemActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        // Must run before initListener, which sets listeners on mCtvTitle, mBtnRedeem and
        // mEtRedeem.
        ButterKnife.inject(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        presenter = new CouponDetailPresenter(mContext, mApiService);
        // Attaching this view is how showOrder, showCoupon and showCouponError get called.
        presenter.attachView(this);
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View backView) {
                onBackPressed();
            }
        });

        mBtnRedeem.setOnClickListener(this);
        mEtRedeem.addTextChangedListener(this);
    }

    @Override
    public void showCouponError(String errorMsg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMsg))
            showToastMessage(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redeem:
                // A tap that isFastClick reports as too quick is dropped, so repeated taps don't
                // send the same request twice.
                if (ClickUtils.isFastClick()) return;
                // The trimmed text is sent even when it is empty; no length check is made on this
                // path.
                String redeem = mEtRedeem.getText().toString().trim();
                presenter.loadCoupon(redeem);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String redeem = s.toString().trim();
        // Runs on every edit once the trimmed length is 16 or more. For example, the 15th
        // character sends nothing, the 16th sends a lookup and a 17th sends another one. The
        // isEmpty check cannot reject any text that passes the length test.
        if (!TextUtils.isEmpty(redeem) && redeem.length() >= 16) {
            presenter.loadFirstOrder(redeem);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The card info shows the order's product name. When the order has no product it is
     * cleared.
     */
    @Override
    public void showOrder(ShopOrderBean orderBean) {
        // 显示卡券信息
        if (orderBean.getProduct() != null) {
            // Only the product name is shown, even though the whole order bean is available here.
            mTvCardInfo.setText(orderBean.getProduct().getName());
        } else {
            mTvCardInfo.setText("");
        }
    }

    @Override
    public void showCoupon(CouponsBean couponsBean) {
        // 通知刷新卡券
        EventBus.getDefault().post(new OnRefreshCard());

        // The refresh event is posted before the coupon screen opens, so subscribers such as
        // RedeemListActivity reload their first page.
        CouponNavigator.open(mContext, couponsBean);
    }
}
