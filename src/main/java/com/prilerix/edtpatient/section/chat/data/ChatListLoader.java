/*
 * Fetches the consult chats linked to one ECG record for a given patient and doctor, running the
 * request on an IO thread and delivering the list to the caller's callback on the main thread. The
 * API service is read from the activity once, at construction, so the activity must have it set
 * before a loader is built.
 */
package com.prilerix.edtpatient.section.chat.data;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatListLoader {
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public ChatListLoader(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    /**
     * showLoading and isSilent are only handed to ApiSubscriber; callback is invoked solely from
     * onNext, so a failed request never calls it here.
     */
    public void loadChatList(String patientHuid, String doctorHuid, String ecgHuid, boolean showLoading,
                             boolean isSilent, final ResultCallback2<List<PatientsConsultChatModel>> callback) {
        apiService.getEcgChatsByEcg(patientHuid, doctorHuid, ecgHuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity, showLoading,
                isSilent) {
                @Override
                public void onNext(Response<List<PatientsConsultChatModel>> response) {
                    // Retrofit's body() is null for a non-2xx response, so the callback can
                    // receive null rather than an empty list.
                    callback.onSuccess(response.body());
                }
            });
    }
}
