package com.prilerix.edtpatient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.prilerix.edtpatient.core.entry.FindPwdActivity;
import com.prilerix.edtpatient.core.entry.LoginActivity;
import com.prilerix.edtpatient.core.entry.PatientDetailRequest;
import com.prilerix.edtpatient.core.entry.RegisterActivity;
import com.prilerix.edtpatient.section.aboutme.activity.FindPwdAtLoggedActivity;
import com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity;
import com.prilerix.edtpatient.section.appendinfo.AppendInfoActivity;
import com.prilerix.edtpatient.section.dianxin.LoginTelecomActivity;
import com.prilerix.edtpatient.section.dianxin.TeleAppendInfoActivity;
import com.prilerix.edtpatient.section.equipment.activity.AddEquipmentActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: log in, register, reset and change the password, the profile wizard, the
 * telecom login, and staying signed in or being signed out.
 */
public class AccountTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void agreementAccepted() {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        app.initAfterAgreement();
    }

    @Test
    public void passwordLoginSavesSessionLogsInChatAndOpensMain() throws Exception {
        String huid = account(PHONE, "abc123", true);
        passwordLogin(PHONE, "abc123");
        started(MainActivity.class);
        assertEquals(PHONE, app.getPatient().getBean().getPhone());
        assertFalse(PreferenceUtils.getString2(app, "token").isEmpty());
        assertEquals(huid, EMClient.getInstance().getCurrentUser());
        assertTrue(app.isReady());
    }

    @Test
    public void loginShowsItsMessagesAndSendsANewPhoneToTheWizard() throws Exception {
        account(PHONE, "abc123", true);
        LoginActivity login = passwordLogin("", "abc123");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        login = passwordLogin(PHONE, "wrong1");
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // code login of a phone the backend does not know yet: registered, profile to fill in
        login.findViewById(R.id.tv_left).performClick();
        type(login, R.id.et_login_phone, "13900139000");
        click(login, R.id.bt_reg_phonecode);
        until(() -> backend.lastCaptcha("13900139000") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送(59)", text(login, R.id.tv_reg_cooldowntime));
        assertFalse(login.findViewById(R.id.bt_reg_phonecode).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", text(login, R.id.tv_reg_cooldowntime));
        assertTrue(login.findViewById(R.id.bt_reg_phonecode).isClickable());
        type(login, R.id.et_reg_phonecode, backend.lastCaptcha("13900139000"));
        ((CheckBox) login.findViewById(R.id.cb_reg_license)).setChecked(true);
        click(login, R.id.bt_login_login);
        started(AppendInfoActivity.class);
        assertEquals("13900139000", app.getPatient().getBean().getPhone());
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_login_phone, PHONE);
        click(register, R.id.bt_reg_phonecode);
        until(() -> backend.lastCaptcha(PHONE) != null);
        type(register, R.id.et_reg_phonecode, backend.lastCaptcha(PHONE));
        type(register, R.id.et_login_pwd, "abc123");
        register.findViewById(R.id.ll_license).performClick();
        click(register, R.id.bt_login_login);
        started(AppendInfoActivity.class);
        assertTrue(PreferenceUtils.getBoolean2(app, "register"));
        assertEquals(200, login(PHONE, "abc123").code);
    }

    @Test
    public void thePasswordEyeOfEachScreenShowsItsPasswordOnTheFirstTap() {
        assertTrue(tapEye(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        // a password shown on the login screen does not turn the next screen's first tap around
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(tapEye(register));
        assertFalse(tapEye(register));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        account(PHONE, "abc123", false);
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.et_login_phone, PHONE);
        click(find, R.id.bt_reg_phonecode);
        until(() -> backend.lastCaptcha(PHONE) != null);
        type(find, R.id.et_reg_phonecode, backend.lastCaptcha(PHONE));
        type(find, R.id.et_login_pwd, "newpw88");
        click(find, R.id.bt_login_login);
        until(find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, login(PHONE, "newpw88").code);
        assertEquals(400, login(PHONE, "abc123").code);
    }

    @Test
    public void settingsChangesThePasswordOfTheSignedInPatient() throws Exception {
        signIn();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_mysetting_password).performClick();
        FindPwdAtLoggedActivity change = (FindPwdAtLoggedActivity) open(started(FindPwdAtLoggedActivity.class));
        assertEquals(PHONE, text(change, R.id.et_reg_phonenumber));
        click(change, R.id.bt_reg_phonecode);
        until(() -> backend.lastCaptcha(PHONE) != null);
        type(change, R.id.et_reg_phonecode, backend.lastCaptcha(PHONE));
        type(change, R.id.et_reg_pwd, "newpw88");
        click(change, R.id.bt_login_login);
        until(change::isFinishing);
        assertEquals(200, login(PHONE, "newpw88").code);
    }

    @Test
    public void profileWizardPatchesTheAccount() throws Exception {
        account(PHONE, "abc123", false);
        passwordLogin(PHONE, "abc123");
        AppendInfoActivity wizard = (AppendInfoActivity) open(started(AppendInfoActivity.class));
        wizard.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        toLastStep(wizard, "张三");
        wizard.getSupportFragmentManager().findFragmentByTag("third").getView().findViewById(R.id.btn_next).performClick();
        Intent next = started(AddEquipmentActivity.class);
        assertEquals("register", next.getStringExtra("from"));
        JsonObject account = new Gson().fromJson(get("account/", PreferenceUtils.getString2(app, "token")).body, JsonObject.class);
        assertEquals("张三", account.get("name").getAsString());
        assertEquals("F", account.get("sex").getAsString());
        assertEquals("1980-10-01", account.get("birthday").getAsString());
        assertEquals(170, account.get("height").getAsInt());
        assertEquals("1", account.get("integrity").getAsString());
    }

    @Test
    public void telecomLoginGoesThroughTheEncryptedGateway() throws Exception {
        LoginTelecomActivity login = Robolectric.buildActivity(LoginTelecomActivity.class).setup().get();
        type(login, R.id.et_login_phone, PHONE);
        click(login, R.id.bt_reg_phonecode);
        until(() -> backend.lastCaptcha(PHONE) != null);
        type(login, R.id.et_reg_phonecode, backend.lastCaptcha(PHONE));
        login.findViewById(R.id.ll_license).performClick();
        click(login, R.id.bt_login_login);
        // a telecom user fills in the telecom variant of the wizard
        assertTrue(open(started(AppendInfoActivity.class)).isFinishing());
        assertTrue(PreferenceUtils.getBoolean2(app, "is_telecom"));
        AppendInfoActivity wizard = (AppendInfoActivity) open(started(TeleAppendInfoActivity.class));
        type(wizard, R.id.et_user_nickname, "小王");
        toLastStep(wizard, "王五");
        wizard.findViewById(R.id.ctv_title_right).performClick();
        started(MainActivity.class);
        assertEquals("小王", app.getPatient().getBean().getName());
        assertFalse(app.getPatient().getTeleToken().isEmpty());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndAFailedRefreshSignsOut() throws Exception {
        signIn();
        String token = PreferenceUtils.getString2(app, "token");
        backend.expireAccessToken(PHONE);
        assertEquals(PHONE, patientDetail().body().getPhone());
        assertNotEquals(token, PreferenceUtils.getString2(app, "token"));

        // signed out elsewhere: the refresh is refused, the app signs out and warns
        call(new Request.Builder().url(backend.getBaseUrl() + "account/logout/")
                .post(new FormBody.Builder().build()), PreferenceUtils.getString2(app, "token"));
        assertNull(patientDetail());
        Intent main = started(MainActivity.class);
        assertTrue(main.getBooleanExtra("TOKEN_EXPIRED", false));
        assertTrue(main.getBooleanExtra("SHOULD_SHOW_EXPIRED_DIALOG", false));
    }

    @Test
    public void loginOnAnotherDeviceSignsOutWithItsDialog() throws Exception {
        open(signIn());
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Activity main = open(started(MainActivity.class));
        assertTrue(main.isFinishing());
        LoginActivity login = (LoginActivity) open(started(LoginActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.login_again), shadowOf(dialog).getTitle().toString());
        assertEquals(PHONE, text(login, R.id.et_login_phone));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void settingsExitSignsOut() throws Exception {
        signIn();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        click(settings, R.id.bt_mysetting_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent main = started(MainActivity.class);
        assertTrue(main.getBooleanExtra("TOKEN_EXPIRED", false));
        assertFalse(main.getBooleanExtra("SHOULD_SHOW_EXPIRED_DIALOG", true));
        assertTrue(settings.isFinishing());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertNull(app.getPatient().getAccessToken());
        assertEquals("", PreferenceUtils.getString2(app, "token"));
    }

    // ---- helpers ----

    /** A patient with a complete profile, signed in by password; the main screen's intent. */
    private Intent signIn() throws Exception {
        account(PHONE, "abc123", true);
        passwordLogin(PHONE, "abc123");
        return started(MainActivity.class);
    }

    /** Name and sex on the wizard's first step, then on to the last step. */
    private static void toLastStep(AppendInfoActivity wizard, String name) {
        type(wizard, R.id.et_user_name, name);
        wizard.findViewById(R.id.rl_sex_woman).performClick();
        wizard.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wizard.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the login screen in password mode and taps login. */
    private LoginActivity passwordLogin(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.bt_login_login);
        return login;
    }

    /** The patient's details as the app asks for them. */
    private Response<EhPatientDetail> patientDetail() throws InterruptedException {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        new PatientDetailRequest(app.getServiceComponent()).attachListener(new Subscriber<Response<EhPatientDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                done[0] = true;
            }

            @Override
            public void onNext(Response<EhPatientDetail> response) {
                result[0] = response;
                done[0] = true;
            }
        });
        until(() -> done[0]);
        @SuppressWarnings("unchecked")
        Response<EhPatientDetail> response = (Response<EhPatientDetail>) result[0];
        return response;
    }

    /** A registered account (through the backend's endpoints); with name, sex and birth date when complete. */
    private String account(String phone, String password, boolean complete) throws Exception {
        call(new Request.Builder().url(backend.getBaseUrl() + "captcha/")
                .post(new FormBody.Builder().add("phone", phone).build()), null);
        JsonObject tokens = new Gson().fromJson(call(new Request.Builder().url(backend.getBaseUrl() + "account/register/")
                .post(new FormBody.Builder().add("phone", phone).add("password", password)
                        .add("captcha", backend.lastCaptcha(phone)).build()), null).body, JsonObject.class);
        Request.Builder patch = new Request.Builder().url(backend.getBaseUrl() + "account/");
        if (complete) {
            patch.patch(new FormBody.Builder().add("name", "王小明").add("sex", "M").add("birthday", "1980-01-01").build());
        }
        String token = tokens.get("access_token").getAsString();
        return new Gson().fromJson(call(patch, token).body, JsonObject.class).get("huid").getAsString();
    }

    private Reply login(String phone, String password) throws Exception {
        return call(new Request.Builder().url(backend.getBaseUrl() + "account/login/")
                .post(new FormBody.Builder().add("phone", phone).add("password", password).build()), null);
    }

    private Reply get(String path, String token) throws Exception {
        return call(new Request.Builder().url(backend.getBaseUrl() + path), token);
    }

    private static class Reply {
        int code;
        String body;
    }

    private Reply call(Request.Builder request, String token) throws Exception {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            Reply reply = new Reply();
            reply.code = response.code();
            reply.body = response.body().string();
            return reply;
        }
    }

    /** The next activity the app starts, which must be of this class. */
    private static Intent started(Class<? extends Activity> type) throws InterruptedException {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the activity as Android does: one that finishes in onCreate goes no further. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** Taps the eye at the right end of the password field: true when the field then shows it. */
    private static boolean tapEye(Activity activity) {
        TextView field = activity.findViewById(R.id.et_login_pwd);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getWidth() - 1, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 5, 0));
        return !(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Taps a button that ignores a second tap within a second: as a person, a moment later. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the network run until the condition holds (at most 10 s). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
