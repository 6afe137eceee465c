package com.prilerix.edtpatient;

import c.c.b_2;
import c.c.c_2;

import com.amap.api.location.AMapLocationClient;

import f.a.a;

public final class LocationSourceFactory implements b_2<LocationModule.LocationSourceAdapter> {
    private final LocationModule module;

    private final a<AMapLocationClient> locationClientProvider;

    public LocationSourceFactory(
            LocationModule module, a<AMapLocationClient> locationClientProvider) {
        this.module = module;
        this.locationClientProvider = locationClientProvider;
    }

    public static b_2<LocationModule.LocationSourceAdapter> create(
            LocationModule module, a<AMapLocationClient> locationClientProvider) {
        return new LocationSourceFactory(module, locationClientProvider);
    }

    /**
     * Asks locationClientProvider for a client and wraps it in a new LocationSourceAdapter on each
     * call. Whether adapters share a client depends on that provider.
     */
    @Override
    public LocationModule.LocationSourceAdapter get() {
        LocationModule.LocationSourceAdapter provided =
                module.provideLocationSource(locationClientProvider.get());
        c_2.a(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
