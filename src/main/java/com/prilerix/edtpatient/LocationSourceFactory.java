/*
 * Supplies LocationSourceAdapter instances by taking a client from the injected provider and
 * passing it to LocationModule.provideLocationSource. A null result throws NullPointerException
 * with the given message. MapActivityComponent hands it the DoubleCheck-wrapped client provider,
 * so each adapter built here wraps that same cached client. The component wraps this factory in
 * DoubleCheck too.
 */
package com.prilerix.edtpatient;


import com.amap.api.location.AMapLocationClient;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class LocationSourceFactory implements Factory<LocationModule.LocationSourceAdapter> {
    private final LocationModule module;

    private final Provider<AMapLocationClient> locationClientProvider;

    public LocationSourceFactory(
            LocationModule module, Provider<AMapLocationClient> locationClientProvider) {
        this.module = module;
        this.locationClientProvider = locationClientProvider;
    }

    public static Factory<LocationModule.LocationSourceAdapter> create(
            LocationModule module, Provider<AMapLocationClient> locationClientProvider) {
        return new LocationSourceFactory(module, locationClientProvider);
    }

    @Override
    public LocationModule.LocationSourceAdapter get() {
        LocationModule.LocationSourceAdapter provided =
                module.provideLocationSource(locationClientProvider.get());
        Preconditions.checkNotNull(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
