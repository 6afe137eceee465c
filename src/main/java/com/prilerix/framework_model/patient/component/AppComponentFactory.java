package com.prilerix.framework_model.patient.component;

import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.di.AppComponent;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

/**
 * Builds the framework component from a ComponentConfig. Gson is shared; each dateFormat() call
 * gets its own formatter, since SimpleDateFormat is not thread-safe.
 */
public final class AppComponentFactory implements AppComponent {
    private final ComponentConfig config;
    private final Gson gson = new Gson();

    private AppComponentFactory(ComponentConfig config) {
        this.config = config;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Gson gson() {
        return gson;
    }

    @Override
    public EhPatient patient() {
        return config.patient;
    }

    @Override
    public SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public RequestSpec requestSpec() {
        return config.requestSpec;
    }

    @Override
    public RequestAlt requestAlt() {
        return config.requestAlt;
    }

    public static final class Builder {
        private ComponentConfig componentConfig;

        private Builder() {
        }

        public Builder componentConfig(ComponentConfig componentConfig) {
            this.componentConfig = componentConfig;
            return this;
        }

        public AppComponent build() {
            if (componentConfig == null) {
                throw new IllegalStateException(ComponentConfig.class.getCanonicalName() + " must be set");
            }
            return new AppComponentFactory(componentConfig);
        }
    }
}
