/*
 * Shows the payment page for one report order type read from the host activity's intent, with
 * views bound by ButterKnife. onCreateView inflates the layout and wires the click targets.
 * onViewCreated loads the order type and shows its price and name. onDestroyView releases the
 * bindings.
 */
package com.prilerix.edtpatient.section.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.enums.ReportType;

public class PayPageFragment extends Fragment implements View.OnClickListener {


    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.tv_pay_type)
    TextView mTvPayType;
    @InjectView(R.id.tv_pay_service_price)
    TextView mTvPayServicePrice;
    @InjectView(R.id.tv_pay_number)
    TextView mTvPayNumber;
    @InjectView(R.id.tv_pay_price)
    TextView mTvPayPrice;
    @InjectView(R.id.tv_pay_real_price)
    TextView mTvPayRealPrice;
    @InjectView(R.id.tv_pay_coupons_type)
    TextView mTvPayCouponsType;
    @InjectView(R.id.tv_pay_coupons)
    TextView mTvPayCoupons;
    @InjectView(R.id.tv_pay_total_price)
    TextView mTvPayTotalPrice;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.rb_pay_wechatpay)
    CheckBox mRbPayWechatpay;
    @InjectView(R.id.rb_pay_alipay)
    CheckBox mRbPayAlipay;
    @InjectView(R.id.ll_pay_counpon)
    LinearLayout mLlPayCounpon;
    @InjectView(R.id.tv_pay_buynow)
    TextView mTvPayBuynow;
    /**
     * Read from the "order_type" serializable extra; it is null if the intent lacks that extra.
     */
    private ReportType orderType;
    private Double amount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the container's context when there is a container; the inflated view is not
        // attached to the container.
        Context packageContext = container != null ? container.getContext() : null;
        View inflate = View.inflate(packageContext, R.layout.activity_pay, null);
        ButterKnife.inject(this, inflate);

        // Only the coupon row and the buy-now button use this fragment as their click listener.
        mLlPayCounpon.setOnClickListener(this);
        mTvPayBuynow.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields so they do not outlive the destroyed view.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because setupPayInfo reads orderType and throws
        // NullPointerException if it is still null.
        initData();
        setupPayInfo();
    }

    private void setupPayInfo() {

        // The price read from the order type is written back through setPriceValue and also kept
        // in amount.
        amount = orderType.getPrice();
        orderType.setPriceValue(amount);

        mTvPayType.setText(orderType.getDisplayName());
        orderType.getHint();


    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        orderType = (ReportType) intent.getSerializableExtra("order_type");
    }

    @Override
    public void onClick(View v) {

    }
}
