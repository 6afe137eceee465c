/*
 * Supplies the configured AMap. It takes a LocationSourceAdapter from its provider and passes it
 * to LocationModule.provideAMap, which installs it and enables the location button and layer. A
 * null result throws NullPointerException. Because provideAMap returns the module's own map, each
 * get() reconfigures the same instance; MapActivityComponent wraps this factory in DoubleCheck so
 * that happens once.
 */
package com.prilerix.edtpatient;


import com.amap.api.maps2d.AMap;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class MapFactory implements Factory<AMap> {
    private final LocationModule module;

    private final Provider<LocationModule.LocationSourceAdapter> locationSourceProvider;

    public MapFactory(
            LocationModule module,
            Provider<LocationModule.LocationSourceAdapter> locationSourceProvider) {
        this.module = module;
        this.locationSourceProvider = locationSourceProvider;
    }

    public static Factory<AMap> create(
            LocationModule module,
            Provider<LocationModule.LocationSourceAdapter> locationSourceProvider) {
        return new MapFactory(module, locationSourceProvider);
    }

    @Override
    public AMap get() {
        AMap provided = module.provideAMap(locationSourceProvider.get());
        Preconditions.checkNotNull(
                provided,
                "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
