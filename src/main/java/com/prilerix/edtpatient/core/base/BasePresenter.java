/*
 * An abstract presenter that gets its API services, Gson and current patient by injecting itself
 * through the given component, and starts one request each time attachListener is called.
 */
package com.prilerix.edtpatient.core.base;

import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestMarker;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.google.gson.Gson;
import rx.Observable;
import rx.Subscriber;


public abstract class BasePresenter implements RequestMarker {

    public PatientApi apiService;
    public Gson gson;
    public EhPatient user;

    protected RequestAlt dataClient;
    protected RequestSpec dataApi;

    protected PatientApi fileApi;
    protected PatientApi rawApi;

    public abstract Observable createModel();

    public BasePresenter(AppComponent mComponent) {
        // Runs before any subclass constructor body, so the injected fields are already set there.
        mComponent.inject(this);
    }

    public void attachListener(Subscriber apiListener) {
        Observable apiCall = createModel();
        // When createModel returns null, no request starts and the subscriber is never called.
        if (apiCall != null) {
            apiCall.subscribe(apiListener);
        }
    }

}
