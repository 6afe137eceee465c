package com.prilerix.edtpatient.section.enmergency;

import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Fills the fields MapActivity inherits from EhcapBaseActivity, in the order of
 * BaseActivityMembersInjector.
 */
public final class MapActivityMembersInjector implements MembersInjector<MapActivity> {
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<PatientApi> rawApiServiceProvider;
    private final Provider<OkHttpClient> rawClientProvider;
    private final Provider<SimpleDateFormat> simpleDateFormatProvider;
    private final Provider<PatientApi> fileApiServiceProvider;
    private final Provider<PatientApi> apiServiceProvider;

    public MapActivityMembersInjector(Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
                                      Provider<PatientApi> rawApiServiceProvider, Provider<OkHttpClient> rawClientProvider,
                                      Provider<SimpleDateFormat> simpleDateFormatProvider,
                                      Provider<PatientApi> fileApiServiceProvider, Provider<PatientApi> apiServiceProvider) {
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.rawApiServiceProvider = rawApiServiceProvider;
        this.rawClientProvider = rawClientProvider;
        this.simpleDateFormatProvider = simpleDateFormatProvider;
        this.fileApiServiceProvider = fileApiServiceProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<MapActivity> create(Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
                                                      Provider<PatientApi> rawApiServiceProvider,
                                                      Provider<OkHttpClient> rawClientProvider,
                                                      Provider<SimpleDateFormat> simpleDateFormatProvider,
                                                      Provider<PatientApi> fileApiServiceProvider,
                                                      Provider<PatientApi> apiServiceProvider) {
        return new MapActivityMembersInjector(gsonProvider, clientProvider, rawApiServiceProvider, rawClientProvider,
                simpleDateFormatProvider, fileApiServiceProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(MapActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mGson = gsonProvider.get();
        instance.mClient = clientProvider.get();
        instance.mRawApiService = rawApiServiceProvider.get();
        instance.mRawClinet = rawClientProvider.get();
        instance.mSimpleDateFormat = simpleDateFormatProvider.get();
        instance.mFileApiService = fileApiServiceProvider.get();
        instance.mApiService = apiServiceProvider.get();
    }
}
