package com.prilerix.edtpatient.section.enmergency;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.prilerix.edtpatient.LocationModule;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Injects a MapActivity: the inherited fields as MapActivityMembersInjector does, then its map,
 * location source and location client.
 */
public final class MapInjectorFactory implements MembersInjector<MapActivity> {
    private final MembersInjector<MapActivity> baseInjector;
    private final Provider<AMap> mapProvider;
    private final Provider<LocationModule.LocationSourceAdapter> locationSourceProvider;
    private final Provider<AMapLocationClient> locationClientProvider;

    private MapInjectorFactory(MembersInjector<MapActivity> baseInjector, Provider<AMap> mapProvider,
                               Provider<LocationModule.LocationSourceAdapter> locationSourceProvider,
                               Provider<AMapLocationClient> locationClientProvider) {
        this.baseInjector = baseInjector;
        this.mapProvider = mapProvider;
        this.locationSourceProvider = locationSourceProvider;
        this.locationClientProvider = locationClientProvider;
    }

    public static MembersInjector<MapActivity> create(Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
                                                      Provider<PatientApi> rawApiServiceProvider,
                                                      Provider<OkHttpClient> rawClientProvider,
                                                      Provider<SimpleDateFormat> simpleDateFormatProvider,
                                                      Provider<PatientApi> fileApiServiceProvider,
                                                      Provider<PatientApi> apiServiceProvider,
                                                      Provider<AMap> mapProvider,
                                                      Provider<LocationModule.LocationSourceAdapter> locationSourceProvider,
                                                      Provider<AMapLocationClient> locationClientProvider) {
        return new MapInjectorFactory(
                MapActivityMembersInjector.create(gsonProvider, clientProvider, rawApiServiceProvider, rawClientProvider,
                        simpleDateFormatProvider, fileApiServiceProvider, apiServiceProvider),
                mapProvider, locationSourceProvider, locationClientProvider);
    }

    @Override
    public void injectMembers(MapActivity instance) {
        baseInjector.injectMembers(instance);
        instance.aMap = mapProvider.get();
        instance.locationState = locationSourceProvider.get();
        instance.locationClient = locationClientProvider.get();
    }
}
