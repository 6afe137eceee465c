package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;
import base.core.pay.PayResult;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.ice.CloseIceRespModel;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_model.patient.bean.IceRegRespModel;
import com.prilerix.framework_model.patient.bean.OnPayIceFinishEvent;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.prilerix.framework_model.patient.bean.enity.PostSubModel;
import com.yanzhenjie.permission.PermissionListener;

import i.h0;

import java.util.List;

import m.d_2;
import m.m.b_2;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Pay screen for the ICE service. After payment it registers the first ICE entry, then opens the
 * map, or cancels that entry when registration fails.
 */
public class PayIceActivity extends AbsPayActivity {
    private PostSubModel subInfo;

    /**
     * Closes the first entry returned by getIceDetails. The list is expected to be non-empty.
     */
    @Override
    protected void onPayReset() {
        mApiService.getIceDetails()
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> mApiService.closeIce(response.body().get(0).getHuid()))
                .a(AndroidSchedulers.mainThread())
                .a(new ApiSubscriber<Response<CloseIceRespModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<CloseIceRespModel> response) {
                        final int status = response.code();
                        System.out.println("close:  " + status);
                        finishIfDialog();
                    }
                });
    }

    /**
     * The "sub" extra, when present, is sent as the post model's extra.
     */
    @Override
    protected void fillPostPayModel(PostPayModel model) {
        if (subInfo != null) {
            model.extra = subInfo;
        }
    }

    /**
     * The order to pay is on the first entry of getIceDetails.
     */
    @Override
    protected d_2<OrderBean> createOrderObservable() {
        return mApiService.getIceDetails()
                .b(m.r.a.e())
                .a(m.r.a.e())
                .e(response -> response.body().get(0).getOrder());
    }

    /**
     * Payment alone does not close this screen. The registration result decides whether the map
     * opens or the screen closes with an error.
     */
    @Override
    protected void onPaySuccess() {
        initPayTypeListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when launched without a "sub" extra. fillPostPayModel then leaves extra unset.
        subInfo = (PostSubModel) getIntent().getSerializableExtra("sub");
    }

    /**
     * A grant needs no action here. Denied permissions are passed on to the permission library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                com.yanzhenjie.permission.a.a(mContext,
                        deniedPermissions);
            }
        });
    }

    @Override
    protected void sendPayRequest(h0 body) {
        final ApiSubscriber<PayResult> subscriber = new ApiSubscriber<PayResult>(mContext,
                false, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PayResult healthBrowser) {
                SelectionHolder holder = new SelectionHolder();
                holder.selected = true;
                EventBus.getDefault().a(holder);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            // "stop" ends silently after closing a dialog. Any other non-empty message is toasted
            // before the base error handling runs.
            @Override
            public void onError(PostOkModel model) {
                hideLoading();
                finishIfDialog();
                if (TextUtils.equals(model.getMessage(), "stop")) {
                    return;
                }
                if (!TextUtils.isEmpty(model.getMessage())) {
                    showToastMessage(model.getMessage());
                }
                super.onError(model);
            }
        };
        mApiService.payIce(body)
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(this::handlePayResponse)
                .a((b_2<Throwable>) this::handlePayError)
                .a(subscriber);
        subscriber.attachView(this);
    }

    /**
     * Cancels the first ICE entry after a failed registration. The response is ignored, and
     * nothing is shown either way.
     */
    private void refreshCouponCounts() {
        mApiService.getIceDetails()
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> mApiService.cancelIce(response.body().get(0).getHuid()))
                .a(new ApiSubscriber<Response<CloseIceRespModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<CloseIceRespModel> response) {
                    }
                });
    }

    /**
     * Registers the first ICE entry. A non-successful HTTP response is turned into an error
     * carrying the activation-failed text, so onError handles it like a failed request.
     */
    private void initPayTypeListeners() {
        final ApiSubscriber<Response<IceRegRespModel>> subscriber =
                new ApiSubscriber<Response<IceRegRespModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onNext(Response<IceRegRespModel> iceRegRespModelResponse) {
                        hideLoading();
                        // Without fine location permission the flow stops here. loadBalance is not
                        // called, so this screen stays open.
                        if (!PermissionUtils
                                .checkPermissions(mContext, 100, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                            return;
                        }
                        loadBalance();
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        // The toast, hideLoading and finish run on the UI thread. The cancel
                        // request below is started right away without waiting for them.
                        runOnUiThread(() -> {
                            showToastMessage("急救服务激活失败");
                            hideLoading();
                            finish();
                        });

                        refreshCouponCounts();
                    }
                };
        mApiService.getIceDetails()
                .b(m.r.a.e())
                .a(m.r.a.e())
                .d(response -> mApiService.registerIce(response.body().get(0).getHuid()))
                .d(response -> {
                    if (!response.isSuccessful()) {
                        return d_2.a(new Exception("急救服务激活失败"));
                    }
                    return d_2.a(response);
                })
                .a(AndroidSchedulers.mainThread())
                .a(subscriber);
        subscriber.attachView(this);
    }

    /**
     * Opens the map, announces ICE completion and stores the current time in milliseconds as a
     * decimal string under "time". The screen is closed last.
     */
    private void loadBalance() {
        startActivity(new Intent(this, MapActivity.class));
        EventBus.getDefault().a(new OnPayIceFinishEvent());
        PreferenceUtils.setString(this, "time", System.currentTimeMillis() + "");
        finish();
    }
}
