/*
 * Wires MapActivity's dependencies. The builder requires a LocationModule and an AppComponent.
 * initialize() turns AppComponent accessors into providers, builds the location client, location
 * source and map providers in dependency order, and combines them into the members injector that
 * inject() applies. AppComponent-backed providers call through on every get(). The three location
 * providers are wrapped in DoubleCheck, so each object is created once per component and shared.
 */
package com.prilerix.edtpatient;


import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.prilerix.edtpatient.di.AppComponent;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.edtpatient.section.enmergency.MapActivityMembersInjector;
import com.prilerix.edtpatient.section.enmergency.MapInjectorFactory;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.google.gson.Gson;



import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class MapActivityComponent implements MapInjector{
    private Provider<Gson> gsonProvider;

    private Provider<OkHttpClient> clientProvider;

    private Provider<PatientApi> patientRepositoryProvider;

    private Provider<OkHttpClient> serviceProvider;

    private Provider<SimpleDateFormat> dateFormatProvider;

    private Provider<PatientApi> doctorRepositoryProvider;

    private Provider<PatientApi> userRepositoryProvider;

    /**
     * Shared by locationSourceProvider and mapInjector, so the activity and the location adapter
     * see one client.
     */
    private Provider<AMapLocationClient> locationClientProvider;

    private Provider<LocationModule.LocationSourceAdapter> locationSourceProvider;

    private Provider<AMap> mapProvider;

    private MembersInjector<MapActivity> mapInjector;

    /**
     * Both builder setters must be called before build(), or build() throws IllegalStateException.
     */
    public static MapActivityComponentBuilder builder() {
        return new MapActivityComponentBuilder();
    }

    private MapActivityComponent(MapActivityComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * The location providers must be assigned after the providers they read.
     * locationSourceProvider reads locationClientProvider, and mapProvider reads
     * locationSourceProvider; moving either assignment earlier would capture a null provider.
     */
    private void initialize(final MapActivityComponentBuilder builder) {
        this.gsonProvider =
                new Factory<Gson>() {
                    // Each factory copies the AppComponent when it is constructed, so changing the
                    // builder after build() does not affect these providers.
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public Gson get() {
                        // Nothing is cached here: every get() asks AppComponent again, so whether
                        // instances are shared depends on AppComponent.
                        Gson provided = appComponent.gson();
                        // Preconditions.checkNotNull throws NullPointerException with this message
                        // if AppComponent returns null.
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.clientProvider =
                new Factory<OkHttpClient>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public OkHttpClient get() {
                        OkHttpClient provided = appComponent.okHttpClient();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        // Field names do not track accessor names: patientRepositoryProvider uses
        // fourthRepository, doctorRepositoryProvider uses secondRepository and
        // userRepositoryProvider uses firstRepository. Match by accessor when editing.
        this.patientRepositoryProvider =
                new Factory<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        PatientApi provided = appComponent.fourthRepository();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        // serviceProvider is backed by thirdOkHttpClient, while clientProvider uses okHttpClient.
        // Both have the same type, so only the accessor tells them apart.
        this.serviceProvider =
                new Factory<OkHttpClient>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public OkHttpClient get() {
                        OkHttpClient provided = appComponent.thirdOkHttpClient();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.dateFormatProvider =
                new Factory<SimpleDateFormat>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public SimpleDateFormat get() {
                        SimpleDateFormat provided = appComponent.dateFormat();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.doctorRepositoryProvider =
                new Factory<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        PatientApi provided = appComponent.secondRepository();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        this.userRepositoryProvider =
                new Factory<PatientApi>() {
                    private final AppComponent appComponent = builder.repositoryModule;

                    @Override
                    public PatientApi get() {
                        PatientApi provided = appComponent.firstRepository();
                        Preconditions.checkNotNull(
                                provided,
                                "Cannot return null from a non-@Nullable component method");
                        return provided;
                    }
                };

        // DoubleCheck caches the first result, so provideLocationClient runs once per component.
        // Without it, the adapter could start one client while the activity holds another.
        this.locationClientProvider =
                DoubleCheck.provider(LocationClientFactory.create(builder.locationModule));

        this.locationSourceProvider =
                DoubleCheck.provider(
                        LocationSourceFactory.create(
                                builder.locationModule, locationClientProvider));

        // The first map request pulls the location source, which pulls the client, so that one
        // request creates all three objects and installs the adapter on the AMap.
        this.mapProvider =
                DoubleCheck.provider(MapFactory.create(builder.locationModule, locationSourceProvider));

        // Several arguments share a type: two OkHttpClient and three PatientApi. The compiler
        // cannot catch a swap, so the order must match MapInjectorFactory.create's parameter order.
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
        // Fills the activity's fields from the providers. The DoubleCheck-wrapped location objects
        // are created on first request, not when the component was built.
        mapInjector.injectMembers(activity);
    }

    /**
     * Collects the two required inputs. Each setter rejects null at once, and build() rejects an
     * input that was never set.
     */
    public static final class MapActivityComponentBuilder {
        private LocationModule locationModule;

        private AppComponent repositoryModule;

        private MapActivityComponentBuilder() {
        }

        /**
         * Checks the location module first, so when both inputs are missing the exception names
         * LocationModule.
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
            // A null argument throws NullPointerException here, at the call site, rather than
            // surfacing later at build().
            Preconditions.checkNotNull(locationModule);
            this.locationModule = locationModule;
            return this;
        }

        public MapActivityComponentBuilder repositoryModule(AppComponent repositoryModule) {
            Preconditions.checkNotNull(repositoryModule);
            this.repositoryModule = repositoryModule;
            return this;
        }
    }

}
