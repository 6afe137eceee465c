/*
 * Fetches the services a channel offers and hands the response body to a callback. The request
 * runs on an IO thread and answers on the main thread through ApiSubscriber, using the
 * showProgress and handleError values inherited from BaseModel.
 */
package com.prilerix.edtpatient.ui.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceLoader extends BaseModel<ServiceLoader> {
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public ServiceLoader(EhcapBaseActivity activity) {
        this.activity = activity;
        // Reads the activity's API service once, at construction.
        this.apiService = activity.mApiService;
    }

    public void fetchChannelService(String channelId, ResultCallback2<ChannelServiceBean> callBack) {
        apiService.getChannelServices(channelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChannelServiceBean>>(activity, showProgress, handleError) {
                    @Override
                    public void onNext(Response<ChannelServiceBean> response) {
                        // The body is passed on unchecked, so the callback can receive null for an
                        // unsuccessful response.
                        callBack.onSuccess(response.body());
                    }
                });
    }
}
