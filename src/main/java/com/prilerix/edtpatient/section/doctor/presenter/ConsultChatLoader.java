/*
 * Fetches the patient's consultation chat rooms from PatientApi and hands the response body to a
 * ResultCallback2. The request runs on the io scheduler and the callback fires on the Android main
 * thread. The activity passed in supplies both the API service and the context given to
 * ApiSubscriber, so each loader is tied to one activity.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ConsultChatLoader:综合咨询聊天室加载
 */
public class ConsultChatLoader extends BaseModel<ConsultChatLoader> {

    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public ConsultChatLoader(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    /**
     * 加载综合咨询聊天室列表
     */
    public void loadConsultChats(final ResultCallback2<List<PatientsConsultChatModel>> callback) {
        // All three query arguments are null, so this caller applies no filter.
        apiService.getRChats(null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity, showLoading, showError) {
                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        // The body is forwarded unchecked; with Retrofit it is null for a non-2xx
                        // status, so the callback must handle null.
                        callback.onSuccess(response.body());
                    }
                });
    }
}
