/*
 * Loads the channel, and the ICE call list once the patient's ICE service is confirmed active,
 * reporting both to IceCallView. The flow mirrors HomeMonitorPresenter, but here the account check
 * runs on the main thread rather than an IO thread. ChannelModel is built from the same activity
 * that supplies mApiService.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceCallModel;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IceCallPresenter extends BasePresenter<IceCallView> {

    private PatientApi apiService;
    private EhcapBaseActivity activity;
    private ChannelModel channelModel;

    public IceCallPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        apiService = activity.mApiService;
        channelModel = new ChannelModel(this.activity);
    }


    public void loadChannel(String channelId) {

        channelModel.configure().build().getChannel(channelId, new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean channelBean) {
                mView.showChannel(channelBean);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                mView.showFailed(errorMsg);
            }
        });

    }

    public void loadIceCalls() {
        // observeOn(mainThread) comes before flatMap, so the check below runs on the main thread
        // and can call mView directly. getIceCalls then gets its own subscribeOn(Schedulers.io()).
        apiService.getAccount("full").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(patientResponse -> {
            EhPatientDetail patient = patientResponse.body();
            // An empty ice_expire counts as expired before isIceServiceAvalible is consulted.
            if (TextUtils.isEmpty(patient.getIce_expire())) {
                mView.showIceExpired();
                // Returning Observable.empty() in place of getIceCalls means no ICE call list is
                // requested.
                return Observable.empty();
            }
            if (!patient.isIceServiceAvalible(patient.getIce_account(),
                    patient.getIce_expire())) {
                mView.showIceExpired();
                return Observable.empty();
            }
            // The second observeOn after flatMap brings the list back to the main thread for
            // onNext.
            return apiService.getIceCalls().subscribeOn(Schedulers.io());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<IceCallModel>>>(activity, true,
                false) {
            @Override
            public void onNext(Response<List<IceCallModel>> listResponse) {

                // The list body is handed to the view as it is.
                mView.showIceCalls(listResponse.body());
            }
        });
    }
}
