/*
 * Pays for an ICE order and then registers the ICE record. After payment, registerIce registers it
 * and, once fine location permission is held, opens MapActivity. Every lookup goes through
 * getIceDetails and uses its first element: for the order, for the reset's close, and for
 * registering and cancelling. A failed registration shows a toast, finishes the screen and calls
 * cancelIce. If the permission check fails, only a later onRequestPermissionsResult with request
 * code 100 reaches the map.
 */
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
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;


import java.util.List;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PayIceActivity extends AbsPayActivity {
    /**
     * The PostSubModel read from the "sub" extra, sent as the pay model's extra when present.
     */
    private PostSubModel subInfo;

    @Override
    protected void onPayReset() {
        // Closes the first ICE record returned by getIceDetails. On any HTTP response it logs the
        // status and calls finishIfDialog.
        mApiService.getIceDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> mApiService.closeIce(response.body().get(0).getHuid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CloseIceRespModel>>() {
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

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        if (subInfo != null) {
            model.extra = subInfo;
        }
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        // The order of the first ICE record is the one paid. An empty list would make get(0) throw
        // inside map and end the stream with an error.
        return mApiService.getIceDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> response.body().get(0).getOrder());
    }

    @Override
    protected void onPaySuccess() {
        // Payment success does not finish the screen directly. registerIce decides between opening
        // the map, waiting for permission, or failing.
        registerIce();
    }

    @Override
    protected void initData() {
        super.initData();
        // Null if no "sub" extra was passed, in which case fillPostPayModel leaves extra unset.
        subInfo = (PostSubModel) getIntent().getSerializableExtra("sub");
    }

    /**
     * A grant of the location request continues to the map. Denied permissions are passed on to
     * the permission library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // 100 is the request code that registerIce passes to checkPermissions, so only
                // that request continues to the map.
                if (requestCode == 100) {
                    openMapAndFinish();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                AndPermission.hasAlwaysDeniedPermission(mContext,
                        deniedPermissions);
            }
        });
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        final ApiSubscriber<PayResult> subscriber = new ApiSubscriber<PayResult>(mContext,
                false, false) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PayResult result) {
                SelectionHolder holder = new SelectionHolder();
                holder.selected = true;
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(PostOkModel model) {
                hideLoading();
                finishIfDialog();
                // The dialog is finished before the "stop" check. For any other message, a
                // non-empty one is shown as a toast, and the base ApiSubscriber handling then runs
                // as well.
                if (TextUtils.equals(model.getMessage(), "stop")) {
                    return;
                }
                if (!TextUtils.isEmpty(model.getMessage())) {
                    showToastMessage(model.getMessage());
                }
                super.onError(model);
            }
        };
        // doOnError runs handlePayError as a side effect before the switch to the main thread. The
        // error still reaches subscriber.onError.
        mApiService.payIce(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .doOnError((Action1<Throwable>) this::handlePayError)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // attachView binds the subscriber to this activity. It is called after subscribe, by which
        // point onStart has already shown the loading view.
        subscriber.attachView(this);
    }

    /**
     * Cancels the first ICE record after a failed registration. The outcome is ignored, and no
     * callback touches the UI.
     */
    private void cancelIce() {
        mApiService.getIceDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> mApiService.cancelIce(response.body().get(0).getHuid()))
                .subscribe(new ApiSubscriber<Response<CloseIceRespModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<CloseIceRespModel> response) {
                    }
                });
    }

    private void registerIce() {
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
                        // Loading is hidden first, so it is gone whichever branch follows.
                        hideLoading();
                        // Without fine location permission the flow stops here. openMapAndFinish is
                        // not called, so this screen stays open.
                        if (!PermissionUtils
                                .checkPermissions(mContext, 100, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                            return;
                        }
                        openMapAndFinish();
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        // The toast, hiding and finish are posted to the main thread. cancelIce
                        // starts right away, without waiting for that UI work.
                        runOnUiThread(() -> {
                            showToastMessage("急救服务激活失败");
                            hideLoading();
                            finish();
                        });

                        cancelIce();
                    }
                };
        // Registers the first ICE record. The second flatMap turns an unsuccessful HTTP response
        // into an error, so it reaches onError rather than onNext.
        mApiService.getIceDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(response -> mApiService.registerIce(response.body().get(0).getHuid()))
                .flatMap(response -> {
                    if (!response.isSuccessful()) {
                        return Observable.error(new Exception("急救服务激活失败"));
                    }
                    return Observable.just(response);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * Starts the map, posts OnPayIceFinishEvent, stores System.currentTimeMillis() as a decimal
     * string under "time", and finishes. It is reached either from registerIce or from a granted
     * permission request.
     */
    private void openMapAndFinish() {
        startActivity(new Intent(this, MapActivity.class));
        EventBus.getDefault().post(new OnPayIceFinishEvent());
        PreferenceUtils.setString(this, "time", System.currentTimeMillis() + "");
        finish();
    }
}
