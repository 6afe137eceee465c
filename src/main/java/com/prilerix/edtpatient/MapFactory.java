package com.prilerix.edtpatient;

import c.c.b_2;
import c.c.c_2;

import com.amap.api.maps2d.AMap;

import f.a.a;

public final class MapFactory implements b_2<AMap> {
    private final LocationModule module;

    private final a<LocationModule.LocationSourceAdapter> locationSourceProvider;

    public MapFactory(
            LocationModule module,
            a<LocationModule.LocationSourceAdapter> locationSourceProvider) {
        this.module = module;
        this.locationSourceProvider = locationSourceProvider;
    }

    public static b_2<AMap> create(
            LocationModule module,
            a<LocationModule.LocationSourceAdapter> locationSourceProvider) {
        return new MapFactory(module, locationSourceProvider);
    }

    /**
     * Obtains a location source first, then lets provideAMap attach it. Every call reconfigures
     * and returns the module's single AMap rather than a new one.
     */
    @Override
    public AMap get() {
        AMap provided = module.provideAMap(locationSourceProvider.get());
        c_2.a(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
