/*
 * Sends a phone-binding request and a binding-list request through the activity's mApiService,
 * both keyed by a wechatTag, and reports results to ResultCallback2 callbacks on the main thread.
 */
package com.prilerix.edtpatient.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.bind.EcgBindBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ParamsBuilder;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import app.network.subscriber.ApiSubscriber;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PhoneBindPresenter extends BasePresenter<PhoneBindPresenter> {
    private EhcapBaseActivity activity;

    public PhoneBindPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    public void bindPhone(String wechatTag,String phone,ResultCallback2<PostOkModel> resultCallback2){
        // The builder gets "bind_type", "PHONE", "phone" and the number, and the Map of
        // RequestBody parts it builds is sent to bindEcg together with wechatTag.
        ParamsBuilder.Builder builder = ParamsBuilder.newBuilder();
        builder.add("bind_type","PHONE","phone",phone);
        Map<String,RequestBody> params = builder.build();
        activity.mApiService.bindEcg(
                wechatTag,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<PostOkModel>>(activity,loading,showError) {
            @Override
            public void onNext(Response<PostOkModel> postOkModelResponse) {
                // Only success is forwarded; failures are left to the ApiSubscriber built with
                // activity, loading and showError.
                resultCallback2.onSuccess(postOkModelResponse.body());
            }
        });
    }



    public void fetchEcgBindList(String wechatTag,ResultCallback2<List<EcgBindBean>> callback){
        activity.mApiService.getEcgBinds(wechatTag).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<EcgBindBean>>>() {
                    @Override
                    public void onNext(Response<List<EcgBindBean>> listResponse) {
                        // A null body and an empty list both go to onSuccessNoData, so onSuccess
                        // only receives a list with at least one element.
                        if(listResponse.body()==null||listResponse.body().isEmpty()){
                            callback.onSuccessNoData();
                        }else {
                            callback.onSuccess(listResponse.body());

                        }
                    }
                });
    }



}
