package com.prilerix.edtpatient.coupon;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;

import rx.android.b.a;

public class ServiceListLoader {

    PatientApi patientService;
    private String patientId;

    /**
     * Injection runs before patientId is set. patientService is filled only by the injector.
     */
    public ServiceListLoader(String patientId) {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
        this.patientId = patientId;
    }


    private m.d_2<List<ServiceModel>> fetchServices() {
        // Each response is mapped to its body, which can be null.
        return patientService.getDoctorServices(patientId).b(m.r.a.e()).a(a.b()).e(Response::body);
    }

    public m.d_2<List<ServiceModel>> getServices() {
        return fetchServices();
    }
}
