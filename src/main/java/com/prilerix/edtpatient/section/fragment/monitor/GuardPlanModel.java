/*
 * Lists, joins and fetches ECG_MEASURE guard plans for a patient through the activity's
 * mApiService. Each request runs on an IO thread and delivers on the main thread to a
 * ResultCallback2. getGuardPlans reports an empty result separately from data. joinPlan and
 * getGuardPlan override only onNext, so their callbacks hear only about success.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ParamsBuilder;
import com.prilerix.framework_common.mvp.base.BaseModel;


import app.network.subscriber.ApiSubscriber;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class GuardPlanModel extends BaseModel<GuardPlanModel> {

    /**
     * Supplies both mApiService and the context for every ApiSubscriber in this model.
     */
    private EhcapBaseActivity activity;

    public GuardPlanModel(EhcapBaseActivity mActivity) {
        this.activity = mActivity;
    }

    public void getGuardPlans(String patientId, final ResultCallback2<List<GuardPlanBean>> callback) {
        // The plan type is fixed to ECG_MEASURE here, and joinPlan sends the same value as
        // plan_type.
        activity.mApiService.getGuardPlans(patientId, "ECG_MEASURE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<GuardPlanBean>>>(activity, showProgress, cancelable) {
            @Override
            public void onError(PostOkModel errorModel) {
                super.onError(errorModel);
                callback.onFailed(errorModel.getMessage());
            }

            @Override
            public void onNext(Response<List<GuardPlanBean>> listResponse) {
                // A null body and an empty list both go to onSuccessNoData. So onSuccess only ever
                // receives a non-empty list.
                if (listResponse.body() == null || listResponse.body().isEmpty()) {
                    callback.onSuccessNoData();
                } else {
                    callback.onSuccess(listResponse.body());
                }
            }
        });
    }

    public void joinPlan(String patientId,String planId,final ResultCallback2<PostOkModel>callback){
        ParamsBuilder.Builder builder = ParamsBuilder.newBuilder();
        // The builder's map of RequestBody values carries plan_id and plan_type for
        // activateHealthGuard.
        builder.add("plan_id",planId,"plan_type","ECG_MEASURE");
        Map<String, RequestBody> requestBodyMap = builder.build();

        activity.mApiService.activateHealthGuard(patientId, requestBodyMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<PostOkModel>>(activity,showProgress,cancelable) {
            @Override
            public void onNext(Response<PostOkModel> postOkModelResponse) {
                // The response body goes to onSuccess as it is, even when it is null.
                callback.onSuccess(postOkModelResponse.body());
            }
        });
    }

    public void getGuardPlan(String patientId, String planId, final ResultCallback2<GuardPlanBean> callback) {
        // Fetches a single plan by id. Unlike getGuardPlans there is no empty check, so a null
        // body reaches onSuccess.
        activity.mApiService.getGuardPlan(patientId, planId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<GuardPlanBean>>(activity, showProgress, cancelable) {
            @Override
            public void onNext(Response<GuardPlanBean> guardPlanBeanResponse) {
                callback.onSuccess(guardPlanBeanResponse.body());
            }
        });
    }
}
