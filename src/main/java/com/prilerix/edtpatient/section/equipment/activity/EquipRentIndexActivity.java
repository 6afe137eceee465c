/*
 * Screen for renting ECG equipment in a given city. start puts the city code in the "city" extra,
 * initIntent reads it, and initData attaches a CityPresenter with this as its CityView and asks
 * for the ECG service in that city. The presenter answers through showCityEnable, which stores the
 * price, shows the note and enables the rent button, or through showError, which disables the
 * button. Pressing rent fetches RENT coupons for the stored amount and then opens the payment
 * screen. An EventBus SelectionHolder event with selected set closes the screen.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.ui.presenter.CityPresenter;
import com.prilerix.edtpatient.ui.presenter.CityView;
import com.prilerix.edtpatient.section.coupons.request.CouponsRequest;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.bean.admin.RentAmountBean;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.enums.ReportType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EquipRentIndexActivity extends EhBaseActivity implements CityView {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;

    /**
     * City code from the "city" extra, or null if the extra was absent; it is passed as-is to the
     * presenter and later set as the RENT icon name.
     */
    private String cityCode;
    /**
     * Price data from the last showCityEnable; fetchCouponsAndPay reads its amount when the rent
     * button fires.
     */
    private RentAmountBean rentAmount;
    private CityPresenter presenter;

    @InjectView(R.id.btn_rent)
    Button mBtnRent;
    @InjectView(com.hyphenate.easeui.R.id.tv_content)
    TextView mTvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equip_rent_index;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new CityPresenter(mContext);
        presenter.attachView(this);
        // cityCode is read here, so initIntent must already have stored it when this runs.
        presenter.loadCityEnable("ECG", cityCode);//获取服务价格
    }

    @Override
    public void initIntent() {
        super.initIntent();
        cityCode = getIntent().getStringExtra("city");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mBtnRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取支付优惠券
                fetchCouponsAndPay();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // screen exists.
        EventBus.getDefault().register(this);

        // The button stays unclickable until showCityEnable supplies rentAmount, which the click
        // handler needs.
        mBtnRent.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus's default mode delivers on the posting thread, hence runOnUiThread before
     * finishing; events with selected false are ignored.
     */
    @Subscribe
    public void onEvent(SelectionHolder holder) {
        if (holder.selected)
            runOnUiThread(this::finish);
    }

    public static void start(Context context, String city) {
        Intent intent = new Intent(context, EquipRentIndexActivity.class);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    public void showCityEnable(ChannelCityEnableBean bean) {
        // The note is shown verbatim; an empty or null note shows a contact-support message
        // instead, yet the button is still enabled.
        mBtnRent.setClickable(true);
        rentAmount = bean;
        if (!TextUtils.isEmpty(bean.getNote()))
            mTvContent.setText(bean.getNote());
        else
            mTvContent.setText("数据出错，请联系客服！");
    }

    @Override
    public void showError(String msg) {
        // Posted to the UI thread so the caller's thread does not matter; a failed lookup leaves
        // renting disabled.
        runOnUiThread(() -> mBtnRent.setClickable(false));
    }

    /**
     * 选择优惠券 然后请求支付
     */
    private void fetchCouponsAndPay() {
        //查询该服务可用优惠券

        //订阅优惠券回调
        new CouponsRequest(mContext).prepare()
                .fetchCoupon(ReportType.RENT.getServerKey(), rentAmount.getAmount(), null,
                        new ResultCallback2<CouponsBean>() {
                            // The shared RENT entry gets this price and city just before payment
                            // starts, so the pay screen reads current values; a result with an
                            // empty huid is passed as null, and payment then starts without a
                            // coupon.
                            @Override
                            public void onSuccess(CouponsBean data) {
                                //重新设置
                                ReportType.RENT.setPriceText(rentAmount.getAmount());
                                ReportType.RENT.setIconName(cityCode);
                                AbsPayActivity.startPayWithCoupon(mContext, ReportType.RENT,
                                        TextUtils.isEmpty(data.getHuid()) ? null : new CouponViewModel(data));
                            }
                        });
    }

}
