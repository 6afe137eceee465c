/*
 * Runs a screen that offers up to three paid reading services (normal, quick, urgent), each shown
 * as a panel with price, hours, response time and a coupon-adjusted price. onCreate binds views,
 * registers on EventBus and calls loadServices, which fetches the service list, fills the
 * three-slot services array and hands it to updateAllPanels. Each panel update then fires
 * requestCoupon, whose asynchronous reply is stored in that panel's coupon field and rendered by
 * the matching apply method. A click on a panel checks that the service is enabled and, for normal
 * outside service hours, shows a confirmation dialog first; it then calls payForService, which
 * opens the payment screen with any stored coupon.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.entity.EmptyHolder;
import com.prilerix.edtpatient.entity.PatientWrapper;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.aboutme.adapter.CouponCardAdapter;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EcgServiceModel;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.DateUtils;
import com.prilerix.framework_model.patient.utils.NumberFormatUtils;
import com.prilerix.framework_model.patient.view.CircleIndicator;
import com.hyphenate.util.DensityUtil;

import app.network.subscriber.ApiSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AskReadNewActivity extends EhcapBaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.view_bottom)
    View mViewBottom;
    @InjectView(R.id.vp_me_card)
    ViewPager mVpMeCard;
    @InjectView(R.id.tv_quick_best_name)
    TextView mTvQuickBestName;
    @InjectView(R.id.tv_quick_best_content)
    TextView mTvQuickBestContent;
    @InjectView(R.id.tv_quick_coupon_price)
    TextView mTvQuickCouponPrice;
    @InjectView(R.id.tv_quick_work_time)
    TextView mTvQuickWorkTime;
    @InjectView(R.id.tv_quick_respose_time)
    TextView mTvQuickResposeTime;
    @InjectView(R.id.tv_quick_price)
    TextView mTvQuickPrice;
    @InjectView(R.id.tv_nomal_best_name)
    TextView mTvNomalBestName;
    @InjectView(R.id.tv_nomal_best_content)
    TextView mTvNomalBestContent;
    @InjectView(R.id.tv_nomal_coupon_price)
    TextView mTvNomalCouponPrice;
    @InjectView(R.id.tv_nomal_work_time)
    TextView mTvNomalWorkTime;
    @InjectView(R.id.tv_nomal_response_time)
    TextView mTvNomalResponseTime;
    @InjectView(R.id.tv_nomal_price)
    TextView mTvNomalPrice;
    @InjectView(R.id.tv_emerg_best_name)
    TextView mTvEmergBestName;
    @InjectView(R.id.tv_emerg_best_content)
    TextView mTvEmergBestContent;
    @InjectView(R.id.tv_emerg_coupon_price)
    TextView mTvEmergCouponPrice;
    @InjectView(R.id.tv_emerg_work_time)
    TextView mTvEmergWorkTime;
    @InjectView(R.id.tv_emerg_response_time)
    TextView mTvEmergResponseTime;
    @InjectView(R.id.tv_emerg_price)
    TextView mTvEmergPrice;
    @InjectView(R.id.tv_emerg_holiday_time)
    TextView mTvEmergHolidayTime;

    @InjectView(R.id.circle_indicator)
    CircleIndicator mCircleIndicator;
    private View quickLayout;
    private View normalLayout;
    private View emergLayout;

    /**
     * Set to this in initView before initViewPager and the dialogs use it as their Context.
     */
    private Activity activity;
    /**
     * Last service passed to payForService; it holds a shared enum constant, not a copy.
     */
    private ReportType selectedType;
    /**
     * Fixed three slots filled by loadServices: 0 is NORMAL, 1 is QUICK and 2 is URGENT; an empty
     * slot is null, and slots 1 and 2 are never both filled.
     */
    private ReportType[] services;
    private String huid;

    /**
     * Best coupon returned by requestCoupon for each panel; it stays null until that reply
     * arrives, and payForService reads it when building the payment request.
     */
    private CouponsBean normalCoupon;
    private CouponsBean quickCoupon;
    private CouponsBean emergCoupon;
    private CouponCardAdapter cardAdapter;
    /**
     * Overwritten by each panel update before requestCoupon; the coupon callback switches on its
     * own captured parameter, not on this field.
     */
    private String readType;

    /**
     * The bounds 8 and 17 are passed to DateUtils; outside that window a tap on the normal panel
     * shows a warning dialog instead of paying at once.
     */
    private boolean isServiceHours() {
        return DateUtils.isHourInRange(8,17);
    }

    private void payNormal() {
        // services stays null until the service list arrives, so an early tap or a failed load
        // ends here with the network-check toast.
        if (services == null || services.length == 0) {
            showToastMessage("请检查网络连接是否正常！");
            return;
        }

        ReportType normalType = services[0];
        // The enum's selected flag holds the server's enable value for this service, not a UI
        // selection state.
        boolean enable = normalType.isSelected();
        if (!enable) {
            showToastMessage("本服务在该时段暂不可用");
            return;
        }

        payForService(normalType, huid);
    }


    private void loadServices() {
        // Shows the loading indicator on start; this subscriber has no hide call, and hideLoading
        // is called from the coupon reply in requestCoupon instead.
        ApiSubscriber<Response<List<EcgServiceModel>>> subscriber = new ApiSubscriber<Response<List<EcgServiceModel>>>() {
            @Override
            public void onStart() {
                super.onStart();
                AskReadNewActivity.this.showLoading();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Response<List<EcgServiceModel>> listResponse) {
                // A fresh array on every reply, so services left out of this response do not
                // survive from an earlier load.
                services = new ReportType[3];
                for (EcgServiceModel bean : listResponse.body()) {
                    // Enum valueOf throws IllegalArgumentException for a read type that has no
                    // matching constant.
                    ReportType type = ReportType.valueOf(bean.getRead_type());
                    if(type == ReportType.NORMAL) {
                        // These setters change the shared enum constants themselves, so the price
                        // and enable state are seen by every other user of ReportType.
                        ReportType.NORMAL.setPriceText(bean.getPrice()+"");
                        ReportType.NORMAL.setSelected(bean.isEnable());
                        services[0] = ReportType.NORMAL;
                    }
                    else if(type == ReportType.QUICK){
                        // QUICK is kept only while neither slot 1 nor slot 2 is set: the first
                        // QUICK entry wins, and any QUICK after an enabled URGENT is dropped.
                        if(services[1]!=null || services[2]!=null) continue;
                        ReportType.QUICK.setPriceText(bean.getPrice()+"");
                        ReportType.QUICK.setSelected(bean.isEnable());
                        services[1] = ReportType.QUICK;
                    }
                    else if(type == ReportType.URGENT) {
                        // A disabled URGENT entry is ignored completely, so slot 2 is only ever
                        // filled with an enabled service. An enabled one also clears slot 1; e.g.
                        // [NORMAL, QUICK, URGENT enabled] gives {NORMAL, null, URGENT}.
                        if(bean.isEnable()) {
                            ReportType.URGENT.setSelected(bean.isEnable());
                            ReportType.URGENT.setPriceText(bean.getPrice()+"");
                            services[2] = ReportType.URGENT;
                            services[1] = null;
                        }
                    }
                }
                updateAllPanels(services);
            }
        };
        // The subscriber is attached to this activity before subscribing; the request runs on the
        // io scheduler and results are delivered on the main thread, where views can be touched.
        subscriber.attachView(this);
        mApiService.getEcgServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * toolbar相关设定
     */
    private void initToolbar() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        // Sets the toolbar title, which means "send to doctor".
        mTvEcgPatientDetail.setText("发送给医生");
    }


    /**
     * viewpager 相关设定
     */
    private void initViewPager() {
        // Keeps three pages alive on each side of the current one and sets a 20dp gap between
        // them, converted to pixels for this activity.
        mVpMeCard.setOffscreenPageLimit(3);
        mVpMeCard.setPageMargin(DensityUtil.dip2px(activity, 20));
        cardAdapter = new CouponCardAdapter(activity);
        mVpMeCard.setAdapter(cardAdapter);
    }


    /**
     * Shown for a normal-service tap outside service hours when an enabled urgent service exists.
     * Confirm still pays for the normal service, and cancel does nothing.
     */
    private void showEmergencyWarning() {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(R.string.read_ecg_normal_emerg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payNormal();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Outside service hours with no enabled urgent service; the dialog has only a confirm button,
     * which goes on to the normal payment.
     */
    private void showNormalWarning() {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(R.string.read_ecg_normal)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payNormal();
                    }
                })
                .create()
                .show();
    }

    private void initData() {
        // May be null if the launching Intent has no "huid" extra; payForService stores it on the
        // chosen service as its hint.
        huid = getIntent().getStringExtra("huid");
        loadServices();
    }

    private void initListener() {
        quickLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        emergLayout.setOnClickListener(this);
    }

    private void initView() {
        activity = this;
        // Plain findViewById lookups; they need setContentView to have run, which onCreate does
        // first.
        quickLayout = findViewById(R.id.layout_quick);
        normalLayout = findViewById(R.id.layout_nomal);
        emergLayout = findViewById(R.id.layout_emerg);
        // Quick and urgent stay hidden until updateAllPanels decides which one, if any, to show.
        quickLayout.setVisibility(View.GONE);
        emergLayout.setVisibility(View.GONE);
        mCircleIndicator.setVisibility(View.GONE);
        initToolbar();
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        ReportType service;
        switch (v.getId()) {
            case R.id.layout_quick:
                // Quick and urgent taps read their slot directly, with no null check like the one
                // on the normal path.
                service = services[1];
                boolean enable = service.isSelected();
                if (!enable) {
                    showToastMessage("本服务在该时段暂不可用");
                    return;
                }
                payForService(service, huid);
                break;
            case R.id.layout_nomal:
                // Within service hours the normal service is paid for at once; otherwise the
                // dialog chosen below asks for confirmation first.
                if(isServiceHours()) {
                    payNormal();
                }else{
                    if (services == null || services.length == 0) {
                        showToastMessage("请检查网络连接是否正常！");
                        return;
                    }

                    // An urgent service stored in slot 2 is always enabled, since loadServices
                    // stores no disabled one, so this picks the urgent warning only when urgent is
                    // on offer.
                    if(services[2]==null || !services[2].isSelected()) { //没有加急
                        showNormalWarning();
                        return;
                    }else{
                        showEmergencyWarning();
                    }
                }
                break;
            case R.id.layout_emerg:
                service = services[2];
                enable = service.isSelected();
                if (!enable) {
                    showToastMessage("本服务在该时段暂不可用");
                    return;
                }
                payForService(service, huid);
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before ButterKnife binds fields, initView needs
        // the bound indicator and toolbar, initListener needs the layouts found by initView, and
        // initData starts the network load last.
        setContentView(R.layout.activity_ask_read_new);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so the two event handlers below live as
        // long as the activity.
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
    public void onEvent(PatientWrapper patientWrapper) {
        finish();
    }

    @Subscribe
    public void onEvent(EmptyHolder emptyHolder) {
        finish();
    }

    private void updateNormalPanel(ReportType service) {
        readType = "READ_NORMAL";
        // Starts an asynchronous coupon lookup; the lines below run before its reply arrives.
        requestCoupon(service, readType);
        String priceString = service.getPriceText();
        mTvNomalPrice.setText(priceString + "元/次");
        mTvNomalWorkTime.setText(service.getTimeRange());
        mTvNomalResponseTime.setText(service.getWorkTime());
        // On the first load normalCoupon is still null, so the full price is shown, and
        // applyNormalCoupon overwrites it later. If a coupon is already stored, the earlier coupon
        // text is kept.
        if (normalCoupon == null)
            mTvNomalCouponPrice.setText(priceString + "元");
    }

    /**
     * When an urgent service exists, only the urgent panel can show, and the quick panel is
     * neither updated nor shown. Otherwise the quick panel shows only if it exists and is enabled.
     * The normal panel is updated whenever slot 0 is filled.
     */
    private void updateAllPanels(ReportType[] services) {
        ReportType normalType = services[0];
        ReportType quickType = services[1];
        ReportType emergencyType = services[2];

        if (normalType != null)
            updateNormalPanel(normalType);

        if (emergencyType != null) {
            updateEmergencyPanel(emergencyType);

            if (emergencyType.isSelected()) {
                emergLayout.setVisibility(View.VISIBLE);
            } else {
                emergLayout.setVisibility(View.GONE);
            }
            quickLayout.setVisibility(View.GONE);
        } else {
            if (quickType != null)
                updateQuickPanel(quickType);

            if (quickType != null && quickType.isSelected()) {
                quickLayout.setVisibility(View.VISIBLE);
            } else {
                quickLayout.setVisibility(View.GONE);
            }
            emergLayout.setVisibility(View.GONE);
        }

    }

    private void payForService(ReportType service, String huid) {
        selectedType = service;
        // The hint is set on the shared enum constant, so it is what the payment screen reads from
        // the service passed below.
        selectedType.setHint(huid);

        CouponViewModel selectedCoupon = null;
        // A coupon is passed only if one is stored for this code and has a non-empty huid;
        // otherwise the payment screen gets null.
        switch (service.getCode()) {
            case "NORMAL":
                if (normalCoupon != null && !TextUtils.isEmpty(normalCoupon.getHuid()))
                    selectedCoupon = new CouponViewModel(normalCoupon);
                break;
            case "QUICK":
                if (quickCoupon != null && !TextUtils.isEmpty(quickCoupon.getHuid())) {
                    selectedCoupon = new CouponViewModel(quickCoupon);
                }
                break;
            case "URGENT":
                if (emergCoupon != null && !TextUtils.isEmpty(emergCoupon.getHuid())) {
                    selectedCoupon = new CouponViewModel(emergCoupon);
                }
                break;
        }

        AbsPayActivity.startPayWithCoupon(AskReadNewActivity.this, service, selectedCoupon);

    }

    private void applyQuickCoupon(String price, CouponsBean coupon) {
        // A null reply, or one with an empty huid, counts as no coupon, and the panel keeps the
        // full price set by updateQuickPanel.
        if (coupon == null || TextUtils.isEmpty(coupon.getHuid()))
            return;

        // Parses the price text captured when the request was made; a non-numeric string throws
        // NumberFormatException.
        double p = Double.valueOf(price);

        // A negative daily_reuse skips the type check and always uses cash handling.
        if (coupon.getDaily_reuse() >= 0) {

            String type = coupon.getCoupon_type();
            if (TextUtils.equals(type, "CASH")) {
                applyQuickCashCoupon(coupon, p);
            } else if (TextUtils.equals(type, "RATE")) {
                double rate = coupon.getRate();
                // A rate is a multiplier shown in tenths: rate 0.8 on price 30 shows "8折" and a
                // coupon price of 24元.
                double couponedPrice = p * rate;
                mTvQuickBestName.setText("卡券优惠");
                mTvQuickBestContent.setText(NumberFormatUtils.formatDecimal(rate * 10) + "折");
                mTvQuickCouponPrice.setText(NumberFormatUtils.formatDecimal(couponedPrice) + "元");
            } else if (TextUtils.equals(type, "TIME")) {
                // A TIME coupon with no uses left, or an unknown coupon type, changes no text
                // here, so only the reason suffix below is applied.
                if (coupon.getTimes() > 0) {
                    mTvQuickBestName.setText("卡券优惠");
                    mTvQuickCouponPrice.setText("0元");
                    mTvQuickBestContent.setText("次数卡");
                }
            }

        } else {
            applyQuickCashCoupon(coupon, p);
        }


        // Appends the coupon reason in parentheses to whatever content text the panel holds at
        // this point.
        String orig = mTvQuickBestContent.getText().toString().trim();
        mTvQuickBestContent.setText(orig + (TextUtils.isEmpty(coupon.getReason()) ? "" : ("(" + coupon.getReason() + ")")));
    }


    private void updateQuickPanel(ReportType service) {
        readType = "READ_QUICK";
        requestCoupon(service, readType);
        String priceString = service.getPriceText();
        mTvQuickPrice.setText(priceString + "元/次");
        mTvQuickWorkTime.setText(service.getTimeRange());
        mTvQuickResposeTime.setText(service.getWorkTime());
        if (quickCoupon == null)
            mTvQuickCouponPrice.setText(priceString + "元");
    }

    private void updateEmergencyPanel(ReportType service) {
        readType = "READ_URGENT";
        requestCoupon(service, readType);
        String priceString = service.getPriceText();
        mTvEmergPrice.setText(priceString + "元/次");
        mTvEmergWorkTime.setText(service.getTimeRange());
        mTvEmergResponseTime.setText(service.getWorkTime());
        if (emergCoupon == null)
            mTvEmergCouponPrice.setText(priceString + "元");
    }

    private void applyNormalCoupon(String price, CouponsBean coupon) {
        if (coupon == null || TextUtils.isEmpty(coupon.getHuid()))
            return;

        double p = Double.valueOf(price);

        if (coupon.getDaily_reuse() >= 0) {

            String type = coupon.getCoupon_type();
            if (TextUtils.equals(type, "CASH")) {
                applyNormalCashCoupon(coupon, p);
            } else if (TextUtils.equals(type, "RATE")) {
                double rate = coupon.getRate();
                double couponedPrice = p * rate;
                mTvNomalBestName.setText("卡券优惠");
                mTvNomalBestContent.setText(NumberFormatUtils.formatDecimal(rate * 10) + "折");
                mTvNomalCouponPrice.setText(NumberFormatUtils.formatDecimal(couponedPrice) + "元");
            } else if (TextUtils.equals(type, "TIME")) {
                if (coupon.getTimes() > 0) {
                    mTvNomalBestName.setText("卡券优惠");
                    mTvNomalCouponPrice.setText("0元");
                    mTvNomalBestContent.setText("次数卡");
                }
            }

        } else {
            applyNormalCashCoupon(coupon, p);
        }


        String orig = mTvNomalBestContent.getText().toString().trim();
        mTvNomalBestContent.setText(orig + (TextUtils.isEmpty(coupon.getReason()) ? "" : ("(" + coupon.getReason() + ")")));
    }

    private void requestCoupon(final ReportType service, final String type) {
        final String price = service.getPriceText();
        // The patient id comes from the app-wide logged-in patient, not from the huid extra.
        final String patientId = UserApplication.getInstance().getPatient().getBean().getHuid();
        // Several of these requests can be in flight at once, one for each panel; each reply is
        // routed by the captured type, so order of arrival does not matter.
        mApiService.getBestCoupon(patientId, type, price, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>() {
                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        // The only place the loading indicator shown by loadServices is hidden, so
                        // it stays up until a coupon reply arrives.
                        AskReadNewActivity.this.hideLoading();
                        switch (type) {
                            case "READ_NORMAL":
                                // The reply is stored before it is rendered, so a later
                                // payForService sees the same coupon the panel shows.
                                normalCoupon = response.body();
                                applyNormalCoupon(price, normalCoupon);
                                break;
                            case "READ_QUICK":
                                quickCoupon = response.body();
                                applyQuickCoupon(price, quickCoupon);
                                break;
                            case "READ_URGENT":
                                emergCoupon = response.body();
                                applyEmergencyCoupon(price, emergCoupon);
                                break;
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void applyQuickCashCoupon(CouponsBean coupon, double price) {
        double coupon_price = Double.valueOf(coupon.getValue());
        // The final price is clamped at zero. Example: price 30 with value 10 shows 20元 and
        // "-10元"; price 30 with value 50 shows 0元 and "-30元", because the saving is capped at the
        // price.
        double decrement = price - coupon_price;
        if (decrement < 0) decrement = 0.0;
        String couponsPriceText = NumberFormatUtils.formatDecimal(decrement).concat("元");
        mTvQuickCouponPrice.setText(couponsPriceText);
        mTvQuickBestName.setText("卡券优惠");
        // A zero price shows the "no discount" text instead of a saving.
        String cost = price == 0.0 ? "无折扣" : ("-" + NumberFormatUtils.formatDecimal((coupon_price >= price ? price : coupon_price)) + "元");
        mTvQuickBestContent.setText(cost);
    }

    private void applyEmergencyCoupon(String price, CouponsBean coupon) {
        // Same rules as applyQuickCoupon, but it writes to the urgent panel's views.
        if (coupon == null || TextUtils.isEmpty(coupon.getHuid()))
            return;

        double p = Double.valueOf(price);

        if (coupon.getDaily_reuse() >= 0) {

            String type = coupon.getCoupon_type();
            if (TextUtils.equals(type, "CASH")) {
                applyEmergencyCashCoupon(coupon, p);
            } else if (TextUtils.equals(type, "RATE")) {
                double rate = coupon.getRate();
                double couponedPrice = p * rate;
                mTvEmergBestName.setText("卡券优惠");
                mTvEmergBestContent.setText(NumberFormatUtils.formatDecimal(rate * 10) + "折");
                mTvEmergCouponPrice.setText(NumberFormatUtils.formatDecimal(couponedPrice) + "元");
            } else if (TextUtils.equals(type, "TIME")) {
                if (coupon.getTimes() > 0) {
                    mTvEmergBestName.setText("卡券优惠");
                    mTvEmergCouponPrice.setText("0元");
                    mTvEmergBestContent.setText("次数卡");
                }
            }

        } else {
            // A negative daily_reuse falls back to cash handling here as well.
            applyEmergencyCashCoupon(coupon, p);
        }


        String orig = mTvEmergBestContent.getText().toString().trim();
        mTvEmergBestContent.setText(orig + (TextUtils.isEmpty(coupon.getReason()) ? "" : ("(" + coupon.getReason() + ")")));
    }

    private void applyNormalCashCoupon(CouponsBean coupon, double price) {
        // The coupon value is a numeric string; e.g. price 20 with value 5 shows 15元 and "-5元" on
        // the normal panel.
        double coupon_price = Double.valueOf(coupon.getValue());
        double decrement = price - coupon_price;
        if (decrement < 0) decrement = 0.0;
        String couponsPriceText = NumberFormatUtils.formatDecimal(decrement).concat("元");
        mTvNomalCouponPrice.setText(couponsPriceText);
        mTvNomalBestName.setText("卡券优惠");
        String cost = price == 0.0 ? "无折扣" : ("-" + NumberFormatUtils.formatDecimal((coupon_price >= price ? price : coupon_price)) + "元");
        mTvNomalBestContent.setText(cost);
    }

    private void applyEmergencyCashCoupon(CouponsBean coupon, double price) {
        // The same cash rule on the urgent panel: price minus coupon value, clamped at 0, with the
        // saving shown as the smaller of value and price.
        double coupon_price = Double.valueOf(coupon.getValue());
        double decrement = price - coupon_price;
        if (decrement < 0) decrement = 0.0;
        String couponsPriceText = NumberFormatUtils.formatDecimal(decrement).concat("元");
        mTvEmergCouponPrice.setText(couponsPriceText);
        mTvEmergBestName.setText("卡券优惠");
        String cost = price == 0.0 ? "无折扣" : ("-" + NumberFormatUtils.formatDecimal((coupon_price >= price ? price : coupon_price)) + "元");
        mTvEmergBestContent.setText(cost);
    }
}
