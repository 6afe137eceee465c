/*
 * Builds the app's network graph and its field injectors from an AppModule and a framework-level
 * component. initialize creates every Provider once, in dependency order. Bindings wrapped in
 * DoubleCheck build their object on the first get() and return that same object afterwards. Gson,
 * EhPatient, SimpleDateFormat, RequestSpec and RequestAlt are forwarded to the framework component
 * on every call. The accessors and inject methods only delegate to these providers and
 * MembersInjectors. Instances come only from Builder, which refuses to build until both inputs are
 * set.
 */
package com.prilerix.edtpatient.di;

import com.prilerix.edtpatient.coupon.ServiceListLoader;
import com.prilerix.edtpatient.coupon.ServiceListLoaderFactory;
import com.prilerix.edtpatient.core.base.AuthInterceptor;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.base.BaseFragmentMembersInjector;
import com.prilerix.edtpatient.core.base.BasePresenter;
import com.prilerix.edtpatient.core.base.BasePresenterMembersInjector;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.base.BaseActivityMembersInjector;
import com.prilerix.edtpatient.section.chat.EaseChatRowEcg;
import com.prilerix.edtpatient.section.chat.EaseChatRowEcgMembersInjector;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.edtpatient.section.chat.activity.DtapChatActivityMembersInjector;
import com.prilerix.edtpatient.section.chat.adapter.PersonConsultAdapter;
import com.prilerix.edtpatient.section.chat.adapter.PersonConsultAdapterInjector;
import com.prilerix.edtpatient.section.chat.adapter.TeamConsultAdapter;
import com.prilerix.edtpatient.section.chat.adapter.AdapterDateFormatInjector;
import com.prilerix.edtpatient.section.chat.consult.ConsultChatLoader;
import com.prilerix.edtpatient.section.chat.consult.ConsultChatMembersInjector;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.edtpatient.section.doctor.DoctorLoaderMembersInjector;
import com.prilerix.edtpatient.section.ecg_override.EcgRepository;
import com.prilerix.edtpatient.section.ecg_override.EcgRepositoryMembersInjector;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgListPresenter;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgListPresenterInjector;
import com.prilerix.edtpatient.section.enmergency.EmergencyActivity;
import com.prilerix.edtpatient.section.enmergency.EmergencyActivityMembersInjector;
import com.prilerix.edtpatient.section.greendao.ServiceHolder;
import com.prilerix.edtpatient.section.greendao.ServiceMembersInjector;
import com.prilerix.edtpatient.section.message.MessageRepository;
import com.prilerix.edtpatient.section.message.MessageRepositoryMembersInjector;
import com.prilerix.edtpatient.section.pay.PayInjector;
import com.prilerix.edtpatient.section.pay.PayMembersInjector;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.prilerix.framework_model.patient.http.HttpDataStore;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.text.SimpleDateFormat;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
    /**
     * One MembersInjector for each inject overload. Each is assigned in initialize, which the
     * private constructor runs, so every inject method is ready as soon as build() returns.
     */
    private MembersInjector<EmergencyActivity> emergencyInjector;
    private MembersInjector<EaseChatRowEcg> easeChatRowEcgInjector;
    private MembersInjector<EcgRepository> ecgRepositoryInjector;
    private MembersInjector<EcgListPresenter> ecgListPresenterInjector;
    private MembersInjector<DoctorLoader> doctorLoaderInjector;
    private MembersInjector<ServiceListLoader> serviceListLoaderInjector;
    private MembersInjector<PayInjector> payInjector;
    private MembersInjector<ServiceHolder> serviceHolderInjector;
    private MembersInjector<MessageRepository> messageRepositoryInjector;
    /**
     * Scoped through DoubleCheck, so every client in this component shares one HttpConfig
     * instance.
     */
    private Provider<HttpConfig> configProvider;
    private Provider<Gson> gsonProvider;
    private Provider<HttpDataStore> dataStoreProvider;
    /**
     * Has only the config and data-store chain. It feeds firstRetrofitProvider, which backs
     * fourthRepository, and thirdOkHttpClient() also exposes it directly.
     */
    private Provider<OkHttpClient> thirdOkHttpClientProvider;
    private Provider<Retrofit> firstRetrofitProvider;
    private Provider<EhPatient> patientProvider;
    private Provider<PatientApi> fourthRepositoryProvider;
    private Provider<AuthInterceptor> authInterceptorProvider;
    /**
     * Feeds both secondRetrofitProvider and thirdRetrofitProvider, so secondRepository and
     * firstRepository send their requests through one shared client instance.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Retrofit> secondRetrofitProvider;
    private Provider<PatientApi> secondRepositoryProvider;
    private Provider<Retrofit> thirdRetrofitProvider;
    /**
     * Injected into every target except the two consult adapters, so most injected classes share
     * this single PatientApi.
     */
    private Provider<PatientApi> firstRepositoryProvider;
    private Provider<SimpleDateFormat> dateFormatProvider;
    private Provider<RequestSpec> requestSpecProvider;
    private Provider<RequestAlt> requestAltProvider;
    private Provider<OkHttpClient> authOkHttpClientProvider;
    private Provider<Retrofit> authRetrofitProvider;
    /**
     * Reaches only BasePresenter; nothing else in this component receives the auth-client
     * PatientApi.
     */
    private Provider<PatientApi> authRepositoryProvider;
    private MembersInjector<BasePresenter> basePresenterInjector;
    private MembersInjector<BaseFragment> baseFragmentInjector;
    private MembersInjector<ConsultChatLoader> consultChatLoaderInjector;
    private MembersInjector<PersonConsultAdapter> personConsultAdapterInjector;
    private MembersInjector<TeamConsultAdapter> teamConsultAdapterInjector;
    private MembersInjector<EhcapBaseActivity> baseActivityInjector;
    private MembersInjector<BaseDtapChatActivity> dtapChatActivityInjector;

    /**
     * Order matters here. Each create() call receives the current value of a provider field, so a
     * field read before it is assigned would pass null, and the failure would show only at the
     * first get(). DoubleCheck defers the wrapped factory until that first get(), so building the
     * providers here constructs no clients yet.
     */
    private void initialize(final Builder builder) {

        this.configProvider = DoubleCheck.provider(ConfigFactory.create(builder.appModule));

        // Captures the framework component once and calls gson() on every get() with no caching
        // here. A null result throws NullPointerException with the message below instead of
        // injecting null.
        this.gsonProvider =
                new Factory<Gson>() {
                    private final com.prilerix.framework_model.patient.di.AppComponent frameworkComponent =
                            builder.frameworkComponent;

                    @Override
                    public Gson get() {
                        return Preconditions.checkNotNull(
                                frameworkComponent.gson(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Takes gsonProvider, so it must be assigned after the Gson factory above.
        this.dataStoreProvider =
                DoubleCheck.provider(DataStoreFactory.create(builder.appModule, gsonProvider));

        this.thirdOkHttpClientProvider =
                DoubleCheck.provider(ThirdOkHttpClientFactory.create(builder.appModule, configProvider, dataStoreProvider));

        this.firstRetrofitProvider =
                DoubleCheck.provider(FirstRetrofitFactory.create(builder.appModule, thirdOkHttpClientProvider));

        // Uses the same forwarding pattern as Gson: each get() asks the framework component again,
        // and a null patient fails fast.
        this.patientProvider =
                new Factory<EhPatient>() {
                    private final com.prilerix.framework_model.patient.di.AppComponent frameworkComponent =
                            builder.frameworkComponent;

                    @Override
                    public EhPatient get() {
                        return Preconditions.checkNotNull(
                                frameworkComponent.patient(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Scoped binding for the intercepted client; nothing in this component consumes it
        DoubleCheck.provider(OkHttpClientWithInterceptorFactory.create(
                builder.appModule, configProvider, dataStoreProvider, gsonProvider, patientProvider));

        this.fourthRepositoryProvider =
                DoubleCheck.provider(FourthRepositoryFactory.create(builder.appModule, firstRetrofitProvider));

        // Assigned before okHttpClientProvider and authOkHttpClientProvider because both take it.
        // Being scoped, it gives the two clients one shared AuthInterceptor instance.
        this.authInterceptorProvider =
                DoubleCheck.provider(AuthInterceptorFactory.create(builder.appModule, patientProvider));

        // Takes five providers, so config, data store, auth interceptor, Gson and patient must all
        // exist by this point.
        this.okHttpClientProvider = DoubleCheck.provider(
                OkHttpClientFactory.create(builder.appModule, configProvider, dataStoreProvider, authInterceptorProvider, gsonProvider, patientProvider));

        this.secondRetrofitProvider =
                DoubleCheck.provider(SecondRetrofitFactory.create(builder.appModule, okHttpClientProvider));

        this.secondRepositoryProvider =
                DoubleCheck.provider(SecondRepositoryFactory.create(builder.appModule, secondRetrofitProvider));

        this.thirdRetrofitProvider =
                DoubleCheck.provider(ThirdRetrofitFactory.create(builder.appModule, okHttpClientProvider));

        // firstRepository goes through thirdRetrofit, not firstRetrofit. Renaming either of them
        // means checking this chain and the one for fourthRepository.
        this.firstRepositoryProvider =
                DoubleCheck.provider(FirstRepositoryFactory.create(builder.appModule, thirdRetrofitProvider));

        // Not cached here, so each get() returns whatever the framework component's dateFormat()
        // returns at that moment.
        this.dateFormatProvider =
                new Factory<SimpleDateFormat>() {
                    private final com.prilerix.framework_model.patient.di.AppComponent frameworkComponent =
                            builder.frameworkComponent;

                    @Override
                    public SimpleDateFormat get() {
                        return Preconditions.checkNotNull(
                                frameworkComponent.dateFormat(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // RequestSpec and RequestAlt, like authRepository, are used only by the BasePresenter
        // injector below.
        this.requestSpecProvider =
                new Factory<RequestSpec>() {
                    private final com.prilerix.framework_model.patient.di.AppComponent frameworkComponent =
                            builder.frameworkComponent;

                    @Override
                    public RequestSpec get() {
                        return Preconditions.checkNotNull(
                                frameworkComponent.requestSpec(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.requestAltProvider =
                new Factory<RequestAlt>() {
                    private final com.prilerix.framework_model.patient.di.AppComponent frameworkComponent =
                            builder.frameworkComponent;

                    @Override
                    public RequestAlt get() {
                        return Preconditions.checkNotNull(
                                frameworkComponent.requestAlt(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // A separate client from okHttpClientProvider even though both take the auth interceptor.
        // This one feeds only authRetrofit and then authRepository.
        this.authOkHttpClientProvider =
                DoubleCheck.provider(AuthOkHttpClientFactory.create(builder.appModule, configProvider, dataStoreProvider, authInterceptorProvider));

        this.authRetrofitProvider =
                DoubleCheck.provider(AuthRetrofitFactory.create(builder.appModule, authOkHttpClientProvider));

        this.authRepositoryProvider =
                DoubleCheck.provider(AuthRepositoryFactory.create(builder.appModule, authRetrofitProvider));

        // BasePresenter receives the widest set of bindings: Gson, patient, both request types and
        // three PatientApi instances, including the auth one.
        this.basePresenterInjector = BasePresenterMembersInjector.create(
                gsonProvider, firstRepositoryProvider, patientProvider, requestSpecProvider, requestAltProvider, fourthRepositoryProvider, authRepositoryProvider);

        this.baseFragmentInjector =
                BaseFragmentMembersInjector.create(gsonProvider, dateFormatProvider, firstRepositoryProvider);

        this.consultChatLoaderInjector = ConsultChatMembersInjector.create(firstRepositoryProvider);

        this.personConsultAdapterInjector = PersonConsultAdapterInjector.create(dateFormatProvider);

        // TeamConsultAdapter gets only the date format, the same single dependency
        // PersonConsultAdapter gets through its own injector.
        this.teamConsultAdapterInjector = AdapterDateFormatInjector.create(dateFormatProvider);

        // The base activity receives both exposed OkHttpClients and three PatientApi instances, so
        // changing either client affects every activity built on it.
        this.baseActivityInjector =
                BaseActivityMembersInjector.create(
                        gsonProvider,
                        okHttpClientProvider,
                        fourthRepositoryProvider,
                        thirdOkHttpClientProvider,
                        dateFormatProvider,
                        secondRepositoryProvider,
                        firstRepositoryProvider);

        this.dtapChatActivityInjector =
                DtapChatActivityMembersInjector.create(firstRepositoryProvider);

        this.emergencyInjector =
                EmergencyActivityMembersInjector.create(firstRepositoryProvider, patientProvider, gsonProvider);

        this.easeChatRowEcgInjector =
                EaseChatRowEcgMembersInjector.create(firstRepositoryProvider);

        this.ecgRepositoryInjector =
                EcgRepositoryMembersInjector.create(firstRepositoryProvider, dateFormatProvider, secondRepositoryProvider);

        this.ecgListPresenterInjector =
                EcgListPresenterInjector.create(dateFormatProvider, firstRepositoryProvider);

        this.doctorLoaderInjector =
                DoctorLoaderMembersInjector.create(firstRepositoryProvider);

        // ServiceListLoaderFactory.create is assigned to a MembersInjector field, so despite its
        // name it is used here as a field injector.
        this.serviceListLoaderInjector =
                ServiceListLoaderFactory.create(firstRepositoryProvider);

        this.payInjector =
                PayMembersInjector.create(firstRepositoryProvider);

        this.serviceHolderInjector =
                ServiceMembersInjector.create(firstRepositoryProvider);

        this.messageRepositoryInjector =
                MessageRepositoryMembersInjector.create(firstRepositoryProvider, dateFormatProvider);

    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Forwards through the unscoped date-format factory, so consecutive calls may return different
     * objects if the framework component does.
     */
    @Override
    public SimpleDateFormat dateFormat() {
        return dateFormatProvider.get();
    }

    @Override
    public PatientApi firstRepository() {
        // Returns the scoped instance, so every call within one component yields the same
        // PatientApi.
        return firstRepositoryProvider.get();
    }

    @Override
    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public PatientApi secondRepository() {
        return secondRepositoryProvider.get();
    }

    @Override
    public OkHttpClient thirdOkHttpClient() {
        // Returns the same client instance that backs fourthRepository.
        return thirdOkHttpClientProvider.get();
    }

    @Override
    public PatientApi fourthRepository() {
        return fourthRepositoryProvider.get();
    }

    /**
     * Private so that construction always passes through Builder.build(), which checks both inputs
     * first.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    @Override
    public Gson gson() {
        // Goes to the framework component on every call; no Gson is held in this class.
        return gsonProvider.get();
    }

    @Override
    public void inject(BasePresenter basePresenter) {
        basePresenterInjector.injectMembers(basePresenter);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
        baseFragmentInjector.injectMembers(baseFragment);
    }

    @Override
    public void inject(ConsultChatLoader consultChatLoader) {
        consultChatLoaderInjector.injectMembers(consultChatLoader);
    }

    @Override
    public void inject(PersonConsultAdapter personConsultAdapter) {
        personConsultAdapterInjector.injectMembers(personConsultAdapter);
    }

    @Override
    public void inject(TeamConsultAdapter teamConsultAdapter) {
        teamConsultAdapterInjector.injectMembers(teamConsultAdapter);
    }

    @Override
    public void inject(EhcapBaseActivity ehcapBaseActivity) {
        baseActivityInjector.injectMembers(ehcapBaseActivity);
    }

    @Override
    public void inject(BaseDtapChatActivity activity) {
        dtapChatActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(EmergencyActivity activity) {
        emergencyInjector.injectMembers(activity);
    }

    @Override
    public void inject(EaseChatRowEcg row) {
        easeChatRowEcgInjector.injectMembers(row);
    }

    @Override
    public void inject(EcgRepository ecgRepository) {
        ecgRepositoryInjector.injectMembers(ecgRepository);
    }

    @Override
    public void inject(EcgListPresenter presenter) {
        ecgListPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(DoctorLoader doctorLoader) {
        doctorLoaderInjector.injectMembers(doctorLoader);
    }

    @Override
    public void inject(ServiceListLoader serviceListLoader) {
        serviceListLoaderInjector.injectMembers(serviceListLoader);
    }

    /**
     * The parameter shadows the field of the same name, so this. is required to reach the injector
     * rather than the target.
     */
    @Override
    public void inject(PayInjector payInjector) {
        this.payInjector.injectMembers(payInjector);
    }

    @Override
    public void inject(ServiceHolder holder) {
        serviceHolderInjector.injectMembers(holder);
    }

    @Override
    public void inject(MessageRepository messageRepository) {
        messageRepositoryInjector.injectMembers(messageRepository);
    }

    /**
     * Collects the two inputs initialize reads. Each setter returns the builder for chaining, and
     * calling a setter twice keeps the last value.
     */
    public static final class Builder {
        private AppModule appModule;
        private com.prilerix.framework_model.patient.di.AppComponent frameworkComponent;

        private Builder() {
        }

        /**
         * Each build() creates a new component with its own scoped instances, so building twice
         * yields two separate sets of clients and repositories.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (frameworkComponent == null) {
                throw new IllegalStateException(
                        com.prilerix.framework_model.patient.di.AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder appModule(AppModule appModule) {
            // A null module throws NullPointerException immediately, not at build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder frameworkComponent(com.prilerix.framework_model.patient.di.AppComponent appComponent) {
            // Same immediate null check as appModule; this component is the source of Gson,
            // patient, date format and both request types.
            this.frameworkComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
