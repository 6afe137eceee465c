package com.prilerix.edtpatient;

import c.c.b_2;
import c.c.c_2;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.edtpatient.section.enmergency.MapActivityMembersInjector;
import com.prilerix.edtpatient.section.enmergency.MapInjectorFactory;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;

import f.a.a;

import i.d0;

import java.text.SimpleDateFormat;

/**
 * Wires MapActivity's dependencies from an AppComponent and a LocationModule. Instances are
 * created only through builder().
 */
public final class MapActivityComponent implements MapInjector{
    private a<Gson> gsonProvider;

    private a<d0> clientProvider;

    private a<PatientApi> patientRepositoryProvider;

    private a<d0> serviceProvider;

    private a<SimpleDateFormat> dateFormatProvider;

    private a<PatientApi> doctorRepositoryProvider;

    private a<PatientApi> userRepositoryProvider;

    private a<AMapLocationClient> locationClientProvider;

    private a<LocationModule.LocationSourceAdapter> locationSourceProvider;

    private a<AMap> mapProvider;

    private c.b_2<MapActivity> mapInjector;

    public static MapActivityComponentBuilder builder() {
        return new MapActivityComponentBuilder();
    }

    private MapActivityComponent(MapActivityComponentBuilder builder) {
        initialize(builder);
    }

    private void initialize(final MapActivityComponentBuilder builder) {
        // Each repository-backed provider below calls appComponent on every get(), returning
        // whatever AppComponent hands out at that moment. appComponent is captured from the
        // builder at construction, and build() has already rejected a missing one.
        this.gsonProvider =
                new b_2<Gson>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public Gson get() {
                        Gson provided = appComponent.gson();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.clientProvider =
                new b_2<d0>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public d0 get() {
                        d0 provided = appComponent.okHttpClient();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.patientRepositoryProvider =
                new b_2<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        // Field names do not follow the AppComponent method names.
                        // patientRepositoryProvider uses fourthRepository,
                        // doctorRepositoryProvider uses secondRepository and
                        // userRepositoryProvider uses firstRepository.
                        PatientApi provided = appComponent.fourthRepository();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.serviceProvider =
                new b_2<d0>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public d0 get() {
                        d0 provided = appComponent.thirdOkHttpClient();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.dateFormatProvider =
                new b_2<SimpleDateFormat>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public SimpleDateFormat get() {
                        SimpleDateFormat provided = appComponent.dateFormat();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.doctorRepositoryProvider =
                new b_2<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        PatientApi provided = appComponent.secondRepository();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.userRepositoryProvider =
                new b_2<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        PatientApi provided = appComponent.firstRepository();
                        c_2.a(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        // The three location providers must be assigned in this order. The source factory takes
        // locationClientProvider and the map factory takes locationSourceProvider, so reordering
        // would pass null.
        this.locationClientProvider =
                c.c.a.a(LocationClientFactory.create(builder.locationModule));

        this.locationSourceProvider =
                c.c.a.a(
                        LocationSourceFactory.create(
                                builder.locationModule, locationClientProvider));

        this.mapProvider =
                c.c.a.a(MapFactory.create(builder.locationModule, locationSourceProvider));

        // Several arguments share a type: two d0 and three PatientApi. The compiler cannot catch a
        // swap, so the order must match MapInjectorFactory.create's parameter order.
        this.mapInjector =
                MapInjectorFactory.create(
                        gsonProvider,
                        clientProvider,
                        patientRepositoryProvider,
                        serviceProvider,
                        dateFormatProvider,
                        doctorRepositoryProvider,
                        userRepositoryProvider,
                        mapProvider,
                        locationSourceProvider,
                        locationClientProvider);

        MapActivityMembersInjector.create(
                gsonProvider,
                clientProvider,
                patientRepositoryProvider,
                serviceProvider,
                dateFormatProvider,
                doctorRepositoryProvider,
                userRepositoryProvider);
    }

    @Override
    public void inject(MapActivity activity) {
        // Delegates to the injector built in initialize.
        mapInjector.a(activity);
    }

    /**
     * Both modules are required. Setters may be called again, and the last value wins.
     */
    public static final class MapActivityComponentBuilder {
        private LocationModule locationModule;

        private AppComponent repositoryModule;

        private MapActivityComponentBuilder() {
        }

        /**
         * Throws IllegalStateException naming the missing module, checking locationModule before
         * repositoryModule.
         */
        public MapInjector build() {
            if (locationModule == null) {
                throw new IllegalStateException(
                        LocationModule.class.getCanonicalName() + " must be set");
            }
            if (repositoryModule == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new MapActivityComponent(this);
        }

        public MapActivityComponentBuilder locationModule(LocationModule locationModule) {
            c_2.a(locationModule);
            this.locationModule = locationModule;
            return this;
        }

        public MapActivityComponentBuilder repositoryModule(AppComponent repositoryModule) {
            c_2.a(repositoryModule);
            this.repositoryModule = repositoryModule;
            return this;
        }
    }

}
