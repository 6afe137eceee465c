/*
 * Application subclass that keeps a static handle to itself, the current patient, a ready flag and
 * an AppComponent built from a ComponentConfig. onCreate sets the static instance first,
 * initializes LitePal, and then installs an empty EhPatient through setPatient. setPatient
 * rebuilds the component so that its config captures that patient. Each later setPatient call
 * rebuilds the component again, so callers should fetch getAvatarBuilder after changing the
 * patient rather than keep an older result.
 */
package com.prilerix.framework_model.patient.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.component.AppComponentFactory;
import com.prilerix.framework_model.patient.di.AppComponent;
import com.prilerix.framework_model.patient.component.ComponentConfig;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.api.RequestAlt;

import org.litepal.LitePal;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserApplication extends Application {
    public boolean ready;
    public EhPatient patient;
    private static UserApplication instance;
    private AppComponent avatarBuilder;


    /**
     * Returns null until onCreate has run.
     */
    public static UserApplication getInstance(){
        return instance;
    }

    private void initAvatarBuilder() {
        AppComponentFactory.Builder afb = AppComponentFactory.builder();
        afb.componentConfig(createComponentConfig());
        avatarBuilder = afb.build();
    }

    private ComponentConfig createComponentConfig() {
        // The first spec's scheduler comes from Schedulers.io() and the second from
        // AndroidSchedulers.mainThread();
        // swapping them swaps which scheduler each spec gets.
        return new ComponentConfig(patient, new RequestAlt() {
            @Override
            public Scheduler getScheduler() {
                return Schedulers.io();
            }
        }, new RequestSpec() {
            @Override
            public Scheduler getScheduler() {
                return AndroidSchedulers.mainThread();
            }
        });
    }

    public void setPatient(EhPatient patient) {
        this.patient = patient;
        initAvatarBuilder();
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public EhPatient getPatient() {
        return patient;
    }

    /**
     * This getter and setReady both synchronize on the application object, so threads that go
     * through them read the flag consistently.
     */
    public synchronized boolean isReady() {
        return ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);

        setPatient(new EhPatient());
        initExtras();
        initAvatarBuilder();
    }

    private void initExtras() {

    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public AppComponent getAvatarBuilder() {
        return avatarBuilder;
    }
}
