package com.prilerix.edtpatient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMClient;
import com.prilerix.framework_common.display.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import rx.schedulers.Schedulers;

/**
 * The stand-in backend runs before the app is created, as the app reads the server setting when it
 * builds its clients. Static state of the libraries starts afresh, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
    protected BackendServer backend;
    protected EhcPatientApplication app;

    @Before
    public void startApp() throws Exception {
        // a fresh process: the router bound to this app, no chat session, no screens of an earlier
        // test listening for events, no tap a moment ago
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(EMClient.class, "instance", null);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastDoubleClickTime", 0L);
        backend = new BackendServer();
        backend.start();
        app = (EhcPatientApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // the app's pending requests and timers end with the test, as with its process
        Schedulers.reset();
        backend.stop();
    }
}
