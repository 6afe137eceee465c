/*
 * Base screen for paying an order: it reads the order type from the launching intent, builds a
 * PaymentViewModel bound to the layout, loads the account balance and coupon counts, and applies
 * any coupon passed in or picked later. Buy-now submits straight away when nothing remains to pay;
 * otherwise a bottom popup lets the user pick at most one of Alipay or WeChat before submitPay
 * serializes a PostPayModel and hands it to the subclass. handlePayResponse reads the server
 * reply, runs the Alipay or WeChat SDK, or posts a SelectionHolder event when the order is already
 * paid. That event makes pollOrderStatus recheck the order up to three times before calling
 * onPaySuccess or onPayReset. Static launchPay picks the concrete subclass and its full or dialog
 * form, and records the form in the shared isDialog flag.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.PaymentViewModel;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.binding.PayActivityBinding;
import com.prilerix.edtpatient.section.balance.AccountBalanceActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.util.CouponNavigator;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.chat.OnCloseChat;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.doctor.FundInfoBean;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.exception.ApiException;
import com.prilerix.framework_common.listener.ConfirmClickListener;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.PriceFormatter;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.CouponsCountBean;
import com.prilerix.framework_model.patient.bean.OrderBeanManager;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.OrderStatusEnum;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.prilerix.framework_model.patient.bean.enity.PostSubModel;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prilerix.framework_common.view.BasePopupWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import app.network.subscriber.ApiSubscriber;

import base.core.pay.PayResult;


import java.util.Map;
import java.util.concurrent.TimeUnit;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the coupon row, buy-now, balance and popup confirm button.
 * Its checked-change listener serves only the balance toggle mTbSett.
 */
