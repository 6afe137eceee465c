package com.prilerix.edtpatient.core.base;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;

import f.a.a;

import i.d0;

import java.text.SimpleDateFormat;

/**
 * Fills the activity's injected fields. Two d0 providers and three PatientApi providers share
 * types, so their order in the constructor and in create must match the fields.
 */
public final class BaseActivityMembersInjector implements b_2<EhcapBaseActivity> {

    private final a<Gson> gsonProvider;
    private final a<d0> clientProvider;
    private final a<PatientApi> rawApiServiceProvider;
    private final a<d0> rawClientProvider;
    private final a<SimpleDateFormat> simpleDateFormatProvider;
    private final a<PatientApi> fileApiServiceProvider;
    private final a<PatientApi> apiServiceProvider;

    /**
     * Order: the plain client precedes the raw client, and the raw API precedes the file API,
     * which precedes the main API.
     */
    public BaseActivityMembersInjector(a<Gson> gsonProvider, a<d0> clientProvider, a<PatientApi> rawApiServiceProvider,
                                       a<d0> rawClientProvider, a<SimpleDateFormat> simpleDateFormatProvider,
                                       a<PatientApi> fileApiServiceProvider, a<PatientApi> apiServiceProvider) {

        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.rawApiServiceProvider = rawApiServiceProvider;
        this.rawClientProvider = rawClientProvider;
        this.simpleDateFormatProvider = simpleDateFormatProvider;
        this.fileApiServiceProvider = fileApiServiceProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static b_2<EhcapBaseActivity> create(a<Gson> gsonProvider, a<d0> clientProvider,
                                                a<PatientApi> rawApiServiceProvider, a<d0> rawClientProvider,
                                                a<SimpleDateFormat> simpleDateFormatProvider,
                                                a<PatientApi> fileApiServiceProvider, a<PatientApi> apiServiceProvider) {
        return new BaseActivityMembersInjector(gsonProvider, clientProvider, rawApiServiceProvider, rawClientProvider, simpleDateFormatProvider, fileApiServiceProvider, apiServiceProvider);
    }

    @Override
    public void a(EhcapBaseActivity instance) {
        // A null target throws before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mGson = gsonProvider.get();
        instance.mClient = clientProvider.get();
        instance.mRawApiService = rawApiServiceProvider.get();
        // The field name mRawClinet is used exactly as declared on EhcapBaseActivity.
        instance.mRawClinet = rawClientProvider.get();
        instance.mSimpleDateFormat = simpleDateFormatProvider.get();
        instance.mFileApiService = fileApiServiceProvider.get();
        instance.mApiService = apiServiceProvider.get();

    }
}
