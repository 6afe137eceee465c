package com.prilerix.edtpatient.ui.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.callback.RequestCallback;
import com.prilerix.framework_common.mvp.base.BaseModel;

import retrofit2.Response;

/**
 * Reads activity.mApiService on every call instead of keeping its own reference.
 */
public class CityLoader extends BaseModel<CityLoader> {
    private EhcapBaseActivity activity;

    public CityLoader(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the city huid and channel id vary. The middle argument is always sent as null.
     */
    public void checkCityEnable(String cityHuid, String channelId, RequestCallback<ChannelCityEnableBean> callback) {
        activity.mApiService.getCityLease(cityHuid, null, channelId).b(m.r.a.e()).a(rx.android.b.a.b())
                .a(new ApiSubscriber<Response<ChannelCityEnableBean>>(activity, showProgress, handleError) {
                    @Override
                    public void onError(PostOkModel model) {
                        // super.onError runs first, so ApiSubscriber's own error handling happens
                        // before the callback gets the message.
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
     * Unlike checkCityEnable, this does not forward errors to the callback. Only a successful body
     * arrives.
     */
    public void fetchRentStatus(String huid, RequestCallback<RentStatusBean> callback) {
        activity.mApiService.getCurrentRentStatus(huid).b(m.r.a.e()).a(rx.android.b.a.b())
                .a(new ApiSubscriber<Response<RentStatusBean>>(activity, showProgress, handleError) {
                    @Override
                    public void onNext(Response<RentStatusBean> response) {
                        callback.onSuccess(response.body());
                    }
                });
    }
}
