/*
 * Fetches the full patient detail on its own, with the same scheduler pair as LoginRequest's
 * detail step. The call runs on dataClient's scheduler, and results are delivered on dataApi's.
 */
package com.prilerix.edtpatient.core.entry;

import android.support.annotation.NonNull;

import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.core.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;


import retrofit2.Response;
import rx.Observable;

public class PatientDetailRequest extends BasePresenter {

    public PatientDetailRequest(@NonNull AppComponent appComponent) {
        super(appComponent);
    }

    @Override
    public Observable<Response<EhPatientDetail>> createModel() {
        return apiService.getPatientDetail("full")
                .subscribeOn(dataClient.getScheduler())
                .observeOn(dataApi.getScheduler());
    }
}
