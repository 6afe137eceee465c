/*
 * Requests care QR code data through the hosting activity's mApiService and hands the response
 * body to a callback on the main thread.
 */
package com.prilerix.edtpatient.presenter;

import android.support.annotation.NonNull;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CareQrcodePresenter extends BasePresenter<CareQrcodePresenter> {
    private EhcapBaseActivity activity;

    public CareQrcodePresenter(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The request runs on the io scheduler, and ApiSubscriber gets the activity plus the inherited
     * loading and showError values. Only onNext is overridden, so errors stay with ApiSubscriber
     * and never reach resultCallback2. A non-successful Retrofit response passes a null body to
     * onSuccess.
     */
    public void fetchCareQrcode(String patientId,String fmaccount,String channel,@NonNull final  ResultCallback2<CareQrcodeBean> resultCallback2){

        activity.mApiService.getWechatQrcodeExtra(patientId,fmaccount,channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<CareQrcodeBean>>(activity,loading,showError) {

            @Override
            public void onNext(Response<CareQrcodeBean> careQrcodeBeanResponse) {
                resultCallback2.onSuccess(careQrcodeBeanResponse.body());
            }
        });
    }

}
