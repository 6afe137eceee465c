/*
 * A members injector that fills seven fields of a BasePresenter, including the current patient,
 * from providers passed to the constructor or to the static create factory. injectMembers throws
 * NullPointerException for a null target, and otherwise it reads each provider once and assigns
 * the result.
 */
package com.prilerix.edtpatient.core.base;


import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.MembersInjector;


public final class BasePresenterMembersInjector implements MembersInjector<BasePresenter> {
    private final Provider<Gson> gsonProvider;
    private final Provider<PatientApi> apiServiceProvider;
    /**
     * The patient is read once, at injection time, so a presenter keeps that patient even if the
     * provider would later return another.
     */
    private final Provider<EhPatient> userProvider;
    private final Provider<RequestSpec> dataApiProvider;
    private final Provider<RequestAlt> dataClientProvider;
    private final Provider<PatientApi> fileApiProvider;
    private final Provider<PatientApi> rawApiProvider;

    /**
     * The API service, the file API and the raw API all have type PatientApi, so only their
     * position in this list tells them apart; the compiler does not catch a swap.
     */
    public BasePresenterMembersInjector(Provider<Gson> gsonProvider,
                                        Provider<PatientApi> apiServiceProvider,
                                        Provider<EhPatient> userProvider,
                                        Provider<RequestSpec> dataApiProvider,
                                        Provider<RequestAlt> dataClientProvider,
                                        Provider<PatientApi> fileApiProvider,
                                        Provider<PatientApi> rawApiProvider) {

        this.gsonProvider = gsonProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.userProvider = userProvider;
        this.dataApiProvider = dataApiProvider;
        this.dataClientProvider = dataClientProvider;
        this.fileApiProvider = fileApiProvider;
        this.rawApiProvider = rawApiProvider;
    }

    public static MembersInjector<BasePresenter> create(Provider<Gson> gsonProvider,
                                            Provider<PatientApi> apiServiceProvider, Provider<EhPatient> userProvider,
                                            Provider<RequestSpec> dataApiProvider, Provider<RequestAlt> dataClientProvider,
                                            Provider<PatientApi> fileApiProvider, Provider<PatientApi> rawApiProvider) {
        return new BasePresenterMembersInjector(
                gsonProvider, apiServiceProvider, userProvider, dataApiProvider, dataClientProvider, fileApiProvider, rawApiProvider);
    }

    @Override
    public void injectMembers(BasePresenter instance) {
        // Thrown before any provider below is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");

        }
        // Fields are assigned in order; a provider that throws leaves every later field unset.
        instance.gson = gsonProvider.get();
        instance.apiService = apiServiceProvider.get();
        instance.user = userProvider.get();
        instance.dataApi = dataApiProvider.get();
        instance.dataClient = dataClientProvider.get();
        instance.fileApi = fileApiProvider.get();
        instance.rawApi = rawApiProvider.get();
    }
}
