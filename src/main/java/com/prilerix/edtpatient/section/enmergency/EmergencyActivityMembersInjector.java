package com.prilerix.edtpatient.section.enmergency;

import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the api service, user and Gson fields of an EmergencyActivity.
 */
public final class EmergencyActivityMembersInjector implements MembersInjector<EmergencyActivity> {
    private final Provider<PatientApi> apiServiceProvider;
    private final Provider<EhPatient> userProvider;
    private final Provider<Gson> gsonProvider;

    public EmergencyActivityMembersInjector(Provider<PatientApi> apiServiceProvider,
                                            Provider<EhPatient> userProvider,
                                            Provider<Gson> gsonProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.userProvider = userProvider;
        this.gsonProvider = gsonProvider;
    }

    public static MembersInjector<EmergencyActivity> create(Provider<PatientApi> apiServiceProvider,
                                                            Provider<EhPatient> userProvider,
                                                            Provider<Gson> gsonProvider) {
        return new EmergencyActivityMembersInjector(apiServiceProvider, userProvider, gsonProvider);
    }

    @Override
    public void injectMembers(EmergencyActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApiService = apiServiceProvider.get();
        instance.mUser = userProvider.get();
        instance.mGson = gsonProvider.get();
    }
}
