package com.prilerix.edtpatient;

import c.c.b_2;
import c.c.c_2;

import com.amap.api.location.AMapLocationClient;

public final class LocationClientFactory implements b_2<AMapLocationClient> {
    private final LocationModule module;

    public LocationClientFactory(LocationModule module) {
        this.module = module;
    }

    public static b_2<AMapLocationClient> create(LocationModule module) {
        return new LocationClientFactory(module);
    }

    /**
     * Each get() calls provideLocationClient, which creates a new AMapLocationClient every time
     * with the module's listener already set.
     */
    @Override
    public AMapLocationClient get() {
        AMapLocationClient provided = module.provideLocationClient();
        c_2.a(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
