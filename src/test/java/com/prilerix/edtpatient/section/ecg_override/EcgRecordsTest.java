package com.prilerix.edtpatient.section.ecg_override;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import app.core.file.ecg.EcgFilePath;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.ecg_override.activity.EcgListActivity;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgChatActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgDialogActivity;
import com.prilerix.edtpatient.section.chat.activity.EcgChattingActivity;
import com.prilerix.edtpatient.section.doctor.EcgAskActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.EcgSharePreviewActivity;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowLocalEcgActivity;
import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.edtpatient.section.ecg_override.activity.ShowEcgNewActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ECG records and reports: browse, view, share, buy a reading, consult. */
public class EcgRecordsTest extends AppTestBase {
    private static final String PHONE = "13800000009";
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes();

    private PatientApi api;

    @Before
    public void login() {
        // the agreement is accepted, as on StartActivity
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        resetStatics();
        app.initAfterAgreement();
        api = app.getServiceComponent().secondRepository();
        api.sendPhoneCode(PHONE).toBlocking().single();
        EhcPostLoginModel model = new EhcPostLoginModel(PHONE, null, "patient_sys");
        model.captcha = backend.lastCaptcha(PHONE);
        PatientSession.saveToken(app, api.login(RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(model))).toBlocking().single().body());
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Static state outlives a test while the clock starts again: ARouter would keep the first
     * test's application, and the last tap time would make every tap look like a double tap.
     */
    private static void resetStatics() {
        try {
            for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName(ARouter.class.getPackage().getName() + "._ARouter")}) {
                Field hasInit = type.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap a moment after the last one (the screens ignore double taps). */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Puts a record in the backend through its upload endpoint, as a measurement would. */
    private JsonObject upload(int bpm, String measureTime, String... member) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bpm", "" + bpm).addFormDataPart("measure_time", measureTime)
                .addFormDataPart("pdf_file", "ecg.pdf", RequestBody.create(MediaType.parse("application/pdf"), PDF));
        for (String huid : member) {
            body.addFormDataPart("member_huid", huid);
        }
        Request request = new Request.Builder().url(backend.getBaseUrl() + "ecgs/upload/")
                .header("Authorization", "JWT " + PreferenceUtils.getString2(app, "token")).post(body.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Lets the main looper and the network run until the condition holds (at most about 10 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not reached in time", condition.getAsBoolean());
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void browsesRecordsByFilterAndOpensOne() throws Exception {
        upload(72, "2024-05-01 08:30:00");
        String abnormal = upload(130, "2024-05-02 09:00:00").get("huid").getAsString();
        EcgListActivity list = Robolectric.buildActivity(EcgListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> rows(rows) == 2);

        list.findViewById(R.id.rb_abnormal).performClick();
        await(() -> rows(rows) == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        View row = rows.getChildAt(0);
        assertEquals("130 bpm", ((TextView) row.findViewById(R.id.tv_item_ecghistory_bpm)).getText().toString());
        TextView day = row.findViewById(R.id.tv_ecgitem_statistical);
        await(() -> day.getText().toString().equals("共测量1次，异常1次"));
        row.performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowEcgNewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(abnormal, show.getStringExtra("huid"));
    }

    @Test
    public void showsAReportKeepsItsNoteAndDeletesIt() throws Exception {
        String huid = upload(72, "2024-05-01 08:30:00").get("huid").getAsString();
        ActivityController<ShowEcgNewActivity> screen = Robolectric.buildActivity(ShowEcgNewActivity.class,
                new Intent().putExtra("huid", huid)).setup();
        ShowEcgNewActivity show = screen.get();
        TextView bpm = show.findViewById(R.id.tv_ecg_detail_bpm);
        File pdf = new File(EcgRepository.getEcgFilePath(huid + ".pdf"));
        await(() -> bpm.getText().toString().equals("72 bpm") && pdf.length() == PDF.length);
        assertEquals("未见房颤", ((TextView) show.findViewById(R.id.tv_ecg_detail_result)).getText().toString());

        show.findViewById(R.id.tv_un_input_describe).performClick();
        ((CheckBox) show.findViewById(R.id.cb_ecg_normal)).setChecked(true);
        ((TextView) show.findViewById(R.id.tv_showect_des)).setText("饭后");
        show.onBackPressed();
        await(() -> "正常\n饭后".equals(api.getEcgObject(huid).toBlocking().single().body().getNote()));
        screen.pause().stop().destroy();

        show = Robolectric.buildActivity(ShowEcgNewActivity.class, new Intent().putExtra("huid", huid)).setup().get();
        TextView bpm2 = show.findViewById(R.id.tv_ecg_detail_bpm);
        CheckBox normal = show.findViewById(R.id.cb_ecg_normal);
        await(() -> bpm2.getText().length() > 0 && normal.isChecked());
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS);
        shadowOf(show).clickMenuItem(R.id.action_ecg_delete);
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .reduce((a, b) -> b).get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShowEcgNewActivity deleted = show;
        await(deleted::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功！"));
        assertTrue(api.getEcgsBetween(null, null, null).toBlocking().single().body().isEmpty());
    }

    @Test
    public void sharesAnEcgAndSavesItsQrCode() throws Exception {
        String huid = upload(72, "2024-05-01 08:30:00").get("huid").getAsString();
        RealmPatientEcgObject ecg = api.getEcgObject(huid).toBlocking().single().body();
        EcgSharePreviewActivity share = Robolectric.buildActivity(EcgSharePreviewActivity.class,
                new Intent().putExtra("ecg", ecg)).setup().get();
        tap(share.findViewById(R.id.btn_qrcode));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog qrcode = ShadowDialog.getLatestDialog();
        await(() -> ((ImageView) qrcode.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        qrcode.findViewById(R.id.tv_save).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "share_ecg_qrcode.jpg").length() > 0);

        share.findViewById(R.id.btn_share).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        clickText(menu.getContentView(), "微信好友");
        await(() -> "您尚未安装微信！".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The next screen the app starts that is of this class (others started meanwhile are passed over). */
    private Intent next(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Pays the pay screen's amount with Alipay, which always ends unpaid here. */
    private static void payWithAlipay(AbsPayActivity pay) throws InterruptedException {
        await(() -> pay.findViewById(R.id.tv_pay_buynow).isEnabled());
        tap(pay.findViewById(R.id.tv_pay_buynow));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_pay_alipay).performClick();
        tap(popup.findViewById(R.id.btn_confirm_pay));
    }

    /** Opens the record's report and, once it shows, taps 请医生解读. */
    private static void askForAReading(String huid) throws InterruptedException {
        ShowEcgNewActivity show = Robolectric.buildActivity(ShowEcgNewActivity.class,
                new Intent().putExtra("huid", huid)).setup().get();
        TextView bpm = show.findViewById(R.id.tv_ecg_detail_bpm);
        await(() -> bpm.getText().length() > 0);
        tap(show.findViewById(R.id.btn_unread_button));
    }

    @Test
    public void buysADoctorsReadingThatStaysUnpaid() throws Exception {
        String huid = upload(130, "2024-05-02 09:00:00").get("huid").getAsString();
        askForAReading(huid);
        AskReadNewActivity ask = Robolectric.buildActivity(AskReadNewActivity.class, next(AskReadNewActivity.class)).setup().get();
        TextView price = ask.findViewById(R.id.tv_nomal_price);
        await(() -> price.getText().toString().equals("9.9元/次"));

        ask.findViewById(R.id.layout_nomal).performClick();
        // outside 8:00-17:00 Beijing time a note on the answer time comes first
        shadowOf(Looper.getMainLooper()).idle();
        Dialog note = ShadowDialog.getLatestDialog();
        if (note instanceof android.app.AlertDialog && note.isShowing()) {
            ((android.app.AlertDialog) note).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        PayEcgActivity pay = Robolectric.buildActivity(PayEcgActivity.class, next(PayEcgActivity.class)).setup().get();
        assertEquals("普通人工报告", ((TextView) pay.findViewById(R.id.tv_pay_type)).getText().toString());
        payWithAlipay(pay);
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        OrderBean order = api.getOrders(10, 0, null).toBlocking().single().body().getResults().get(0);
        assertEquals("CREATED", order.getOrder_status());
        assertEquals("9.90", order.getPayable());
    }

    @Test
    public void theDevicesReadingCardPaysForADoctorsReading() throws Exception {
        api.bindHardware("EDT000001").toBlocking().single();
        String huid = upload(130, "2024-05-02 09:00:00").get("huid").getAsString();
        askForAReading(huid);
        Robolectric.buildActivity(PayEcgDialogActivity.class, next(PayEcgDialogActivity.class)).setup();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("将使用「读图卡」支付加急人工报告，是否确认？",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));

        await(() -> !api.getOrders(10, 0, null).toBlocking().single().body().getResults().isEmpty());
        assertEquals("0.00", api.getOrders(10, 0, null).toBlocking().single().body().getResults().get(0).getPayable());
        assertEquals(2, api.searchCoupons(null, "EDT000001").toBlocking().single().body().get(0).getTimes());
    }

    @Test
    public void consultsTheReadingDoctorAboutAnEcg() throws Exception {
        String huid = upload(130, "2024-05-02 09:00:00").get("huid").getAsString();
        // the reading was bought and paid, and a doctor has read it
        api.createEcgOrder(huid, RequestBody.create(MediaType.parse("application/json"),
                "{\"read_type\":\"NORMAL\",\"pay_type\":\"ALI_APP\",\"payable\":\"9.90\"}")).toBlocking().single();
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        assertTrue(backend.readEcg(huid, "ABNORMAL", "窦性心动过速", "1"));

        ShowEcgNewActivity show = Robolectric.buildActivity(ShowEcgNewActivity.class,
                new Intent().putExtra("huid", huid)).setup().get();
        TextView doctor = show.findViewById(R.id.tv_doctor_name);
        ViewGroup words = show.findViewById(R.id.flow_showecg);
        await(() -> doctor.getText().toString().equals("王建华") && words.getChildCount() == 1);
        assertEquals("窦性心动过速", ((TextView) show.findViewById(R.id.tv_showecg_describe)).getText().toString());
        assertEquals("人工读图", ((TextView) show.findViewById(R.id.tv_ecg_detail_read_type)).getText().toString());

        tap(show.findViewById(R.id.tv_ecg_ask));
        PayEcgChatActivity pay = Robolectric.buildActivity(PayEcgChatActivity.class, next(PayEcgChatActivity.class)).setup().get();
        payWithAlipay(pay);
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        payWithAlipay(pay);

        EcgAskActivity ask = Robolectric.buildActivity(EcgAskActivity.class, next(EcgAskActivity.class)).setup().get();
        ((CheckBox) ask.findViewById(R.id.cb_ecg_nervous)).setChecked(true);
        ((TextView) ask.findViewById(R.id.et_des)).setText("运动后");
        ((TextView) ask.findViewById(R.id.et_help)).setText("需要吃药吗");
        tap(ask.findViewById(R.id.btn_submit));
        Intent chat = next(EcgChattingActivity.class);
        PatientsConsultChatModel consult = (PatientsConsultChatModel) chat.getSerializableExtra("trans");
        assertEquals(huid, consult.getEcg().getHuid());
        Robolectric.buildActivity(EcgChattingActivity.class, chat).setup();
    }

    @Test
    public void memberSelectorShowsThatMembersRecords() throws Exception {
        String member = api.createMember("李芳", "F", "1960-01-01", 0).toBlocking().single().body().getHuid();
        upload(72, "2024-05-01 08:30:00");
        upload(66, "2024-05-02 08:30:00", member);
        EcgListActivity list = Robolectric.buildActivity(EcgListActivity.class).setup().get();
        boolean[] saved = new boolean[1];
        MemberLoader.loadMembers(list, () -> saved[0] = true);
        await(() -> saved[0]);

        list = Robolectric.buildActivity(EcgListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        await(() -> rows(rows) == 2);
        list.findViewById(R.id.ll_select_ecg).performClick();
        RecyclerView members = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_member);
        members.measure(0, 0);
        members.layout(0, 0, 480, 800);
        members.getChildAt(1).performClick();
        await(() -> rows(rows) == 1);
        assertEquals("李芳", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void localRecordIsUploadedAndItsReportOpensWhenAReadingIsAskedFor() throws Exception {
        RealmPatientEcgObject local = new RealmPatientEcgObject();
        local.setMeasure_time("2024-05-03 10:00:00");
        local.setHuid(local.getMeasure_time());
        local.setBpm(88);
        local.setOwnHuid(app.getPatient().getBean().getHuid());
        local.setLocal(true);
        local.saveSelf(true);
        File pdf = new File(EcgFilePath.getPdfSavePath(app, local.getTimestamp()));
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), PDF);
        Files.write(Paths.get(EcgFilePath.getFileSavePath(app, local.getTimestamp())), new byte[64]);

        ShowLocalEcgActivity show = Robolectric.buildActivity(ShowLocalEcgActivity.class,
                new Intent().putExtra("huid", local.getHuid())).setup().get();
        assertEquals("测量时间：05-03 10:00", ((TextView) show.findViewById(R.id.tv_ecg_detail_measure_time)).getText().toString());
        tap(show.findViewById(R.id.btn_unread_button));
        // uploaded, the record's own report takes the place of the local one
        Intent report = next(ShowEcgNewActivity.class);
        assertTrue(show.isFinishing());
        RealmPatientEcgObject uploaded = api.getEcgObject(report.getStringExtra("huid")).toBlocking().single().body();
        assertEquals(88, uploaded.getBpm());
        assertEquals("2024-05-03 10:00:00", uploaded.getMeasure_time());
        await(() -> !pdf.exists());
    }

    @Test
    public void historyPicksAnEcgForAConsult() throws Exception {
        String huid = upload(72, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).get("huid").getAsString();
        ActivityController<EcgHistoryOverride> history = Robolectric.buildActivity(EcgHistoryOverride.class,
                new Intent().putExtra("from", 10000)).setup();
        View root = history.get().getWindow().getDecorView();
        await(() -> shown(root, R.id.tv_ecgitem_date) != null);
        View row = shown(root, R.id.tv_ecgitem_date);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        tap(history.get().findViewById(R.id.bt_goto_kardia));
        assertTrue(history.get().isFinishing());
        assertEquals(Collections.singletonList(huid),
                shadowOf(history.get()).getResultIntent().getStringArrayListExtra("ecgData"));
    }

    @Test
    public void historyShowsTheDaysCountsOnTheShownDay() throws Exception {
        upload(72, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        EcgHistoryOverride history = Robolectric.buildActivity(EcgHistoryOverride.class,
                new Intent().putExtra("huid", app.getPatient().getBean().getHuid())).setup().get();
        View root = history.getWindow().getDecorView();
        await(() -> shown(root, R.id.tv_ecgitem_statistical) != null
                && "共测量1次，异常0次".equals(((TextView) shown(root, R.id.tv_ecgitem_statistical)).getText().toString()));
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
