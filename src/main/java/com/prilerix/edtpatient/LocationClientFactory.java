/*
 * Supplies an AMapLocationClient by delegating to LocationModule.provideLocationClient, and throws
 * NullPointerException if that returns null. Each get() builds a new client, so
 * MapActivityComponent wraps this factory in DoubleCheck to build it once.
 */
package com.prilerix.edtpatient;


import com.amap.api.location.AMapLocationClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationClientFactory implements Factory<AMapLocationClient> {
    private final LocationModule module;

    public LocationClientFactory(LocationModule module) {
        this.module = module;
    }

    public static Factory<AMapLocationClient> create(LocationModule module) {
        return new LocationClientFactory(module);
    }

    @Override
    public AMapLocationClient get() {
        AMapLocationClient provided = module.provideLocationClient();
        Preconditions.checkNotNull(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
