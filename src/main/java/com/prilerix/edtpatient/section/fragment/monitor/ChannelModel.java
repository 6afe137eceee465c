/*
 * Runs two channel requests, getChannel and getCityLease, with the work on an IO thread and the
 * results on the main thread. The constructor chooses the PatientApi before either method can be
 * used. HomeMonitorPresenter and IceCallPresenter use only getChannel, calling it after
 * configure().build(). Each method passes the response body to onSuccess, or the error message to
 * onFailed after ApiSubscriber's own error handling.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches channel data through the PatientApi taken from the hosting activity and reports results
 * to a ResultCallback2.
 */
public class ChannelModel extends BaseModel<ChannelModel> {

    /**
     * Passed as the context of every ApiSubscriber, together with the showProgress and cancelable
     * values inherited from BaseModel.
     */
    private BaseActivity activity;
    /**
     * Set only when the activity is an EhcapBaseActivity or a BaseDtapChatActivity. Any other
     * activity leaves it null, so both request methods need one of those two types.
     */
    private PatientApi apiService;

    public ChannelModel(BaseActivity baseActivity) {
        this.activity = baseActivity;

        if (baseActivity instanceof EhcapBaseActivity) {
            this.apiService = ((EhcapBaseActivity) baseActivity).mApiService;
        }
        // This check runs second, so an activity that is both types ends up using patientApi.
        if (baseActivity instanceof BaseDtapChatActivity) {
            this.apiService = ((BaseDtapChatActivity) baseActivity).patientApi;
        }
    }

    public void getChannel(String mChannelId, final ResultCallback2<ChannelBean> callback) {
        this.apiService.getChannel(mChannelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<ChannelBean>>(activity, showProgress, cancelable) {
            @Override
            public void onError(PostOkModel errorModel) {
                super.onError(errorModel);
                // A null callback is allowed here. The error has already gone through
                // ApiSubscriber's onError on the line above.
                if (callback != null) {
                    callback.onFailed(errorModel.getMessage());
                }
            }

            @Override
            public void onNext(Response<ChannelBean> channelBeanResponse) {
                if (callback != null) {
                    // Retrofit's body() can be null, and it goes to onSuccess as it is.
                    callback.onSuccess(channelBeanResponse.body());
                }
            }
        });
    }

    /**
     * Queries getCityLease with the channel, city and province codes and reports the result the
     * same way as getChannel. Here the callback must not be null, because both handlers call it
     * directly.
     */
    public void getChannelCityEnable(String mChannelId,String mCityCode,String mProvinceCode,final ResultCallback2<ChannelCityEnableBean>callback){

        apiService.getCityLease(mChannelId,mCityCode,mProvinceCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<ChannelCityEnableBean>>(activity,showProgress,cancelable) {
            @Override
            public void onError(PostOkModel errorModel) {
                super.onError(errorModel);
                callback.onFailed(errorModel.getMessage());
            }

            @Override
            public void onNext(Response<ChannelCityEnableBean> channelCityEnableBeanResponse) {
                callback.onSuccess(channelCityEnableBeanResponse.body());
            }
        });
    }
}
