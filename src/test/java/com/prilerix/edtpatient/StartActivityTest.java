package com.prilerix.edtpatient;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.prilerix.edtpatient.core.entry.LoginActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void firstRunAcceptsAgreementPagesGuideAndShowsLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.btn_ok).performClick();
        assertTrue(PreferenceUtils.getBoolean2(app, "isNotFirstShowAgreement"));
        assertFalse(agreement.isShowing());

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(PatientGuideActivity.class.getName(), guide.getComponent().getClassName());

        PatientGuideActivity guideActivity = Robolectric.buildActivity(PatientGuideActivity.class, guide)
                .setup().get();
        guideActivity.findViewById(R.id.btn_skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(loginActivity.findViewById(R.id.et_login_phone) instanceof EditText);
        assertTrue(loginActivity.findViewById(R.id.et_login_pwd).isShown());

        // a second start skips the agreement and the guide
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog() != agreement && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningTheAgreementEndsTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            fail("the process goes on");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(start.isFinishing());
        assertFalse(PreferenceUtils.getBoolean2(app, "isNotFirstShowAgreement"));
    }
}
