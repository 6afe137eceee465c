/*
 * Loads the account detail with getAccount("full") through the activity's mApiService, stores it
 * in PatientSession and reports success or failure to an optional callback on the main thread.
 */
package com.prilerix.edtpatient.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public  class PatientDetailPresenter extends BasePresenter<PatientDetailPresenter>{
    private EhcapBaseActivity activity;

    public PatientDetailPresenter(EhcapBaseActivity activity){
        this.activity=activity;

    }


    /**
     * resultCallback2 may be null: both handlers check it, and the detail is saved to
     * PatientSession either way.
     */
    public void loadFullDetail(ResultCallback2<EhPatientDetail> resultCallback2){
        activity.mApiService.getAccount("full")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EhPatientDetail>>(activity,loading,showError) {
                    @Override
                    public void onError(PostOkModel errorInfo) {
                        // super.onError runs first, so ApiSubscriber's own error handling happens
                        // before onFailed gets the message.
                        super.onError(errorInfo);
                        if(resultCallback2!=null)
                            resultCallback2.onFailed(errorInfo.getMessage());
                    }

                    @Override
                    public void onNext(Response<EhPatientDetail> ehPatientDetailResponse) {
                        EhPatientDetail patientDetail = ehPatientDetailResponse.body();
                        // Saving happens before onSuccess, so code in the callback that reads
                        // PatientSession already sees this detail.
                        PatientSession.savePatientDetail(patientDetail);
                        if(resultCallback2!=null)
                            resultCallback2.onSuccess(patientDetail);
                    }
                });
    }




}
