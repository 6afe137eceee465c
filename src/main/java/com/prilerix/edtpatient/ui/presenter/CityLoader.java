/*
 * Fetches whether the lease service is enabled for a city and channel, and a user's current rent
 * status. Each call runs on an IO thread and delivers on the main thread through ApiSubscriber,
 * configured with the showProgress and handleError values inherited from BaseModel. Each call then
 * passes the response body to the caller's callback.
 */
package com.prilerix.edtpatient.ui.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityLoader extends BaseModel<CityLoader> {
    private EhcapBaseActivity activity;

    public CityLoader(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument to getCityLease is always null here.
     */
    public void checkCityEnable(String cityHuid, String channelId, ResultCallback2<ChannelCityEnableBean> callback) {
        activity.mApiService.getCityLease(cityHuid, null, channelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ChannelCityEnableBean>>(activity, showProgress, handleError) {
                    @Override
                    public void onError(PostOkModel model) {
                        // The subscriber's own error handling runs first, then the message goes to
                        // the callback so the presenter can show it.
                        super.onError(model);
                        callback.onFailed(model.getMessage());
                    }

                    @Override
                    public void onNext(Response<ChannelCityEnableBean> response) {
                        callback.onSuccess(response.body());
                    }
                });
    }

    /**
     * Only onNext is overridden, so this callback gets no call on an error; the body, which
     * Retrofit leaves null for an unsuccessful response, goes straight to onSuccess.
     */
    public void fetchRentStatus(String huid, ResultCallback2<RentStatusBean> callback) {
        activity.mApiService.getCurrentRentStatus(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<RentStatusBean>>(activity, showProgress, handleError) {
                    @Override
                    public void onNext(Response<RentStatusBean> response) {
                        callback.onSuccess(response.body());
                    }
                });
    }
}
