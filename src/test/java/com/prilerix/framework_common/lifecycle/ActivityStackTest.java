package com.prilerix.framework_common.lifecycle;

import android.app.Activity;

import com.prilerix.edtpatient.EhcPatientApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void tracksLiveActivitiesAndTheAppTrimsToTheTopOne() {
        EhcPatientApplication app = (EhcPatientApplication) RuntimeEnvironment.getApplication();
        ActivityStack stack = app.activityStack;
        app.registerActivityLifecycleCallbacks(stack);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> third = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(3, stack.getActivityCount());
        assertSame(third.get(), stack.getTopActivity());

        third.pause().stop().destroy();
        assertSame(second.get(), stack.getTopActivity());

        app.finishOtherActivities();
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());
    }
}
