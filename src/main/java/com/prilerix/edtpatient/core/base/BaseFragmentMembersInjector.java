package com.prilerix.edtpatient.core.base;

import c.b_2;

import com.google.gson.Gson;

import f.a.a;

import java.text.SimpleDateFormat;

import com.prilerix.framework_model.patient.api.PatientApi;

/**
 * Fills the three fields BaseFragment takes by injection. Each call reads every provider again.
 */
public final class BaseFragmentMembersInjector implements b_2<BaseFragment> {
    private final a<Gson> gsonProvider;
    private final a<SimpleDateFormat> simpleDateFormatProvider;
    private final a<PatientApi> apiServiceProvider;

    public BaseFragmentMembersInjector(a<Gson> gsonProvider, a<SimpleDateFormat> simpleDateFormatProvider, a<PatientApi> apiServiceProvider) {
        this.gsonProvider = gsonProvider;
        this.simpleDateFormatProvider = simpleDateFormatProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static b_2<BaseFragment> create(a<Gson> gsonProvider, a<SimpleDateFormat> simpleDateFormatProvider, a<PatientApi> apiServiceProvider) {
        return new BaseFragmentMembersInjector(gsonProvider, simpleDateFormatProvider, apiServiceProvider);
    }

    @Override
    public void a(BaseFragment instance) {
        if (instance == null) {
            // A null target throws before any field is assigned.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mGson = this.gsonProvider.get();
            instance.mSimpleDateFormat = this.simpleDateFormatProvider.get();
            instance.mApiService = this.apiServiceProvider.get();
        }
    }
}
