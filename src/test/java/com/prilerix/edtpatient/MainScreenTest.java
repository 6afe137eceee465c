package com.prilerix.edtpatient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilerix.edtpatient.core.push.PushHandler;
import com.prilerix.edtpatient.core.update.DownloadInfo;
import com.prilerix.edtpatient.section.coupons.CardAndCouponsActivity;
import com.prilerix.edtpatient.section.coupons.CardListActivity;
import com.prilerix.edtpatient.section.enmergency.CallDetailActivity;
import com.prilerix.edtpatient.section.equipment.activity.AddEquipmentActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyHistoryActivity;
import com.prilerix.edtpatient.util.AppUpdateChecker;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.EcgListActivity;
import com.prilerix.edtpatient.section.enmergency.ServiceIntroduceActivity;
import com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity;
import com.prilerix.edtpatient.section.scheme.SchemeIndexActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.fragment.MessageActivity;
import com.prilerix.edtpatient.section.message.SystemMessageActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.CheckUpdateRespModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its home dashboard, system messages, pushes and the app update. */
public class MainScreenTest extends AppTestBase {
    private PatientApi api;

    /**
     * Registers the phone with a filled-in profile and leaves the app logged in, past the agreement,
     * the permissions and the guide.
     */
    private void login(String phone) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        PreferenceUtils.setBoolean(app, "isFrist", false);
        // ARouter keeps the first application of the JVM; each test has its own
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not started yet
        }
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

    private final List<Intent> started = new ArrayList<>();

    /** The activities started so far, by class name (by action when implicit). */
    private List<String> started() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
        }
        List<String> names = new ArrayList<>();
        for (Intent intent : started) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    private Intent awaitStarted(String name) throws InterruptedException {
        await(() -> started().contains(name));
        return started.get(started().lastIndexOf(name));
    }

    /** The alert dialog on screen, or null. */
    private static AlertDialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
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
        login("13900000011");
        api.bindHardware("EDT000001").toBlocking().single();
        MainActivity main = startMain();
        // initData: device check and push registration
        await(() -> app.getPatient().getBean().isDeviceEnable() && app.getPatient().getBean().isPushEnable());

        PagerAdapter pages = main.mVpHome.getAdapter();
        assertEquals(4, pages.getCount());
        main.mLlMainRecord.performClick();
        assertEquals(1, main.mVpHome.getCurrentItem());
        await(() -> shows(main.mVpHome, "王建华"));
        View doctorPage = main.findViewById(R.id.fl_doctor_page);
        ViewGroup doctorTab = (ViewGroup) doctorPage.getParent();
        ((TabLayout) doctorTab.getChildAt(doctorTab.indexOfChild(doctorPage) - 1)).getTabAt(1).select();
        await(() -> shows(main.mVpHome, "心血管专家团队"));
        main.mLlMainShop.performClick();
        assertEquals(2, main.mVpHome.getCurrentItem());
        main.mLlMainAboutme.performClick();
        assertEquals(3, main.mVpHome.getCurrentItem());

        // care dialogs, 1.5 s after the start
        await(() -> started().contains(FamilyDialogActivity.class.getName()));
        main.ecgPathAnimationView.performClick();
        await(() -> started().contains(MeasureGuideActivity.class.getName()));
    }

    @Test
    public void homeDashboardShowsTheWeeksMeasurementsAndPlanAndItsTilesOpenTheirScreens() throws Exception {
        login("13900000012");
        String huid = app.getPatient().getBean().getHuid();
        MediaType text = MediaType.parse("text/plain");
        api.uploadEcg(Arrays.asList(
                MultipartBody.Part.createFormData("measure_time", DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")),
                MultipartBody.Part.createFormData("bpm", "72"),
                MultipartBody.Part.createFormData("pdf_file", "a.pdf", RequestBody.create(MediaType.parse("application/pdf"), "%PDF")))).toBlocking().single();
        Map<String, RequestBody> plan = new HashMap<>();
        plan.put("plan_id", RequestBody.create(text, "1"));
        api.activateHealthGuard(huid, plan).toBlocking().single();
        api.bindHardware("EDT000001").toBlocking().single();
        MainActivity main = startMain();
        TextView bpm = main.findViewById(R.id.tv_home_target_bmp);
        await(() -> "72".equals(bpm.getText().toString()));
        assertEquals("100", ((TextView) main.findViewById(R.id.tv_home_heart_score)).getText().toString());
        assertEquals("1次/1次", ((TextView) main.findViewById(R.id.tv_home_target_realize_times)).getText().toString());
        assertEquals("每天测量1次", ((TextView) main.findViewById(R.id.tv_home_target_times)).getText().toString());
        assertEquals("每日守护", ((TextView) main.findViewById(R.id.tv_scheme_title)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_home_target_next_task_time)).getText().toString().startsWith("明日"));

        int[] tiles = {R.id.rl_home_report_report, R.id.rl_home_report_history, R.id.ll_home_scheme, R.id.iv_home_aid};
        Class<?>[] screens = {EcgListActivity.class, RecentChartActivity.class, SchemeIndexActivity.class,
                ServiceIntroduceActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            main.findViewById(tiles[i]).performClick();
            String screen = screens[i].getName();
            await(() -> started().contains(screen));
        }
    }

    @Test
    public void systemMessagesListThePushesByTypeAndClearTheirUnreadFlags() throws Exception {
        login("13900000013");
        api.followDoctor("bind", "D0000000000000000000000000000001").toBlocking().single();
        PushMessageModel pushed = api.getPushCatalog().toBlocking().single().body().get(0);
        JPushInterface.deliverNotification(app, pushed.getAlert(), pushed.getExtras());
        await(() -> DbUtils.countUnreadPushIcons() == 1);

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView types = messages.findViewById(R.id.lv_message);
        await(() -> types.getCount() == 1);
        View row = types.getAdapter().getView(0, null, types);
        assertTrue(shows(row, "专属医生") && shows(row, "您已关注王建华医生"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_item_quiz_rect).getVisibility());
        row.performClick();
        assertEquals(0, DbUtils.countUnreadPushIcons());

        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals("FOLLOW", open.getStringExtra("type"));
        SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        ListView items = list.findViewById(R.id.lv_system_message);
        await(() -> items.getCount() == 1);
        assertTrue(shows(list.findViewById(R.id.tv_addinfo_title), "专属医生"));
        assertTrue(shows(items.getAdapter().getView(0, null, items), "您已关注王建华医生"));
        items.performItemClick(null, 0, 0);
        Intent doctor = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("D0000000000000000000000000000001", doctor.getStringExtra("huid"));
    }

    @Test
    public void pushesOpenTheScreenTheirTypeNamesAndChatMessagesBecomeNotifications() throws Exception {
        login("13900000014");
        MainActivity main = startMain();
        api.followDoctor("bind", "D0000000000000000000000000000001").toBlocking().single();
        PushMessageModel pushed = api.getPushCatalog().toBlocking().single().body().get(0);
        int id = JPushInterface.deliverNotification(app, pushed.getAlert(), pushed.getExtras());
        main.mLlMainAboutme.performClick();
        await(() -> main.findViewById(R.id.civ_main_message_unread).getVisibility() == View.VISIBLE);

        // a tapped notification brings the app up through StartActivity, which hands the push on
        JPushInterface.openNotification(app, id);
        Intent open = awaitStarted("com.prilerix.patient.StartActivity");
        assertEquals(StartActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Robolectric.buildActivity(StartActivity.class, open).setup();
        Intent doctor = awaitStarted(DoctorInfoActivity.class.getName());
        assertEquals("D0000000000000000000000000000001", doctor.getStringExtra("huid"));

        // a chat message from the chat server, the app not in a chat: a notification back to the app
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("请按时测量"));
        message.setFrom("D0000000000000000000000000000001");
        message.setAttribute("ctype", "chat");
        message.setAttribute("chuid", "C1");
        EhPatientDetail me = app.getPatient().getBean();
        EMClient.getInstance().login(me.getHuid(), me.getChat_password(), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        Thread server = new Thread(() -> EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message)));
        server.start();
        server.join();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("安护医生", shadowOf(shown).getContentTitle());
        assertEquals("请按时测量", shadowOf(shown).getContentText());
        PushExtrasModel extras = (PushExtrasModel) shadowOf(shown.contentIntent).getSavedIntent().getSerializableExtra("push");
        assertEquals("chat", extras.getInfo());
        assertEquals("C1", extras.getItem());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        login("13900000015");
        backend.publishVersion("2.2.0", "修复已知问题");
        MainActivity main = startMain();
        await(() -> offer() != null);
        AlertDialog offer = offer();
        assertTrue(shows(offer.getWindow().getDecorView(), "发现新版本 v2.2.0"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the start allowed writing only: reading is asked for now, and once allowed the download starts
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = DownloadInfo.ID.getDownloadId();
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(backend.getBaseUrl() + "apk/patient-2.2.0.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withoutADeviceTheMeasureButtonAsksToBindOne() throws Exception {
        login("13900000016");
        MainActivity main = startMain();
        await(() -> started().contains(FamilyDialogActivity.class.getName()));
        main.ecgPathAnimationView.performClick();
        AlertDialog ask = offer();
        assertTrue(shows(ask.getWindow().getDecorView(), "您尚未绑定服务套餐，是否现在去绑定?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(AddEquipmentActivity.class.getName());
        assertTrue(!started().contains(MeasureGuideActivity.class.getName()));
    }

    @Test
    public void pushTypesAndCodesRouteToTheirScreens() throws Exception {
        login("13900000017");
        MainActivity main = startMain();
        await(() -> started().contains(FamilyDialogActivity.class.getName())); // the start's own care list, 1.5 s on
        Object[][] routes = {
                {"ICE", 401, "I1", false, CallDetailActivity.class},
                {"SHOP", 701, null, false, CardListActivity.class},
                {"TRADE", 601, null, false, CardAndCouponsActivity.class},
                {"CARE", 904, null, true, FamilyHistoryActivity.class},
        };
        for (Object[] route : routes) {
            PushExtrasModel push = new PushExtrasModel();
            push.setType((String) route[0]);
            push.setCode((Integer) route[1]);
            push.setItem((String) route[2]);
            PushHandler.dispatchPush(push, main, main.mApiService, (Boolean) route[3]);
            awaitStarted(((Class<?>) route[4]).getName());
        }
        assertEquals("I1", started.get(started().indexOf(CallDetailActivity.class.getName())).getStringExtra("huid"));

        // the receiver opens the care dialog itself for codes 901-904 and 604, not for others
        started.clear();
        JPushInterface.deliverNotification(app, "张三请求与您关联亲情号", "{\"type\":\"CARE\",\"code\":901,\"info\":\"2020-01-01 10:00:00\"}");
        Intent dialog = awaitStarted(FamilyDialogActivity.class.getName());
        assertEquals(901, ((PushExtrasModel) dialog.getSerializableExtra("push")).getCode());
        JPushInterface.deliverNotification(app, "优惠券", "{\"type\":\"TRADE\",\"code\":603,\"item\":\"X\"}");
        await(() -> DbUtils.countUnreadPushIcons() == 2);
        assertEquals(1, Collections.frequency(started(), FamilyDialogActivity.class.getName()));
    }

    @Test
    public void onlyAHigherVersionWithAnApkCountsAsAnUpdate() {
        assertTrue(AppUpdateChecker.hasNewVersion(version("2.1.10", "http://x/a.apk")));
        assertTrue(AppUpdateChecker.hasNewVersion(version("3", "http://x/a.apk")));
        assertTrue(!AppUpdateChecker.hasNewVersion(version("2.1.7", "http://x/a.apk")));
        assertTrue(!AppUpdateChecker.hasNewVersion(version("2.1.6.9", "http://x/a.apk")));
        assertTrue(!AppUpdateChecker.hasNewVersion(version("2.2.0", "")));
        assertTrue(!AppUpdateChecker.hasNewVersion(null));
    }

    private static CheckUpdateRespModel version(String version, String url) {
        JsonObject json = new JsonObject();
        json.addProperty("version", version);
        json.addProperty("url", url);
        return new Gson().fromJson(json, CheckUpdateRespModel.class);
    }
}
