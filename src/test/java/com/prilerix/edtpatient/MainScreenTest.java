package com.prilerix.edtpatient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.Manifest;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its home dashboard, system messages, pushes and the app update. */
public class MainScreenTest extends AppTestBase {
    private PatientApi api;

    /** Registers the phone with a filled-in profile and leaves the app logged in, past the agreement. */
    private void login(String phone) {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        app.initAfterAgreement();
        api = app.getServiceComponent().secondRepository();
        api.sendPhoneCode(phone).toBlocking().single();
        EcgPostRegBean register = new EcgPostRegBean();
        register.phone = phone;
        register.password = "abc12345";
        register.captcha = backend.lastCaptcha(phone);
        register.client_id = "patient_sys";
        api.register(register).toBlocking().single();
        RequestBody login = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new EhcPostLoginModel(phone, "abc12345", "patient_sys")));
        TokenInfoModel token = api.login(login).toBlocking().single().body();
        PatientSession.saveToken(app, token);
        api.updateAccountInfo("张三", "1980-01-02", 170, 65, "M").toBlocking().single();
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.mVpHome.getAdapter() != null);
        return main;
    }

    private final List<String> started = new ArrayList<>();

    /** The activities started so far, by class name. */
    private List<String> started() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return started;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void mainScreenStartsItsServicesSwitchesTabsAndDispatchesTheMeasurement() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("13900000011");
        api.bindHardware("EDT000001").toBlocking().single();
        MainActivity main = startMain();
        // initData: device check and push registration
        await(() -> app.getPatient().getBean().isDeviceEnable() && app.getPatient().getBean().isPushEnable());

        PagerAdapter pages = main.mVpHome.getAdapter();
        assertEquals(4, pages.getCount());
        main.mLlMainRecord.performClick();
        assertEquals(1, main.mVpHome.getCurrentItem());
        await(() -> shows(main.mVpHome.getChildAt(1), "王建华"));
        main.mLlMainShop.performClick();
        assertEquals(2, main.mVpHome.getCurrentItem());
        main.mLlMainAboutme.performClick();
        assertEquals(3, main.mVpHome.getCurrentItem());

        // care dialogs, 1.5 s after the start
        await(() -> started().contains(FamilyDialogActivity.class.getName()));
        main.ecgPathAnimationView.performClick();
        await(() -> started().contains(MeasureGuideActivity.class.getName()));
    }
}
