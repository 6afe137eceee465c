package com.prilerix.edtpatient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendServer;

/**
 * The stand-in backend runs before the app is created, as the app reads the server setting when it
 * builds its clients.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected EhcPatientApplication app;

    @Before
    public void startApp() throws Exception {
        backend = new BackendServer();
        backend.start();
        app = (EhcPatientApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
