/*
 * Handles an account top-up: the user enters an amount and picks Alipay or WeChat through two
 * checkboxes kept mutually exclusive, and payType holds the choice. Submitting creates a pay order
 * on the server. For Alipay the SDK runs on an io thread and, on status 9000, the first of the
 * patient's orders is polled for its paid state. For WeChat the request is handed to the WeChat
 * API. A cancel, a failed hand-off or exhausted polling closes the order by setting its status to
 * "WITHDRAW". Error messages "stop", "close", "retry" and "error" act as signals that decide
 * whether loading is hidden and whether a toast appears.
 */
package com.prilerix.edtpatient.section.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.exception.ApiException;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.OrderBeanManager;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 充值
 */

public class AccountChargeActivity extends EhcapBaseActivity implements CommonTitleView.OnBackClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.et_charge_num)
    EditText mEtChargeNum;
    @InjectView(R.id.rb_pay_alipay)
    CheckBox mRbPayAlipay;

    @InjectView(R.id.rb_pay_wechatpay)
    CheckBox mRbPayWechatpay;


    @InjectView(R.id.btn_charge)
    Button mBtnCharge;
    /**
     * Holds "ALI_APP", "WX_APP" or null. It decides both whether the charge button is enabled and
     * which branch handlePayResponse takes.
     */
    public String payType;
    /**
     * Set to true only when the status poll reports the order as paid.
     */
    private boolean paymentSucceeded;

    /**
     * Used by closeOrder: a successful response with at least one order leads to the WITHDRAW
     * status change, and anything else becomes an ApiError "error".
     */
    private Observable<? extends  Response<SimpleResponseMessageModel>> fetchWithdrawStatus(Response<List<OrderRespModel>> response) {
        if(response.isSuccessful() && !response.body().isEmpty()){
           return mApiService.changeOrderStatus("WITHDRAW");
        }
        return Observable.error(new ApiError("error", true));
    }

    // Alipay status 9000 continues to the status check, 6001 closes the order
    private Observable<? extends PayResult> handlePayResponse(Response<OrderRespModel> response) {
        if(payType == "ALI_APP"){
            // payV2 blocks until the Alipay flow returns. It runs on the io thread that
            // createPayOrder was subscribed on.
            String data = response.body().getPay_result().getData();
            PayTask payTask = new PayTask(mContext);
            Map<String, String> payResult = payTask.payV2(data,true);

            PayResult result = new PayResult(payResult);
            if (TextUtils.equals(result.getResultStatus(), "9000")) {
                return Observable.just(result);
            } else if (TextUtils.equals(result.getResultStatus(), "6001")) {
                return Observable.error(new ApiError("close", true));
            }
        } else if(payType == "WX_APP"){
            // The WeChat result arrives outside this chain, so "stop" ends it; the subscriber and
            // handleError both skip hideLoading for "stop".
            payWithWechat(response.body().getPay_result());
            return Observable.error(new ApiError("stop", true));
        }
        return null;
    }

    /**
     * A paid order gives "succ". Any other state gives an Exception "retry", which the retryWhen
     * in checkPaymentStatus catches.
     */
    private Observable<? extends String> queryPaidResult(OrderBean bean) {
        OrderBeanManager orderBeanManager = new OrderBeanManager(bean);
        if(orderBeanManager.isPaidSucc()){
            System.out.println("check status:succ");
            String name = Thread.currentThread().getName();
            System.out.println("s:"+name);
            return Observable.just("succ");
        }
        System.out.println("check status:retry");
        String name = Thread.currentThread().getName();
        System.out.println("r:"+name);
        return Observable.error(new Exception("retry"));
    }

    // Retries the status check after 2 seconds and gives up with "close" on the third failure
    private Observable<Long> retryWithDelay(Observable<? extends Throwable> errors) {
        // Each error is paired with 0, 1 or 2 in order. The first two pairs wait 2 seconds and
        // resubscribe, and the third becomes "close". So the orders are fetched at most three
        // times.
        return errors
                .zipWith(Observable.range(0,3), AccountChargeActivity::handleError)
                .flatMap(i -> {
                    // i reaches 2 on the third error in a row.
                    if(i == 2){
                        return Observable.error(new Exception("close"));
                    }
                    String retryDelay = "delay retry by "+String.valueOf(i)+" second(s)";
                    return Observable.timer(2L,TimeUnit.SECONDS);
                });
    }

    /**
     * The attempt number an error is paired with, passed on (ErrorReporter too).
     */
    static Integer handleError(Throwable e, Integer attempt) {
        String attemptText = "int: " + attempt;
        return attempt;
    }

    /**
     * Copies the server's prepay fields into a PayReq and sends it through the application's
     * shared WeChat API object.
     */
    private void payWithWechat(OrderRespModel.PayResultBean pay_result) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = pay_result.getPartnerid();
        req.prepayId = pay_result.getPrepayid();
        req.nonceStr = pay_result.getNoncestr();
        req.timeStamp = pay_result.getTimestamp();
        req.sign = pay_result.getSign();
        req.extData = "app data";
        req.packageValue = pay_result.getPackageValue();
        boolean wechatSent = EhcPatientApplication.getInstance().getWxApi().sendReq(req);
        // A false return from sendReq means the request was not handed off. The order is closed at
        // once, since no WeChat result will follow.
        if(!wechatSent){
            hideLoading();
            closeOrder();
            showToastMessage("您没有安装微信,请选择其他支付方式");
        }
    }

    /**
     * Runs through doOnError in submitCharge, before the subscriber's onError. hideLoading is
     * posted to the UI thread because this runs on a background thread.
     */
    private void handleError(Throwable e) {
        if(!TextUtils.equals(e.getMessage(),"stop")){
            runOnUiThread(this::hideLoading);
        }
        // The close path here needs both an ApiException and the message "close"; other errors
        // only hide loading.
        if(e instanceof ApiException && TextUtils.equals(e.getMessage(),"close")){
            try {
                handleCheckClosed();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * hideLoading comes first so the spinner is gone even if closing the order fails.
     */
    private void handleCheckClosed() {
        hideLoading();
        closeOrder();
    }

    /**
     * Fetches the patient's orders by huid and, through fetchWithdrawStatus, sets the status to
     * "WITHDRAW". The subscriber only logs the HTTP code, so the user sees no result.
     */
    private void closeOrder() {
        ApiSubscriber<Response<SimpleResponseMessageModel>> closeSubscriber = new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
            @Override
            public void onNext(Response<SimpleResponseMessageModel> simpleResponseMessageModelResponse) {
                int code = simpleResponseMessageModelResponse.code();
                System.out.println("check status:" + code);
                String data = "close order:"+code;
            }

            @Override
            public void onCompleted() {

            }
        };

        mApiService.getPatientOrders(EhcPatientApplication.getInstance().getPatient().getBean().getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(this::fetchWithdrawStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeSubscriber);
    }

    /**
     * Polls the first order in the patient's list. Every error, including the "error" for an empty
     * list, goes through retryWhen, so any failure is retried up to the three-attempt limit.
     */
    private void checkPaymentStatus() {
        ApiSubscriber<String> checkSubscriber = new ApiSubscriber<String>() {
            @Override
            public void onNext(String s) {
                System.out.println(s);
                paymentSucceeded =true;
                // The chain has no observeOn, so callbacks arrive on io or timer threads; the UI
                // work is posted to the main thread.
                runOnUiThread(() -> onPaymentSucceeded());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PostOkModel okModel) {
                System.out.println(okModel.getMessage());
                System.out.println("check status:do close");
                // Signal messages and a null message skip the base error handling. Every error,
                // signal or not, then closes the order.
                if(okModel.getMessage() == null
                        || TextUtils.equals("stop", okModel.getMessage())
                        || TextUtils.equals("close", okModel.getMessage())
                        || TextUtils.equals("retry", okModel.getMessage())){
                }else{
                    super.onError(okModel);
                }
                handleCheckClosed();
            }
        };

        mApiService.getPatientOrders(EhcPatientApplication.getInstance().getPatient().getBean().getHuid())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    List<OrderRespModel> list = response.body();
                    // Only the first order is checked, and an empty or null list becomes an
                    // ApiError.
                    if(list != null && list.size() > 0){
                        OrderBean order = list.get(0).getOrder();
                        return Observable.just(order);
                    }
                    return Observable.error(new ApiError("error", true));
                })
                .flatMap(bean -> {
                    return queryPaidResult(bean);
                })
                .retryWhen(errors -> {
                    return retryWithDelay(errors);
                })
                .asObservable()
                .subscribe(checkSubscriber);
    }

    private void onPaymentSucceeded() {
    }

    /**
     * Disabling the button also switches its background, so the look follows payType.
     */
    private void updateChargeButton() {
        if(TextUtils.isEmpty(payType)){
            mBtnCharge.setClickable(false);
            mBtnCharge.setBackgroundResource(R.drawable.button_disable_background);
        }else{
            mBtnCharge.setClickable(true);
            mBtnCharge.setBackgroundResource(R.drawable.button_enable_background);
        }
    }

    /**
     * Clears payType only when neither box is checked, then refreshes the button. For example,
     * unchecking the only checked box leaves payType null and disables charging.
     */
    private void refreshPayState() {
        if(!mRbPayAlipay.isChecked()
                && !mRbPayWechatpay.isChecked()){
            payType = null;
        }
        updateChargeButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_charge);
        ButterKnife.inject(this);

        initView();
        initListener();
        initData();
    }

    private void initData() {
    }

    private void initView() {

    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
        mBtnCharge.setOnClickListener(this);
        mRbPayAlipay.setOnCheckedChangeListener(this);
        mRbPayWechatpay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking WeChat sets "WX_APP" and unchecks Alipay. That fires this method again for
        // Alipay with isChecked false, and refreshPayState keeps "WX_APP" because WeChat is still
        // checked.
        switch (buttonView.getId()){
            case R.id.rb_pay_alipay:
                if(isChecked){
                    payType = "ALI_APP";
                    mRbPayWechatpay.setChecked(false);
                }
                break;

            case R.id.rb_pay_wechatpay:
                if(isChecked){
                    payType = "WX_APP";
                    mRbPayAlipay.setChecked(false);
                }
                break;
        }
        refreshPayState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_charge:
                // Repeated taps inside the ClickUtils window are dropped, so a double tap does not
                // create two pay orders.
                if(ClickUtils.isFastClick()){
                    return;
                }

                String sMoney = mEtChargeNum.getText().toString().trim();
                if(TextUtils.isEmpty(sMoney)){
                    showToastMessage("请输入需要充值的金额");
                    return;
                }

                // For example, "abc" fails parsing and shows the same toast as an empty field, "0"
                // or "-5" hit the check below, and "12.5" passes.
                Double money;
                try {
                    money = Double.valueOf(mEtChargeNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showToastMessage("请输入需要充值的金额");
                    return;
                }
                if(money<=0){
                    showToastMessage("输入金额需大于0");
                    return;
                }
                showToastMessage("充值");
                submitCharge(money);
                break;
        }
    }

    /**
     * Turns the amount into text, so 12.5 becomes "12.5" and 100 becomes "100.0". It creates the
     * pay order with the current payType and flat-maps the response into handlePayResponse.
     */
    private void submitCharge(Double money){
        PostPayModel model = new PostPayModel();
        model.payable = money+"";
        model.pay_type = payType;
        Action1<Throwable> onError = e -> handleError(e);

        ApiSubscriber<PayResult> apiSubscriber = new ApiSubscriber<PayResult>(mContext,true, false) {
            @Override
            public void onNext(PayResult payResult) {
                // Reached only when handlePayResponse emits an Alipay result with status 9000;
                // polling starts from here.
                checkPaymentStatus();
            }

            @Override
            public void onError(PostOkModel okModel) {
                super.onError(okModel);

                // A toast appears only for real messages; empty messages and the signal strings
                // stay silent.
                if(TextUtils.isEmpty(okModel.getMessage())
                        || TextUtils.equals("stop", okModel.getMessage())
                        || TextUtils.equals("close", okModel.getMessage())
                        || TextUtils.equals("retry", okModel.getMessage())){
                }else{
                    showToastMessage(okModel.getMessage());
                }
                try {
                    // "stop" keeps the loading indicator up while the WeChat flow is pending.
                    if(TextUtils.equals(okModel.getMessage(),"stop")){
                        return;
                    }
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // subscribeOn(io) puts both the network call and the blocking Alipay call in flatMap off
        // the main thread.
        mApiService.createPayOrder(model)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    return handlePayResponse(response);
                })
                .observeOn(Schedulers.io())
                .doOnError(onError)
                .subscribe(apiSubscriber);
    }


    /**
     * Starts the activity with no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, AccountChargeActivity.class);
        mContext.startActivity(intent);
    }
}
