package com.prilerix.ecg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilerix.ecg.activity.RecordActivity;
import com.prilerix.ecg.measure.EcgMeasurePresenter;
import com.prilerix.edtpatient.AboutUsActivity;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.detection.MeasureGuidePadActivity;
import com.prilerix.edtpatient.section.detection.MeasurePreInfoActivity;
import com.prilerix.edtpatient.section.detection.MeasureResultActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity;
import com.prilerix.edtpatient.section.exhibition.VideoSurfaceActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.app.AlertDialog;
import android.widget.TextView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.aboutme.users.EditManagerActivity;
import com.prilerix.edtpatient.section.aboutme.users.EquipmentUsersActivity;
import com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity;
import com.prilerix.edtpatient.section.visitor.MeasureVisitorGuideActivity;
import com.prilerix.edtpatient.section.aboutme.users.InsertManagrActivity;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.database.DbUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EcgAudioTest extends AppTestBase {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private String token;

    @Test
    public void recordsThroughTheAudioInputAndShowsTheReport() throws Exception {
        signIn("13800000101");
        // a birthday still ahead this year: the report gives the age reached, not the years' difference
        LocalDate birthday = LocalDate.now().plusDays(7).minusYears(40);
        call("PATCH", "account/", new FormBody.Builder().add("birthday", birthday.toString()).build(), token);
        PatientSession.savePatientDetail(new Gson().fromJson(call("GET", "account/", null, token), EhPatientDetail.class));
        Set<Thread> earlier = processingThreads();
        Activity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.epav_measure).performClick();
        next(MeasureGuideActivity.class).findViewById(R.id.btn_next).performClick();
        Activity record = next(RecordActivity.class);
        ShadowChoreographer.setPaused(true); // frames follow the app's clock: the 30 s ring takes 30 s
        assertTrue(until(60000, record::isFinishing));
        assertTrue(until(1000, () -> earlier.containsAll(processingThreads()))); // the measurement's thread has ended

        Intent report = started(ShowEcgNewActivity.class);
        JsonObject ecg = call("GET", "ecgs/" + report.getStringExtra("huid") + "/", null, token);
        assertEquals(75, ecg.get("bpm").getAsInt(), 2);
        assertEquals("AUTO_NORMAL", ecg.get("result_type").getAsString());
        byte[] pdf = download("ecg/" + ecg.get("owner_huid").getAsString() + "/" + ecg.get("file_name").getAsString());
        assertPdf(pdf);
        String shown = pdfText(pdf);
        assertTrue(shown, shown.startsWith("张三" + Period.between(birthday, LocalDate.now()).getYears() + ","));
    }

    @Test
    public void choosesWhoIsMeasured() throws Exception {
        signIn("13800000102");
        JsonObject mother = addMember("李梅", "F", "1950-03-02");
        addMember("张小宝", "M", "2012-07-08");
        PreferenceUtils.setBoolean(app, "visitor_show", true);
        PreferenceUtils.setBoolean(app, "measure_guide", false);
        EhcapBaseActivity main = (EhcapBaseActivity) open(new Intent(app, MainActivity.class));
        assertTrue(until(3000, () -> DbUtils.findAll(UserMemberModel.class).size() == 3));

        // the arc: centre, the user, the two members, the guest, "add"
        Intent record = chooseFrom(main, 2, RecordActivity.class);
        UserInfo measured = (UserInfo) record.getSerializableExtra("info");
        assertEquals(mother.get("huid").getAsString(), measured.getHuid());
        assertEquals("李梅", measured.getName());

        chooseFrom(main, 5, InsertManagrActivity.class);

        Activity guest = open(chooseFrom(main, 4, MeasureVisitorGuideActivity.class));
        guest.findViewById(R.id.ll_visitor_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        guest.findViewById(R.id.ll_visitor_year).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        guest.findViewById(R.id.btn_start).performClick();
        assertTrue(until(3000, guest::isFinishing));
        UserInfo guestInfo = (UserInfo) started(RecordActivity.class).getSerializableExtra("info");
        assertEquals("GUEST", guestInfo.getType());
        assertEquals("1980-01-01", guestInfo.getBirthdary());
        assertTrue(guestInfo.getHuid().length() > 0);

    }

    @Test
    public void flatOrNoisySignalFailsTheMeasurement() throws Exception {
        signIn("13800000103");
        double[] ecg = EcgMicrophone.recordedEcg();
        // the input falls silent half a second in: the measurement fails, nothing is measured
        EcgMicrophone.play(ecg, 0.25);
        Activity flat = measure();
        until(500, () -> false);
        EcgMicrophone.play(ecg, 0);
        assertTrue(until(3000, () -> flat.findViewById(R.id.img_xin).getVisibility() == View.INVISIBLE));
        until(5000, () -> false);
        assertEquals("--", text(flat, R.id.tv_xin));
        assertEquals(0, (int) ReflectionHelpers.getField(fragment(flat), "countDown"));
        screens.remove(screens.size() - 1).pause().stop().destroy();

        // 2.5 mV of 50 Hz hum from 0.5 s to 2.5 s: the interference panel, then the measurement fails
        double[] humming = new double[ecg.length];
        for (int i = 0; i < ecg.length; i++) {
            boolean hum = i >= 150 && i < 750;
            humming[i] = ecg[i] + (hum ? 2.5 * Math.sin(2 * Math.PI * 50 * i / EcgMicrophone.ECG_RATE + 0.5) : 0);
        }
        EcgMicrophone.play(humming, 0.25);
        Activity noisy = measure();
        assertTrue(until(2500, () -> noisy.findViewById(R.id.ll_electrical).isShown()));
        assertTrue(until(4000, () -> !noisy.findViewById(R.id.ll_electrical).isShown()));
        until(1000, () -> false);
        assertEquals(0, (int) ReflectionHelpers.getField(fragment(noisy), "countDown"));
        assertEquals("--", text(noisy, R.id.tv_xin));
        assertEquals(0, fetch("GET", "ecgs/", null, token).getAsJsonArray().size());
    }

    @Test
    public void managesTheMeasuredFamilyMembers() throws Exception {
        signIn("13800000104");
        Activity users = open(new Intent(app, EquipmentUsersActivity.class));
        ListView list = users.findViewById(R.id.lv_users);
        assertTrue(until(2000, () -> list.getAdapter().getCount() == 1)); // the user

        View right = users.findViewById(R.id.ctv_title_right);
        assertTrue(right.isShown()); // the title's 添加
        right.performClick();
        Activity add = next(InsertManagrActivity.class);
        fillMember(add, "王芳", 1);
        assertTrue(until(2000, add::isFinishing));
        assertTrue(until(2000, () -> list.getAdapter().getCount() == 2));
        JsonObject member = fetch("GET", "profile/members/", null, token).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("王芳", member.get("name").getAsString());
        assertEquals("F", member.get("sex").getAsString());

        shadowOf(list).performItemClick(1);
        Activity edit = next(EditManagerActivity.class);
        assertEquals("王芳", text(edit, R.id.et_user_name));
        ((TextView) edit.findViewById(R.id.et_user_name)).setText("王芳芳");
        until(1000, () -> false); // a second later: the app ignores quick repeated taps
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(until(2000, edit::isFinishing));
        assertEquals("王芳芳", fetch("GET", "profile/members/", null, token).getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());

        assertTrue(until(2000, () -> list.getAdapter().getCount() == 2));
        shadowOf(list).performItemClick(1);
        Activity delete = next(EditManagerActivity.class);
        until(1000, () -> false);
        delete.findViewById(R.id.btn_delete).performClick();
        until(1000, () -> false);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(2000, delete::isFinishing));
        assertEquals(0, fetch("GET", "profile/members/", null, token).getAsJsonArray().size());
        assertEquals(1, DbUtils.findAll(UserMemberModel.class).size());
    }

    @Test
    public void kioskModeMeasuresAVisitorAndBindsTheirPhone() throws Exception {
        signIn("13800000105");
        Activity about = open(new Intent(app, AboutUsActivity.class));
        about.findViewById(R.id.ll_info).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        next(MeasureGuidePadActivity.class).findViewById(R.id.btn_next).performClick();
        Activity info = next(MeasurePreInfoActivity.class);
        ((TextView) info.findViewById(R.id.et_name)).setText("小明");
        until(1000, () -> false);
        info.findViewById(R.id.btn_enter).performClick();
        assertTrue(until(3000, info::isFinishing));
        Activity record = next(RecordActivity.class);
        ShadowChoreographer.setPaused(true);
        TextView rate = record.findViewById(R.id.tv_xin);
        assertTrue(until(20000, () -> rate.getText().toString().equals("75")));
        assertTrue(until(60000, record::isFinishing));

        Activity result = next(MeasureResultActivity.class);
        String huid = result.getIntent().getStringExtra("huid");
        JsonObject ecg = call("GET", "ecgs/" + huid + "/", null, token);
        assertEquals("张三(小明)", ecg.getAsJsonObject("member").get("name").getAsString());
        assertEquals(75, ecg.get("bpm").getAsInt(), 2);
        ViewGroup keyboard = result.findViewById(R.id.nkv_phone);
        assertTrue(until(1000, () -> ((ViewGroup) keyboard.getChildAt(0)).getChildCount() == 12));
        for (String key : "13900000009发送".split("")) {
            ArrayList<View> keys = new ArrayList<>();
            keyboard.findViewsWithText(keys, key, View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        assertTrue(until(2000, result::isFinishing));
        assertEquals("13900000009", fetch("GET", "ecgs/" + huid + "/bind/", null, token)
                .getAsJsonArray().get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void exhibitionModePlaysTheDemoWhenIdleAndATapReturnsToMain() throws Exception {
        signIn("13800000106");
        java.io.File video = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Movies/demo.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        Activity about = open(new Intent(app, AboutUsActivity.class));
        about.findViewById(R.id.iv_label).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(29000, () -> false);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        until(2000, () -> false); // 30 s without a touch
        Activity demo = next(VideoSurfaceActivity.class);
        settle();
        assertFalse(demo.isFinishing());
        demo.findViewById(R.id.video_surface).performClick();
        settle();
        assertTrue(demo.isFinishing());
        started(MainActivity.class);
    }

    /** The add form as a person fills it: an icon, the name, a sex from the list, today as birthday. */
    private void fillMember(Activity form, String name, int sex) {
        GridView icons = form.findViewById(R.id.gv_user_icon);
        shadowOf(icons).populateItems();
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        ((TextView) form.findViewById(R.id.et_user_name)).setText(name);
        form.findViewById(R.id.tv_user_sex).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(sex);
        form.findViewById(R.id.tv_user_birthday).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        form.findViewById(R.id.btn_submit).performClick();
    }

    private Activity measure() {
        UserInfo self = new UserInfo();
        self.setHuid(app.getPatient().getBean().getHuid());
        Activity record = open(new Intent(app, RecordActivity.class).putExtra("info", self));
        ShadowChoreographer.setPaused(true);
        return record;
    }

    /** The live threads that process a measurement's samples. */
    private static Set<Thread> processingThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(EcgMeasurePresenter.class.getName() + "$")) threads.add(thread);
        }
        return threads;
    }

    private static Object fragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the measure button and the arc's item at that index; the screen that opens. */
    private Intent chooseFrom(EhcapBaseActivity main, int child, Class<? extends Activity> opens) {
        main.findViewById(R.id.epav_measure).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("member");
        ViewGroup arc = dialog.getDialog().findViewById(R.id.rl_member);
        until(1000, () -> arc.getChildAt(1).getAlpha() == 1f);
        arc.getChildAt(child).performClick();
        settle();
        return started(opens);
    }

    private JsonObject addMember(String name, String sex, String birthday) throws Exception {
        return call("POST", "profile/members/", new FormBody.Builder().add("name", name).add("sex", sex)
                .add("birthday", birthday).add("image", "1").build(), token);
    }

    /** The file parses as a PDF: header, cross-reference table where startxref says, trailer, end mark. */
    static void assertPdf(byte[] file) {
        String text = new String(file, java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1."));
        assertTrue(text.trim().endsWith("%%EOF"));
        int startxref = text.lastIndexOf("startxref");
        int xref = Integer.parseInt(text.substring(startxref + 9, text.lastIndexOf("%%EOF")).trim());
        assertTrue(text.startsWith("xref", xref));
        assertTrue(text.indexOf("trailer", xref) > 0 && text.contains("/Root"));
    }

    /** The text that the first page shows in two-byte (UTF-16) hex strings, in order. */
    private static String pdfText(byte[] file) throws Exception {
        String text = new String(file, java.nio.charset.StandardCharsets.ISO_8859_1);
        String content = "";
        for (int start = 0; !content.contains("TJ"); ) {
            start = text.indexOf(">>\nstream\n", start) + 10;
            Inflater inflater = new Inflater();
            inflater.setInput(file, start, text.indexOf("endstream", start) - start);
            ByteArrayOutputStream inflated = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                inflated.write(buffer, 0, inflater.inflate(buffer));
            }
            content = inflated.toString("ISO-8859-1");
        }
        StringBuilder shown = new StringBuilder();
        Matcher hex = Pattern.compile("<([0-9A-F]+)>").matcher(content);
        while (hex.find()) {
            for (int i = 0; hex.group(1).length() % 4 == 0 && i < hex.group(1).length(); i += 4) {
                shown.append((char) Integer.parseInt(hex.group(1).substring(i, i + 4), 16));
            }
        }
        return shown.toString();
    }

    private byte[] download(String path) throws Exception {
        Request request = new Request.Builder().url(backend.getBaseUrl() + path).header("Authorization", "JWT " + token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    // ---- helpers ----

    private JsonObject call(String method, String path, RequestBody body, String token) throws Exception {
        return fetch(method, path, body, token).getAsJsonObject();
    }

    private com.google.gson.JsonElement fetch(String method, String path, RequestBody body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.getBaseUrl() + path).method(method, body);
        if (token != null) request.header("Authorization", "JWT " + token);
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), com.google.gson.JsonElement.class);
        }
    }

    /** A signed-in account with a filled profile and the seed's device EDT000001 bound, kept as the app keeps it. */
    void signIn(String phone) throws Exception {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        app.initAfterAgreement();
        // ARouter keeps an earlier test's application in its statics: point it at this one
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", app);
        ReflectionHelpers.setStaticField(router, "mHandler", new android.os.Handler(Looper.getMainLooper()));
        call("POST", "captcha/", new FormBody.Builder().add("phone", phone).build(), null);
        JsonObject tokens = call("POST", "account/login/", new FormBody.Builder().add("phone", phone)
                .add("captcha", backend.lastCaptcha(phone)).build(), null);
        token = tokens.get("access_token").getAsString();
        call("PATCH", "account/", new FormBody.Builder().add("name", "张三").add("sex", "M")
                .add("birthday", "1980-05-01").add("height", "172").add("weight", "70").build(), token);
        call("POST", "profile/hardwares/", new FormBody.Builder().add("hwcode", "EDT000001").build(), token);
        PatientSession.saveToken(app, new Gson().fromJson(tokens, TokenInfoModel.class));
        PatientSession.savePatientDetail(new Gson().fromJson(call("GET", "account/", null, token), EhPatientDetail.class));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    Activity open(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Opens the screen of that type that the app started (others it started meanwhile are passed by). */
    Activity next(Class<? extends Activity> type) {
        return open(started(type));
    }

    Intent started(Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).pause().stop().destroy();
        }
    }

    void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Lets the app's clock run, 100 ms a step, until the condition holds. */
    boolean until(int millis, BooleanSupplier condition) {
        for (int t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
