/*
 * A Dagger members injector that fills seven public fields of an EhcapBaseActivity from providers
 * given at construction; create is a static factory that calls the same constructor. injectMembers
 * rejects a null target, then calls get() once on each provider and assigns the result to the
 * matching field. Whether two activities share one Gson or client depends on the providers, not on
 * this class.
 */
package com.prilerix.edtpatient.core.base;


import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;



import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;
import okhttp3.OkHttpClient;

public final class BaseActivityMembersInjector implements MembersInjector<EhcapBaseActivity> {

    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<PatientApi> rawApiServiceProvider;
    private final Provider<OkHttpClient> rawClientProvider;
    private final Provider<SimpleDateFormat> simpleDateFormatProvider;
    private final Provider<PatientApi> fileApiServiceProvider;
    private final Provider<PatientApi> apiServiceProvider;

    /**
     * Three providers have type PatientApi and two have OkHttpClient, so only their position in
     * this list and in create tells them apart; swapping two of the same type still compiles but
     * injects the wrong service into a field.
     */
    public BaseActivityMembersInjector(Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider, Provider<PatientApi> rawApiServiceProvider,
                                       Provider<OkHttpClient> rawClientProvider, Provider<SimpleDateFormat> simpleDateFormatProvider,
                                       Provider<PatientApi> fileApiServiceProvider, Provider<PatientApi> apiServiceProvider) {

        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.rawApiServiceProvider = rawApiServiceProvider;
        this.rawClientProvider = rawClientProvider;
        this.simpleDateFormatProvider = simpleDateFormatProvider;
        this.fileApiServiceProvider = fileApiServiceProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<EhcapBaseActivity> create(Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
                                                Provider<PatientApi> rawApiServiceProvider, Provider<OkHttpClient> rawClientProvider,
                                                Provider<SimpleDateFormat> simpleDateFormatProvider,
                                                Provider<PatientApi> fileApiServiceProvider, Provider<PatientApi> apiServiceProvider) {
        return new BaseActivityMembersInjector(gsonProvider, clientProvider, rawApiServiceProvider, rawClientProvider, simpleDateFormatProvider, fileApiServiceProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(EhcapBaseActivity instance) {
        // Thrown before any provider is called, so no provider runs for a null target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned one after another; if a provider throws, the fields set before it
        // keep their new values and the rest stay unset.
        instance.mGson = gsonProvider.get();
        instance.mClient = clientProvider.get();
        instance.mRawApiService = rawApiServiceProvider.get();
        instance.mRawClinet = rawClientProvider.get();
        instance.mSimpleDateFormat = simpleDateFormatProvider.get();
        instance.mFileApiService = fileApiServiceProvider.get();
        instance.mApiService = apiServiceProvider.get();

    }
}
