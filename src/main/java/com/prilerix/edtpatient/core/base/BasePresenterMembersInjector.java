package com.prilerix.edtpatient.core.base;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.google.gson.Gson;

import f.a.a;

/**
 * Fills the seven presenter fields. apiService, fileApi and rawApi share one type, as do none of
 * the others, so swapping those arguments compiles but wires the wrong API.
 */
public final class BasePresenterMembersInjector implements b_2<BasePresenter> {
    private final a<Gson> gsonProvider;
    private final a<PatientApi> apiServiceProvider;
    private final a<EhPatient> userProvider;
    private final a<RequestSpec> dataApiProvider;
    private final a<RequestAlt> dataClientProvider;
    private final a<PatientApi> fileApiProvider;
    private final a<PatientApi> rawApiProvider;

    /**
     * Argument order matters: dataApi comes before dataClient, and the three PatientApi providers
     * come in the order api, file, raw.
     */
    public BasePresenterMembersInjector(a<Gson> gsonProvider,
                                        a<PatientApi> apiServiceProvider,
                                        a<EhPatient> userProvider,
                                        a<RequestSpec> dataApiProvider,
                                        a<RequestAlt> dataClientProvider,
                                        a<PatientApi> fileApiProvider,
                                        a<PatientApi> rawApiProvider) {

        this.gsonProvider = gsonProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.userProvider = userProvider;
        this.dataApiProvider = dataApiProvider;
        this.dataClientProvider = dataClientProvider;
        this.fileApiProvider = fileApiProvider;
        this.rawApiProvider = rawApiProvider;
    }

    public static b_2<BasePresenter> create(a<Gson> gsonProvider,
                                            a<PatientApi> apiServiceProvider, a<EhPatient> userProvider,
                                            a<RequestSpec> dataApiProvider, a<RequestAlt> dataClientProvider,
                                            a<PatientApi> fileApiProvider, a<PatientApi> rawApiProvider) {
        return new BasePresenterMembersInjector(
                gsonProvider, apiServiceProvider, userProvider, dataApiProvider, dataClientProvider, fileApiProvider, rawApiProvider);
    }

    @Override
    public void a(BasePresenter instance) {
        if (instance == null) {
            // A null target throws before any field is assigned.
            throw new NullPointerException("Cannot inject members into a null reference");

        }
        instance.gson = gsonProvider.get();
        instance.apiService = apiServiceProvider.get();
        // The user is captured at injection, so a later login is not seen by this presenter.
        instance.user = userProvider.get();
        instance.dataApi = dataApiProvider.get();
        instance.dataClient = dataClientProvider.get();
        instance.fileApi = fileApiProvider.get();
        instance.rawApi = rawApiProvider.get();
    }
}
