/*
 * Fetches the doctor service list for one patient id as an RxJava Observable, using a PatientApi
 * that the application's service component injects in the constructor.
 */
package com.prilerix.edtpatient.coupon;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class ServiceListLoader {

    PatientApi patientService;
    private String patientId;

    public ServiceListLoader(String patientId) {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
        this.patientId = patientId;
    }


    private Observable<List<ServiceModel>> fetchServices() {
        // The call is subscribed on the io scheduler and the Response is unwrapped on the main
        // thread. Retrofit's body() is null for a non-successful response, so subscribers can
        // receive null.
        return patientService.getDoctorServices(patientId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(Response::body);
    }

    public Observable<List<ServiceModel>> getServices() {
        return fetchServices();
    }
}
