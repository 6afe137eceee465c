/*
 * A members injector that sets the Gson, SimpleDateFormat and PatientApi fields of a BaseFragment
 * from three providers; create is a static factory that calls the same constructor. injectMembers
 * throws NullPointerException for a null target and otherwise calls get() once on each provider.
 */
package com.prilerix.edtpatient.core.base;


import com.google.gson.Gson;


import java.text.SimpleDateFormat;

import com.prilerix.framework_model.patient.api.PatientApi;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
    private final Provider<Gson> gsonProvider;
    private final Provider<SimpleDateFormat> simpleDateFormatProvider;
    private final Provider<PatientApi> apiServiceProvider;

    public BaseFragmentMembersInjector(Provider<Gson> gsonProvider, Provider<SimpleDateFormat> simpleDateFormatProvider, Provider<PatientApi> apiServiceProvider) {
        this.gsonProvider = gsonProvider;
        this.simpleDateFormatProvider = simpleDateFormatProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<BaseFragment> create(Provider<Gson> gsonProvider, Provider<SimpleDateFormat> simpleDateFormatProvider, Provider<PatientApi> apiServiceProvider) {
        return new BaseFragmentMembersInjector(gsonProvider, simpleDateFormatProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Only these three fields are set; mUser, mApplication and mContext come from the
            // fragment's own lifecycle methods.
            instance.mGson = this.gsonProvider.get();
            instance.mSimpleDateFormat = this.simpleDateFormatProvider.get();
            instance.mApiService = this.apiServiceProvider.get();
        }
    }
}
