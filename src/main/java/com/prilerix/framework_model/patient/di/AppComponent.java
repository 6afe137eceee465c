package com.prilerix.framework_model.patient.di;

import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

/**
 * What the framework hands to the app component: the shared Gson, the current patient, a date
 * format and the two schedulers of the requests.
 */
public interface AppComponent {
    Gson gson();

    EhPatient patient();

    SimpleDateFormat dateFormat();

    RequestSpec requestSpec();

    RequestAlt requestAlt();
}