public abstract class AbsPayActivity extends EhcapBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created in initData and handed to the data binding in onCreate. It stays null until initData
     * has run.
     */
    protected PaymentViewModel payViewModel;

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    @InjectView(R.id.tv_pay_type)
    TextView mTvPayType;
    @InjectView(R.id.tv_pay_price)
    TextView mTvPayPrice;
    @InjectView(R.id.tv_pay_number)
    TextView mTvPayNumber;
    @InjectView(R.id.tv_pay_coupons_type)
    TextView mTvPayCouponsType;
    @InjectView(R.id.ll_pay_counpon)
    LinearLayout mLlPayCounpon;
    @InjectView(R.id.tb_sett)
    ToggleButton mTbSett;
    @InjectView(R.id.tv_pay_total_price)
    TextView mTvPayTotalPrice;
    @InjectView(R.id.tv_pay_service_price)
    TextView mTvPayServicePrice;
    @InjectView(R.id.tv_pay_coupons)
    TextView mTvPayCoupons;
    @InjectView(R.id.tv_pay_balance)
    TextView mTvPayBalance;
    @InjectView(R.id.tv_pay_real_price)
    TextView mTvPayRealPrice;
    @InjectView(R.id.tv_pay_buynow)
    TextView mTvPayBuynow;
    @InjectView(R.id.tv_vip)
    TextView mTvVip;

    @InjectView(R.id.cl_lease_update)
    ConstraintLayout mClLeaseUpdate;
    @InjectView(R.id.btn_lease_update)
    Button mBtnLeaseUpdate;

    /**
     * Holds the cash string from the last fund-info reply, with "0" substituted for an empty
     * value. It stays null until that reply arrives and is passed as-is to AccountBalanceActivity.
     */
    private String balance;

    /**
     * Set in handlePayResponse, only for non-chat order types whose reply carries an order.
     */
    protected String orderHuid;
    protected String doctorHuid;
    /**
     * For TEAMCHAT this comes from orderType.getTip() in initData and is sent as the team id when
     * coupon counts are loaded.
     */
    protected String teamChatHuid;
    protected ReportType orderType;
    /**
     * Holds "ALI_APP", "WX_APP" or null; null means no method is chosen. It is reset to null each
     * time the pay popup opens.
     */
    public String payType;
    /**
     * Set once polling sees the order paid; onDestroy then skips resetLoadingState.
     */
    private boolean paid;
    /**
     * A new popup is built on every showPayPopup. It is dismissed on back, on destroy, and when a
     * pay response arrives.
     */
    private PopupWindow payPopup;
    /**
     * These popup views are null until the first showPayPopup finds them, and they are replaced on
     * each later call.
     */
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private CheckBox alipayCheckBox;
    private CheckBox wechatCheckBox;
    private Button confirmButton;
    /**
     * Comes from the "coupon" intent extra, either at launch or from the coupon picker result, and
     * may be null. showAsDialog reads selectedCoupon.coupon, so it needs a coupon to be set first.
     */
    protected CouponViewModel selectedCoupon;
    protected String couponHuid;
    protected TeamBean team;
    /**
     * Both values are derived from the context's class name in initUmengEventId. An empty id
     * suppresses the analytics event in submitPay.
     */
    private String umengEventId;
    private String sourceType;
    protected String productHuid;
    /**
     * Static, so it is shared by every pay screen. It holds the form chosen by the last
     * resolvePayActivityClass call, not necessarily this instance's form.
     */
    protected static boolean isDialog = false;

    /**
     * 获取账户余额
     */
    private void loadBalance() {

        // Runs the request on the io scheduler and delivers the reply on the main thread, so the
        // view model is updated on the UI thread. A reply with a null body leaves balance and the
        // view model unchanged. Example: cash "12.5" gives setInputAmount(12.5).
        mApiService.getFundInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<FundInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<FundInfoBean> fundInfoBeanResponse) {
                        if (null != fundInfoBeanResponse.body()) {
                            if (!TextUtils.isEmpty(fundInfoBeanResponse.body().getCash()))
                                balance = fundInfoBeanResponse.body().getCash();
                            else balance = "0";
                            payViewModel.setInputAmount(Double.valueOf(balance));
                        }
                    }
                });
    }

    /**
     * Issues the adult count request (false) and the child count request (true) independently;
     * their replies may arrive in either order.
     */
    private void refreshCouponCounts() {
        loadCouponCount(false);
        loadCouponCount(true);
    }

    /**
     * 初始化支付选择监听器
     */
    private void initPayTypeListeners() {
        //初始化支付方式
        payType = null;
        // With payType just cleared, this disables the confirm button whenever something remains
        // to pay.
        updateConfirmButton();

        // WeChat box listener: checking it sets payType to "WX_APP" and unchecks Alipay. If both
        // boxes end up unchecked, payType returns to null and the button is disabled again.
        CheckBox.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
            setPayTypeChecked(isChecked, "WX_APP");
            updateConfirmButton();
            if (!alipayCheckBox.isChecked() && !wechatCheckBox.isChecked()) {
                payType = null;
                updateConfirmButton();
            }
        };
        // Alipay box listener, the mirror of the WeChat one. Unchecking WeChat here fires the
        // WeChat listener with false, which changes nothing because Alipay is already checked, so
        // the two boxes stay mutually exclusive. Example: tap Alipay, then WeChat, and payType
        // goes "ALI_APP" then "WX_APP" with only WeChat checked.
        alipayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                wechatCheckBox.setChecked(false);
                payType = "ALI_APP";
                updateConfirmButton();
            }
            if (!alipayCheckBox.isChecked() && !wechatCheckBox.isChecked()) {
                payType = null;
                updateConfirmButton();
            }
        });
        wechatCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 初始化友盟打点事件id
     */
    private void initUmengEventId() {
        // Builds the analytics event id by stripping every "Pay", "Activity" and "Dialog" from the
        // class name and lowercasing the rest. Example: PayGreenDialogActivity gives sourceType
        // "dialog" and id "p_pay_green".
        String clsSimpleName = mContext.getClass().getSimpleName();
        if (TextUtils.isEmpty(clsSimpleName)) return;
        sourceType = clsSimpleName.contains("Dialog") ? "dialog" : "activity";
        if (clsSimpleName.contains("Pay")) clsSimpleName = clsSimpleName.replace("Pay", "");
        if (clsSimpleName.contains("Activity")) clsSimpleName = clsSimpleName.replace("Activity", "");
        if (clsSimpleName.contains("Dialog")) clsSimpleName = clsSimpleName.replace("Dialog", "");
        umengEventId = "p_pay_" + clsSimpleName.toLowerCase();
    }

    /**
     * Decides where handlePayResponse looks for the paid status. Chat types, including DISABLE,
     * read it from last_flow's order; every other type reads it from the top-level order.
     */
    private boolean isChatOrderType() {
        return orderType == ReportType.CHAT
                || orderType == ReportType.TEAMCHAT
                || orderType == ReportType.RCHAT
                || orderType == ReportType.ECHAT
                || orderType == ReportType.VIPCHAT
                || orderType ==ReportType.DISABLE;
    }

    /**
     * 展示支付弹窗
     */
    private void showPayPopup() {
        //添加灰色遮罩
        CallUtils.setBackgroundAlpha(this, 0.5f);
        // The screen is dimmed to half alpha just before this, and the dismiss listener restores
        // full alpha however the popup closes.
        payPopup = new BasePopupWindow(this);
        View payPopupContentView = View.inflate(this, R.layout.ppw_pay, null);
        payPopup.setContentView(payPopupContentView);
        payPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        payPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        payPopup.setTouchable(true);
        payPopup.setOutsideTouchable(true);
        //去掉灰色遮罩
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CallUtils.setBackgroundAlpha(AbsPayActivity.this, 1f);
            }
        });
        //获取支付popupwindow内控件 初始化支付方式选择
        alipayLayout = (LinearLayout) payPopupContentView.findViewById(R.id.ll_pay_alipay);
        wechatLayout = (LinearLayout) payPopupContentView.findViewById(R.id.ll_pay_wechatpay);
        alipayCheckBox = (CheckBox) payPopupContentView.findViewById(R.id.rb_pay_alipay);
        wechatCheckBox = (CheckBox) payPopupContentView.findViewById(R.id.rb_pay_wechatpay);
        confirmButton = (Button) payPopupContentView.findViewById(R.id.btn_confirm_pay);
        // A tap anywhere on a payment row toggles its checkbox, so the checkbox listeners set
        // payType in both cases.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(!alipayCheckBox.isChecked());
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatCheckBox.setChecked(!wechatCheckBox.isChecked());
            }
        });
        //设置支付价格
        confirmButton.setText("确认支付 ￥" + PriceFormatter.format(payViewModel.getRemaining()) + "元");
        // The confirm tap reaches onClick as btn_confirm_pay, which submits the payment.
        confirmButton.setOnClickListener(this);//确认支付点击事件
        // Must follow the findViewById calls, because the listeners and updateConfirmButton use
        // those views.
        initPayTypeListeners();
        View rootView = View.inflate(this, R.layout.activity_pay, null);
        // Shows the popup docked to the bottom edge with no offset.
        payPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Must run after ButterKnife.inject, since it reads the injected views.
     */
    private void initListener() {
        mLlPayCounpon.setOnClickListener(this);
        mTvPayBuynow.setOnClickListener(this);
        mTbSett.setOnCheckedChangeListener(this);
        mTvPayBalance.setOnClickListener(this);
    }

    /**
     * 轮询查询订单的支付状态
     * 网络错误重试
     */
    protected void pollOrderStatus() {
        // Receives the result of the polling chain below. onNext marks the order paid and posts
        // onPaySuccess to the UI thread, because the chain emits on the io scheduler.
        ApiSubscriber<String> subscriber = new ApiSubscriber<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
                System.out.println(s);
                paid = true;
                runOnUiThread(AbsPayActivity.this::onPaySuccess);
            }

            @Override
            public void onError(PostOkModel postOkModel) {
                System.out.println(postOkModel.getMessage());
                System.out.println("check status:do close");
                if (postOkModel.getMessage() != null) {
                    if (!TextUtils.equals("stop", postOkModel.getMessage())
                            && !TextUtils.equals("close", postOkModel.getMessage())
                            && !TextUtils.equals("retry", postOkModel.getMessage())) {
                        super.onError(postOkModel);
                    }
                }
                resetLoadingState();
            }
        };

        // createOrderObservable fetches the order and checkOrderStatus turns an unpaid order into
        // a "retry" error. retryWhen then resubscribes after a 2 second delay, and the third
        // failure becomes "close". At most three fetches run.
        this.createOrderObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(this::checkOrderStatus)
                .retryWhen(this::retryOrderStatus)
                .asObservable()
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * 隐藏loading并回调onPayReset
     */
    protected void resetLoadingState() {
        // hideLoading runs before the subclass hook onPayReset.
        hideLoading();
        onPayReset();
    }

    /**
     * 如果是"dialog"则退出activity
     */
    public void finishIfDialog() {
        // Posted to the UI thread so it can be called from any thread. It finishes only in dialog
        // form and only when the screen is not already finishing.
        runOnUiThread(() -> {
            if (isDialog && !isFinishing()) {
                finish();
            }
        });
    }

    protected void submitPay() {
        // The coupon id is copied first and later cleared when the total is 0.
        PostPayModel model = new PostPayModel();
        model.coupon_huid = couponHuid;

        // Nothing left to pay always sends "NO_PAY", whatever payType holds.
        if (payViewModel.getRemaining() == 0) {
            model.pay_type = "NO_PAY";
        } else {
            model.pay_type = payType;
        }

        //获取couponHuid参数
        if (payViewModel.getRemaining() != 0 && !TextUtils.isEmpty(couponHuid))
            model.coupon_huid = couponHuid;

        //总价为0时不使用优惠券
        if (payViewModel.getTotal() == 0)
            model.coupon_huid = null;

        // At this point coupon_huid is couponHuid, or null when the total is 0. cash carries the
        // view model's discount text.
        model.cash = payViewModel.getDiscountText();

        // The subclass fills its own fields here. payable is assigned afterwards, so any payable a
        // subclass sets is overwritten. Example: remaining 30 becomes PriceFormatter.format(30).
        fillPostPayModel(model);

        model.payable = PriceFormatter.format(payViewModel.getRemaining());
        String postJson = this.mGson.toJson(model);
        RequestBody body = RequestBody.create(
                MediaTypes.jsonType,
                postJson);
        // The body is the Gson JSON of the model, sent with the jsonType media type.
        sendPayRequest(body);

        // The event is logged once the request has been handed off, whatever the payment's
        // outcome.
        if (!TextUtils.isEmpty(umengEventId)) {
            MobclickAgent.onEvent(mContext, umengEventId, sourceType);
        }

    }

    /**
     * 显示确认对话框，按选择关闭页面或提交支付（次卡支付的对话框样式页面一打开就显示）
     */
    protected void showAsDialog() {
        // Option 0 closes the screen; option 1 submits, guarded against fast repeat taps.
        payViewModel.setVisible(true);
        ConfirmClickListener listener = new ConfirmClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 0) {
                    finish();
                } else if (which == 1) {
                    if (ClickUtils.isFastClick()) return;
                    submitPay();
                }
            }
        };
        // Dereferences selectedCoupon.coupon, so a coupon must have been applied before this call.
        CouponNavigator.showPayDialog(
                mContext,
                orderType,
                selectedCoupon.coupon,
                listener
        );
    }

    /**
     * 控制确定按钮状态
     */
    public void updateConfirmButton() {
        // The button is disabled only when no method is chosen and an amount is still due.
        // Example: with remaining 0 and payType null it stays enabled, because submitPay then
        // sends "NO_PAY". It needs confirmButton, so it only works after showPayPopup.
        if (TextUtils.isEmpty(payType) && payViewModel.getRemaining() != 0) {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.button_disable_background);
        } else {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.button_enable_background);
        }
    }

    /**
     * Adds order-type-specific fields. Called by submitPay after coupon and pay_type are set and
     * before payable.
     */
    protected abstract void fillPostPayModel(PostPayModel model);

    /**
     * Receives the finished JSON request body and is responsible for sending it.
     */
    protected abstract void sendPayRequest(RequestBody body);

    /**
     * Source of the order checked while polling. retryWhen resubscribes to it on each retry.
     */
    protected abstract Observable<OrderBean> createOrderObservable();

    /**
     * Called on the UI thread once polling finds the order paid.
     */
    protected abstract void onPaySuccess();

    /**
     * Called by resetLoadingState right after hideLoading.
     */
    protected abstract void onPayReset();

    /**
     * Must run before the binding gets its view model and before coupon and balance loading, all
     * of which use payViewModel or orderType. TEAMCHAT keeps the tip as the team chat huid; every
     * other type keeps the hint as the doctor huid.
     */
    protected void initData(){
        mTvEcgPatientDetail.setText("支付");
        // A missing "order_type" extra leaves orderType null, and the getPrice call below then
        // throws.
        orderType = (ReportType) getIntent().getSerializableExtra("order_type");
        payViewModel = new PaymentViewModel();
        payViewModel.setTotal(orderType.getPrice());
        // Writes the model's total back as the price value that loadCouponCount sends to the
        // server.
        orderType.setPriceValue(payViewModel.getTotal());
        mTvPayType.setText(orderType.getDisplayName());

        if (orderType == ReportType.TEAMCHAT) {
            teamChatHuid = orderType.getTip();
        } else {
            doctorHuid = orderType.getHint();
        }
        // The balance toggle starts off; onCheckedChanged updates it afterwards.
        payViewModel.setUseBalance(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 311 is the request code that onClick passes to PaySelectActivity.start for the coupon
        // picker.
        if (RESULT_OK == resultCode && 311 == requestCode)
            handleCouponResult(data);
        // A result code of 255 is handled as a coupon result whatever the request code.
        if (resultCode == 255) handleCouponResult(data);
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is showing only closes the popup. Loading is reset below on
        // every back press.
        if (payPopup != null && payPopup.isShowing()) {
            payPopup.dismiss();
        } else {
            super.onBackPressed();
        }
        resetLoadingState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Copies the balance toggle state straight into the view model's use-balance flag.
        if (isChecked) {
            payViewModel.setUseBalance(true);
        } else {
            payViewModel.setUseBalance(false);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_counpon:
                // Passes the current coupon, order type and note text to the picker; the reply
                // returns through onActivityResult.
                PaySelectActivity.start(this, 311, selectedCoupon, orderType, payViewModel.getNoteText());
                break;
            case R.id.tv_pay_buynow:
                // Repeat taps within the fast-click window are ignored.
                if (ClickUtils.isFastClick()) return;

                // OnCloseChat is posted on every accepted buy-now tap, before either path runs.
                EventBus.getDefault().post(new OnCloseChat());

                // With nothing left to pay, no method is needed, so submitPay sends "NO_PAY"
                // without showing the popup.
                if (payViewModel.getRemaining() == 0) {
                    submitPay();
                } else {
                    showPayPopup();
                }

                break;
            case R.id.btn_confirm_pay:
                if (ClickUtils.isFastClick()) return;
                submitPay();
                break;
            case R.id.tv_pay_balance:
                // 账户余额（loadBalance 取得）
                startActivity(new Intent(this, AccountBalanceActivity.class).putExtra("balance", balance));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding sets the content view, so ButterKnife.inject can find the views right after.
        PayActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_pay);
        ButterKnife.inject(this);
        // Registered for the two @Subscribe handlers and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        // initData must precede setViewModel, or the binding would receive a null model; the
        // coupon and balance loads below also need orderType.
        initData();
        binding.setViewModel(payViewModel);
        initListener();
        refreshCouponCounts();
        // Applies the coupon passed by launchPay, which needs payViewModel to exist already.
        handleCouponResult(getIntent());
        loadBalance();
        initUmengEventId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An unpaid exit still gives the subclass its onPayReset.
        if (!paid) resetLoadingState();
        // Dismisses a popup that is still showing, so it is not left open on a finished screen.
        if (payPopup != null && payPopup.isShowing()) payPopup.dismiss();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        // A push refresh reloads only the adult coupon count, not the child count.
        this.loadCouponCount(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view consumed. In dialog form a press
        // there closes the screen.
        if (isDialog && event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    private void loadCouponCount(final boolean child) {
        ApiSubscriber<Response<CouponsCountBean>> subscriber = new ApiSubscriber<Response<CouponsCountBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<CouponsCountBean> response) {
                // A reply with no body is ignored. Otherwise the order type's note is cleared
                // before the usable count is stored.
                if (response.body() == null) return;
                response.body().getUsable();
                orderType.clearNote();
                // child chooses whether the usable count feeds the child count or the adult count.
                if (child) {
                    payViewModel.setChildCount(response.body().getUsable());
                } else {
                    payViewModel.setAdultCount(response.body().getUsable());
                }
            }
        };
        subscriber.attachView(this);
        // A doctor id is sent only for CHAT and VIPCHAT, and a team id only for TEAMCHAT; every
        // other type sends null for both.
        String doctorId = null;
        if (orderType == ReportType.CHAT || orderType == ReportType.VIPCHAT) {
            doctorId = doctorHuid;
        }
        String teamId = null;
        if (orderType == ReportType.TEAMCHAT) {
            teamId = teamChatHuid;
        }
        // Sends the user's huid, the type's server key, its price value as a string and the child
        // flag. The reply is delivered on the main thread.
        this.mApiService.getCouponsCount(mUser.getBean().getHuid(),
                orderType.getServerKey(),
                orderType.getPriceValue() + "",
                doctorId,
                teamId,
                child)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Subscribe
    public void onEvent(SelectionHolder selectionHolder) {
        // handlePayResponse posts selected=true when the server already reports the order paid,
        // which starts status polling; false only resets the loading state.
        if (selectionHolder.selected) {
            pollOrderStatus();
        } else {
            resetLoadingState();
        }
    }

    public static void startPay(Activity activity, ReportType reportType) {
        AbsPayActivity.startPayWithCoupon(activity, reportType, null);
    }

    public static void startPayWithCoupon(Activity activity, ReportType orderType, CouponViewModel coupon) {
        launchPay(activity, orderType, coupon, null);
    }

    public static void launchPay(Activity activity, ReportType orderType, CouponViewModel coupon, PostSubModel sub) {
        Intent intent = new Intent();
        intent.putExtra("order_type", orderType);
        // The dialog form is chosen only when the coupon wraps a times coupon; a null coupon or a
        // null inner coupon gives the full screen.
        if (coupon == null || coupon.coupon == null || !coupon.coupon.isTimesCoupon()) {
            intent.setClass(activity, AbsPayActivity.resolvePayActivityClass(orderType, false));
        } else {
            intent.setClass(activity, AbsPayActivity.resolvePayActivityClass(orderType, true));
        }
        // The coupon is forwarded only when it carries a non-empty huid. onCreate applies it
        // through handleCouponResult(getIntent()).
        if (coupon != null && coupon.coupon != null && !TextUtils.isEmpty(coupon.coupon.getHuid())) {
            intent.putExtra("coupon", coupon);
        }
        if (sub != null) {
            intent.putExtra("sub", sub);
        }
        activity.startActivity(intent);
    }

    private void applyCoupon(int type) {
        // A coupon value that is not numeric throws NumberFormatException. The parsed value
        // becomes the view model's balance.
        Double discount = Double.parseDouble(selectedCoupon.coupon.getValue());
        payViewModel.setBalance(discount);
        // Type 1 labels the discount as a card and type 0 as a coupon; any other type leaves the
        // note text unchanged.
        if (type == 1) {
            payViewModel.setNoteText("优惠卡");
        } else if (type == 0) {
            payViewModel.setNoteText("优惠券");
        }
        payViewModel.setChecked(true);
    }

    public static Class resolvePayActivityClass(ReportType orderType, boolean dialog) {
        // Resolving a class also overwrites the static isDialog flag, even if no screen is then
        // started.
        isDialog = dialog;
        if (orderType == ReportType.GREEN) {
            return dialog ? PayGreenDialogActivity.class : PayGreenActivity.class;
        } else if (orderType == ReportType.ICE) {
            return dialog ? PayIceDialogActivity.class : PayIceActivity.class;
        } else if (orderType == ReportType.PRODUCT) {
            return dialog ? PayProductDialogActivity.class : PayProductActivity.class;
        } else if (orderType == ReportType.TEAMCHAT) {
            return dialog ? PayTeamChatDialogActivity.class : PayTeamChatActivity.class;
        } else if (orderType == ReportType.VIPCHAT) {
            return dialog ? PayVipChatDialogActivity.class : PayVipChatActivity.class;
        } else if (orderType == ReportType.RCHAT) {
            return dialog ? PayRegularChatDialogActivity.class : PayRegularChatActivity.class;
        } else if (orderType == ReportType.RENT) {
            return dialog ? PayRentEquipDialogActivity.class : PayRentEquipActivity.class;
        } else if (orderType == ReportType.NORMAL || orderType == ReportType.QUICK || orderType == ReportType.URGENT) {
            return dialog ? PayEcgDialogActivity.class : PayEcgActivity.class;

        } else {
            // Every other type, including CHAT, ECHAT, DISABLE and null, falls back to the chat
            // pay class.
            return dialog ? PayChatDialogActivity.class : PayChatActivity.class;
        }
    }

    //设置支付方式选中状态
    private void setPayTypeChecked(boolean checked, String payType) {
        // Only a check acts here. After an uncheck, the caller's both-unchecked test is what
        // clears payType.
        if (checked) {
            this.payType = payType;
            alipayCheckBox.setChecked(false);
        }
    }

    @NonNull
    protected Observable<? extends PayResult> handlePayResponse(Response<OrderRespModel> response) {
        // The dismissal is posted to the UI thread, so this method can be called from a background
        // thread.
        this.runOnUiThread(() -> {
            if (this.payPopup != null) {
                this.payPopup.dismiss();
            }
        });

        // Reply fields are stored per order type: the order huid for non-chat types, the team for
        // TEAMCHAT, the product huid for PRODUCT and the doctor huid for RCHAT.
        if (!isChatOrderType() && response.body().getOrder() != null) {
            orderHuid = response.body().getOrder().getHuid();
        }

        if (orderType == ReportType.TEAMCHAT) {
            team = response.body().getTeam();
        }

        if (orderType == ReportType.PRODUCT) {
            productHuid = response.body().getHuid();
        }

        if (orderType == ReportType.RCHAT) {
            doctorHuid = response.body().getDoctor().getHuid();
        }

        // An order already reported as paid posts a SelectionHolder event, which starts polling,
        // and ends this chain with a "stop" error.
        if (!isChatOrderType() && response.body().getOrder() != null && TextUtils.equals(response.body().getOrder().getOrder_status(), OrderStatusEnum.PAID.name())) {
            SelectionHolder selectionHolder = new SelectionHolder();
            selectionHolder.selected = true;
            EventBus.getDefault().post(selectionHolder);
            return Observable.error(new ApiError("stop", true));
        }

        if (isChatOrderType() && TextUtils.equals(response.body().getLast_flow().getOrder().getOrder_status(), OrderStatusEnum.PAID.name())) {
            SelectionHolder selectionHolder = new SelectionHolder();
            selectionHolder.selected = true;
            EventBus.getDefault().post(selectionHolder);
            return Observable.error(new ApiError("stop", true));
        }

        //调用本地支付接口
        if (payType == "ALI_APP") {
            // Alipay branch: the SDK call blocks until it returns a result map. Only the two
            // result statuses checked here end differently; any other status falls through to the
            // final "stop" error.
            String orderInfo = response.body().getPay_result().getData();
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            PayResult payResult = new PayResult(result);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) { //成功
                return Observable.just(payResult);
            } else if (TextUtils.equals(payResult.getResultStatus(), "6001")) { //取消支付
                return Observable.error(new ApiError("取消支付", true));
            }
        } else if (payType == "WX_APP") { //调用本地微信支付接口
            // WeChat branch: the chain ends with "stop" right after the request is sent, without
            // waiting for a result.
            this.launchWechatPay(response.body().getPay_result());
            return Observable.error(new ApiError("stop", true));
        }
        // Any other payType, including null, also ends the chain with "stop".
        return Observable.error(new ApiError("stop", true));
    }

    private void launchWechatPay(OrderRespModel.PayResultBean payResultBean) {
        // Copies the server's WeChat pay fields into the request. If sendReq returns false,
        // loading is reset and the user is asked to choose another method.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payResultBean.getPartnerid();
        req.prepayId = payResultBean.getPrepayid();
        req.nonceStr = payResultBean.getNoncestr();
        req.timeStamp = payResultBean.getTimestamp();
        req.sign = payResultBean.getSign();
        req.extData = "app data";
        req.packageValue = payResultBean.getPackageValue();
        boolean sent = EhcPatientApplication.getInstance().getWxApi().sendReq(req);
        if (!sent) {
            hideLoading();
            onPayReset();
            showToastMessage("您没有安装微信,请选择其他支付方式");
        }
    }

    protected void handlePayError(Throwable e) {
        // Loading is hidden for any error except "stop".
        if (!TextUtils.equals(PostOkModel.parseMessage(e), "stop")) {
            this.runOnUiThread(this::hideLoading);
        }
        if (e instanceof ApiException) {
            // An ApiException carrying "close" resets loading, and an exception thrown during that
            // reset is only printed.
            if(TextUtils.equals(PostOkModel.parseMessage(e),"close")){
                try {
                    resetLoadingState();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    private Observable<Long> retryOrderStatus(Observable<? extends Throwable> errors) {
        // Each error is zipped with attempt 0, 1 or 2. Attempts 0 and 1 wait 2 seconds and
        // resubscribe; attempt 2 emits "close", which ends the polling in the subscriber's
        // onError.
        return errors.zipWith(Observable.range(0, 3), AbsPayActivity::logRetry)
                .flatMap(attempt -> {
                    if (attempt == 2) {
                        System.out.println("check status:close");
                        return Observable.error(new ApiError("close", true));
                    }
                    System.out.println("delay retry by " + attempt + " second(s)");
                    return Observable.timer(2l, TimeUnit.SECONDS);
                });
    }

    /**
     * Logs the attempt number that an error is paired with and passes it on (ErrorRetryFunc too).
     */
    static Integer logRetry(Throwable error, Integer attempt) {
        System.out.println("int:" + attempt);
        return attempt;
    }

    @NonNull
    private Observable<? extends String> checkOrderStatus(OrderBean orderBean) {
        // A paid order emits "succ". An unpaid one emits a "retry" error, which retryOrderStatus
        // receives.
        if (new OrderBeanManager(orderBean).isPaidSucc()) {
            System.out.println("check status:succ");
            System.out.println("s:" + Thread.currentThread().getName());
            return Observable.just("succ");
        } else {
            System.out.println("check status:retry");
            System.out.println("r:" + Thread.currentThread().getName());
            return Observable.error(new ApiError("retry", true));
        }
    }


    private void handleCouponResult(Intent data) {
        // A missing extra leaves selectedCoupon null; then only the note text is reset and
        // couponHuid keeps its old value.
        selectedCoupon = (CouponViewModel) data.getSerializableExtra("coupon");
        payViewModel.setNoteText("优惠券");
        if (selectedCoupon != null) {
            couponHuid = selectedCoupon.coupon.getHuid();
            // A non-negative daily_reuse branches on the coupon type; an unknown type sets nothing
            // beyond couponHuid and the note.
            if (selectedCoupon.coupon.getDaily_reuse() >= 0) {
                String type = selectedCoupon.coupon.getCoupon_type();
                if (TextUtils.equals(type, "CASH")) {
                    payViewModel.setSubmitting(true);
                    applyCoupon(1);
                } else if (TextUtils.equals(type, "RATE")) {
                    double rate = selectedCoupon.coupon.getRate();
                    payViewModel.setSubmitting(true);
                    // A RATE coupon stores the discount as price × (1 − rate). Example: price 100
                    // and rate 0.8 give a balance of about 20.
                    payViewModel.setBalance(orderType.getPrice() * (1 - rate));
                    payViewModel.setNoteText("优惠卡");
                    payViewModel.setTaxRate(rate);
                } else if (TextUtils.equals(type, "TIME")) {
                    payViewModel.setSubmitting(true);
                    payViewModel.setNoteText("次数卡");
                    // A TIME coupon's balance equals the full price, which discounts the whole
                    // price.
                    payViewModel.setBalance(orderType.getPrice());
                }
            } else {
                // A negative daily_reuse marks the model as not submitting and applies the
                // coupon's face value as the discount.
                payViewModel.setSubmitting(false);
                applyCoupon(0);
            }
        }
    }

}
