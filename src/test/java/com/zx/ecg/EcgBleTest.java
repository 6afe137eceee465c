package com.zx.ecg;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilerix.ecg.EcgBleDevice;
import com.prilerix.edtpatient.AboutUsActivity;
import com.prilerix.edtpatient.AppRunner;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity;
import com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.telrerex.blelibrary.BLEClient;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.zx.ecg.activity.DxEcg2ResultActivity;
import com.zx.ecg.activity.EquipmentNewActivity;
import com.zx.ecg.activity.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording with the Bluetooth ECG device, binding it, and the external ECG app. */
public class EcgBleTest extends AppTestBase {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private String token;

    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(IkEcgManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BLEClient.class, "instance", null);
        ReflectionHelpers.setStaticField(EcgMeasureFlow.class, "downloadId", 0L);
    }

    @Test
    public void recordsWithTheBoundDeviceAndShowsTheAnalysis() throws Exception {
        signIn("13800000201", "EDTBT0001");
        IkEcgManager.getInstance(app).addDeviceToWhiteList(app, app.getPatient().getBean().getHuid(),
                EcgBleDevice.SERIAL, EcgBleDevice.NAME);
        Activity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.epav_measure).performClick();
        Activity record = next(RecordActivity.class);
        ShadowChoreographer.setPaused(true);
        assertTrue(until(10000, () -> text(record, R.id.tv_xin).equals("75")));
        assertTrue(until(35000, record::isFinishing));

        Intent shown = started(ShowEcgNewActivity.class);
        JsonObject ecg = fetch("GET", "ecgs/" + shown.getStringExtra("huid") + "/", null).getAsJsonObject();
        assertEquals(75, ecg.get("bpm").getAsInt());
        assertEquals(30, ecg.get("duration").getAsInt());
        Activity report = open(shown);
        assertTrue(until(3000, () -> ReflectionHelpers.getField(report, "ecgObject") != null));
        shadowOf(report).clickMenuItem(R.id.action_ecg_auto);
        Activity analysis = next(DxEcg2ResultActivity.class);
        assertEquals("平均心率：75 次/分", text(analysis, R.id.tv_dx_rhythm));
        assertTrue(analysis.findViewById(R.id.tv_progress_3).isEnabled());
        assertEquals("平均呼吸率：15 次/分", text(analysis, R.id.tv_breath));
        assertTrue(text(analysis, R.id.tv_analyse).contains("未见明显异常"));
    }

    @Test
    public void aFirstMeasurementStartsOnceItsPermissionsAreGranted() throws Exception {
        signIn("13800000205", "EDTBT0001");
        IkEcgManager.getInstance(app).addDeviceToWhiteList(app, app.getPatient().getBean().getHuid(),
                EcgBleDevice.SERIAL, EcgBleDevice.NAME);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        open(new Intent(app, MainActivity.class)).findViewById(R.id.epav_measure).performClick();
        Activity record = next(RecordActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(record).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        record.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowChoreographer.setPaused(true);
        assertTrue(until(10000, () -> text(record, R.id.tv_xin).equals("75")));
    }

    @Test
    public void bindsTheDeviceFoundByTheScanAndUnbindsIt() throws Exception {
        signIn("13800000202", "EDTBT0001");
        String huid = app.getPatient().getBean().getHuid();
        // measuring without a bound device offers to bind one
        open(new Intent(app, RecordActivity.class).putExtra("info", new UserInfo()));
        assertTrue(until(3000, () -> ShadowDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(EquipmentNewActivity.class).findViewById(R.id.btn_bind).performClick();
        Activity search = next(EquipmentNewActivity.class);
        assertEquals(1, search.getIntent().getIntExtra("item", -2));
        // left a moment and come back to: the search goes on with one countdown
        screens.get(screens.size() - 1).pause().resume();
        Activity found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            until(100, () -> false);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) found = open(intent);
        }
        assertEquals("发现设备：" + EcgBleDevice.SERIAL, text(found, R.id.tv_find_device));
        until(20000, () -> false);
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(-1, intent.getIntExtra("item", -1));
        }
        found.findViewById(R.id.btn_bind).performClick();
        assertEquals(EcgBleDevice.SERIAL, IkEcgManager.getInstance(app).getWhiteListDeviceId(huid));
        Activity bound = next(EquipmentNewActivity.class);
        bound.findViewById(R.id.btn_bind).performClick();
        next(EquipmentNewActivity.class);
        started(RecordActivity.class);

        // the device page of the account: its bound device, unbound on request
        Activity device = open(new Intent(app, EquipmentNewActivity.class));
        assertEquals("解绑设备", text(device, R.id.btn_bind));
        device.findViewById(R.id.btn_bind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, IkEcgManager.getInstance(app).getWhiteListDeviceId(huid));
        assertEquals(0, next(EquipmentNewActivity.class).getIntent().getIntExtra("item", -2));
    }

    @Test
    public void measuresWithTheExternalAppAndUploadsTheReportItOpens() throws Exception {
        signIn("13800000203", "EDT000001");
        String huid = app.getPatient().getBean().getHuid();
        Activity main = open(new Intent(app, MainActivity.class));
        until(1000, () -> false);
        // quick taps on the label of the about page, five after the first, turn the external app on
        Activity about = open(new Intent(app, AboutUsActivity.class));
        for (int i = 0; i < 6; i++) about.findViewById(R.id.iv_label).performClick();
        AppRunner.installApp(app, ECG_APP, 93);
        main.findViewById(R.id.epav_measure).performClick();
        next(MeasureGuideActivity.class).findViewById(R.id.btn_next).performClick();
        Intent launched = started(ECG_APP + ".Main");
        assertEquals(huid, ((UserInfo) launched.getSerializableExtra("info")).getHuid());

        // the external app opens its report with this app
        File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ecg-report.pdf");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(report), "application/pdf");
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        open(view);
        next(MainActivity.class);
        Intent shown = started(ShowEcgNewActivity.class);
        JsonObject ecg = fetch("GET", "ecgs/" + shown.getStringExtra("huid") + "/", null).getAsJsonObject();
        assertEquals(huid, ecg.get("owner_huid").getAsString());
    }

    @Test
    public void theExternalAppIsDownloadedWhenMissingAndOfferedAnUpdateWhenOld() throws Exception {
        signIn("13800000204", "EDT000001");
        Activity main = open(new Intent(app, MainActivity.class));
        until(1000, () -> false);
        app.getPatient().getBean().setUse_driver(true);
        main.findViewById(R.id.epav_measure).performClick();
        assertTrue(until(1000, () -> ShadowDialog.getLatestDialog() != null));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // on mobile data, once more
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = ReflectionHelpers.getStaticField(EcgMeasureFlow.class, "downloadManager");
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(
                ReflectionHelpers.getStaticField(EcgMeasureFlow.class, "downloadId")));
        assertEquals("https://download.vendor.example/download/app", download.getUri().toString());
        assertEquals("开始下载ECG", ShadowToast.getTextOfLatestToast());
        // while the phone downloads it, measuring only asks to wait
        main.findViewById(R.id.epav_measure).performClick();
        until(200, () -> false);
        assertEquals("正在下载，请稍候！", ShadowToast.getTextOfLatestToast());

        // downloaded, but older than versionCode 93: an update is offered, and declining it measures
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppRunner.installApp(app, ECG_APP, 92);
        main.findViewById(R.id.epav_measure).performClick();
        until(200, () -> false);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ECG App有版本更新，是否更新？", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(MeasureGuideActivity.class);
    }

    @Test
    public void theAnalysisMarksTheBandsAndListsTheSuggestions() throws Exception {
        signIn("13800000205", "EDT000001");
        Activity slow = open(new Intent(app, DxEcg2ResultActivity.class).putExtra("result", "{\"ecgval\":{\"hrmean\":\"58\"},"
                + "\"ecgsymps\":[{\"suggestion\":\"注意休息\"},{\"suggestion\":\"\"},{\"suggestion\":\"定期复查\"}]}"));
        assertTrue(slow.findViewById(R.id.tv_progress_2).isEnabled());
        assertEquals("平均呼吸率：0 次/分", text(slow, R.id.tv_breath));
        assertTrue(slow.findViewById(R.id.tv_progress_breath_1).isEnabled());
        assertEquals(" \n　　注意休息 \n　　定期复查", text(slow, R.id.tv_analyse));

        Activity fast = open(new Intent(app, DxEcg2ResultActivity.class).putExtra("result", "{\"ecgval\":{\"hrmean\":\"101\",\"breath\":\"25\"}}"));
        assertTrue(fast.findViewById(R.id.tv_progress_4).isEnabled());
        assertTrue(!fast.findViewById(R.id.tv_progress_3).isEnabled());
        assertTrue(fast.findViewById(R.id.tv_progress_breath_3).isEnabled());
    }

    // ---- helpers ----

    private static final String ECG_APP = "com.alivecor.aliveecg";


    /** A signed-in account with a filled profile and that device bound, kept as the app keeps it. */
    private void signIn(String phone, String hwcode) throws Exception {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        PreferenceUtils.setBoolean(app, "isFrist", false);
        app.initAfterAgreement();
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", app);
        ReflectionHelpers.setStaticField(router, "mHandler", new android.os.Handler(Looper.getMainLooper()));
        fetch("POST", "captcha/", new FormBody.Builder().add("phone", phone).build());
        JsonObject tokens = fetch("POST", "account/login/", new FormBody.Builder().add("phone", phone)
                .add("captcha", backend.lastCaptcha(phone)).build()).getAsJsonObject();
        token = tokens.get("access_token").getAsString();
        fetch("PATCH", "account/", new FormBody.Builder().add("name", "张三").add("sex", "M")
                .add("birthday", "1980-05-01").add("height", "172").add("weight", "70").build());
        fetch("POST", "profile/hardwares/", new FormBody.Builder().add("hwcode", hwcode).build());
        PatientSession.saveToken(app, new Gson().fromJson(tokens, TokenInfoModel.class));
        PatientSession.savePatientDetail(new Gson().fromJson(fetch("GET", "account/", null), EhPatientDetail.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private JsonElement fetch(String method, String path, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.getBaseUrl() + path).method(method, body);
        if (token != null) request.header("Authorization", "JWT " + token);
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonElement.class);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        screens.add(controller);
        controller.setup();
        until(200, () -> false);
        return controller.get();
    }

    private Activity next(Class<? extends Activity> type) throws ClassNotFoundException {
        return open(started(type));
    }

    private Intent started(Class<? extends Activity> type) {
        return started(type.getName());
    }

    /** The next screen of that class the app starts, within 5 s of its clock; others are passed over. */
    private Intent started(String className) {
        for (int t = 0; t < 5000; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(className)) return intent;
            }
            until(100, () -> false);
        }
        throw new AssertionError(className + " not started");
    }

    /** Lets the app's clock run, 100 ms a step, until the condition holds. */
    private static boolean until(int millis, BooleanSupplier condition) {
        for (int t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).pause().stop().destroy();
        }
    }
}
