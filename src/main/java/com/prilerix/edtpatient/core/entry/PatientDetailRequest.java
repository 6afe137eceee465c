package com.prilerix.edtpatient.core.entry;

import android.support.annotation.NonNull;

import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.core.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import m.d_2;

import retrofit2.Response;

public class PatientDetailRequest extends BasePresenter {

    public PatientDetailRequest(@NonNull AppComponent appComponent) {
        super(appComponent);
    }

    /**
     * Requests the "full" patient detail, the same call LoginRequest chains after a successful
     * login.
     */
    @Override
    public d_2<Response<EhPatientDetail>> createModel() {
        return patientService.getPatientDetail("full")
                .b(executionThread.getScheduler())
                .a(postExecutionThread.getScheduler());
    }
}
