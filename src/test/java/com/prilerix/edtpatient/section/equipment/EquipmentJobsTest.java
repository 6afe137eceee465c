package com.prilerix.edtpatient.section.equipment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.AppRunner;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.section.equipment.activity.AddEquipmentActivity;
import com.prilerix.edtpatient.section.equipment.activity.BindServiceActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipInstallGuideActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipPaySuccessActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipRentIndexActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipmentNewActivity;
import com.prilerix.edtpatient.section.lease.LeaseUpdateActivity;
import com.prilerix.edtpatient.section.pay_override.PayRentEquipActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.zxing.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owning a device: binding it by its QR code, renting one, its detail and lease state. */
public class EquipmentJobsTest extends AppTestBase {
    private static final String PHONE = "13900000039";
    private PatientApi api;
    private String huid;

    /** Registers with a full profile and signs the app in, as the login screens leave it. */
    private void signIn(boolean withDevice) {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        app.initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        api = app.getServiceComponent().secondRepository();
        api.sendPhoneCode(PHONE).toBlocking().single();
        EcgPostRegBean register = new EcgPostRegBean();
        register.phone = PHONE;
        register.password = "abc12345";
        register.captcha = backend.lastCaptcha(PHONE);
        register.client_id = "patient_sys";
        api.register(register).toBlocking().single();
        PatientSession.saveToken(app, api.login(json(new EhcPostLoginModel(PHONE, "abc12345", "patient_sys")))
                .toBlocking().single().body());
        api.updateAccountInfo("王明", "1980-01-02", 170, 65, "M").toBlocking().single();
        if (withDevice) {
            api.bindHardware("EDT000001").toBlocking().single();
        }
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
        huid = app.getPatient().getBean().getHuid();
    }

    private static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
    }

    /** Taps the scanner's album button and picks the file in the picker it opens, as a person does. */
    private static void pick(CaptureActivity capture, File file) {
        Robolectric.setupContentProvider(AppRunner.PickedFiles.class, AppRunner.PickedFiles.AUTHORITY);
        capture.findViewById(R.id.btn_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(capture).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://" + AppRunner.PickedFiles.AUTHORITY + "/" + file.getName());
        AppRunner.PickedFiles.FILES.put(uri.toString(), file.getAbsolutePath());
        shadowOf(capture).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A QR code of text (none when empty), each module side pixels wide, as a PNG file. */
    private static File qrImage(String text, int side) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text.isEmpty() ? " " : text, BarcodeFormat.QR_CODE, 0, 0);
        BufferedImage image = new BufferedImage(matrix.getWidth() * side, matrix.getHeight() * side, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, text.isEmpty() || !matrix.get(x / side, y / side) ? 0xFFFFFF : 0);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen of that type that the app starts next (others it starts on the way are passed). */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * The screen of a route (/main/equipment/add, /main/equipment/detail), started as its route
     * does; ARouter keeps the first test's application, so the tests start it themselves.
     */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    /** A tap within a second of the last one is ignored; the last may be another test's, on another clock. */
    private static void waitOutFastClick() {
        ClickUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** The texts the screen shows, one a line. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void bindingScansTheDeviceCodeAndOpensTheInstallGuide() throws Exception {
        signIn(false);
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        add.findViewById(R.id.btn_bind_equipment).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        pick(capture, new File("stubs/qr/EDT000001.png"));
        until(capture::isFinishing);
        shadowOf(add).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        until(() -> texts(add).contains("设备绑定成功"));
        assertEquals("EDT000001", api.getCurrentHardware().toBlocking().single().body().getSerialno());

        waitOutFastClick();
        add.findViewById(R.id.btn_skip_install).performClick();
        EquipInstallGuideActivity guide = next(EquipInstallGuideActivity.class);
        for (int step = 1; step <= 3; step++) {
            assertTrue(texts(guide).contains("安装步骤 " + step + "/3"));
            clickShown(guide, R.id.btn_next);
        }
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aCodeOfAServiceDeviceGoesOnToFindItsHostAccount() throws Exception {
        signIn(false);
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        add.findViewById(R.id.btn_bind_equipment).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "LK0000001"));
        BindServiceActivity bind = next(BindServiceActivity.class);
        assertEquals("LK0000001", api.getCurrentHardware().toBlocking().single().body().getSerialno());
        bind.findViewById(R.id.btn_search_ensure).performClick();
        assertTrue(texts(bind).contains("主账号姓名"));
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals(View.GONE, bind.findViewById(R.id.rl_find_host).getVisibility());
        assertTrue(texts(bind).contains("未找到该手机号对应的主账号"));

        // back on the add screen, the person's own device: bound, the scan success shows
        waitOutFastClick();
        add.findViewById(R.id.btn_bind_equipment).performClick();
        scan = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "EDT000001"));
        until(() -> texts(add).contains("设备绑定成功"));
        assertEquals("EDT000001", api.getCurrentHardware().toBlocking().single().body().getSerialno());
    }

    /** Clicks the shown view with that id (hidden steps keep their views). */
    private static void clickShown(Activity activity, int id) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, views);
        for (View view : views) {
            if (view.isShown()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing shown to click");
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    @Test
    public void scannerReadsAPickedCodeAndTellsWhenAPictureHasNone() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
        pick(capture, qrImage("", 8));
        until(() -> "图片格式有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
        until(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().startsWith(CaptureActivity.class.getName() + "$")))); // its thread has ended

        pick(capture, qrImage("EDT000002", 6));
        until(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("EDT000002", shadowOf(capture).getResultIntent().getStringExtra("codedContent"));
    }

    @Test
    public void rentingInTheCityLeavesAPaidLeaseWaitingForItsDevice() throws Exception {
        signIn(false);
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        add.findViewById(R.id.tv_add_rent).performClick();
        EquipRentIndexActivity rent = next(EquipRentIndexActivity.class);
        until(() -> texts(rent).contains("租期一年，含押金100元"));
        rent.findViewById(R.id.btn_rent).performClick();
        PayRentEquipActivity pay = next(PayRentEquipActivity.class);
        until(() -> texts(pay).contains("设备租赁"));
        waitOutFastClick();
        pay.findViewById(R.id.tv_pay_buynow).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_pay_alipay).performClick();
        waitOutFastClick();
        popup.findViewById(R.id.btn_confirm_pay).performClick();
        until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api.getCurrentRentStatus(huid).toBlocking().single().body().getHardware_lease().isApplying());

        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        // the payment's answer, as the pay apps' callbacks send it
        SelectionHolder paid = new SelectionHolder();
        paid.selected = true;
        EventBus.getDefault().post(paid);
        next(EquipPaySuccessActivity.class);
        assertTrue(rent.isFinishing());
        assertTrue(api.getCurrentRentStatus(huid).toBlocking().single().body().getHardware_lease().isApplying());
    }

    @Test
    public void deviceDetailShowsItsServiceCardsAndUnbinds() throws Exception {
        signIn(true);
        EquipmentNewActivity detail = open(EquipmentNewActivity.class);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 365);
        String endDate = new SimpleDateFormat("yyyy.MM.dd").format(end.getTime());
        until(() -> texts(detail).contains("服务到期日：" + endDate) && texts(detail).contains("读图卡"));
        assertTrue(texts(detail).contains("剩余3次"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_lease_update).getVisibility());

        waitOutFastClick();
        detail.findViewById(R.id.tv_disarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("您已经解绑该设备！"));
        assertNull(api.getCurrentHardware().toBlocking().single().body().getSerialno());
        assertFalse(app.getPatient().getBean().isDeviceEnable());
    }

    /** Where "my device" leads: to adding one, to the paid lease, or to the device. */
    private String rentState(Activity host) throws InterruptedException {
        String[] state = new String[1];
        new EquipmentRentPresenter((com.prilerix.edtpatient.core.base.EhcapBaseActivity) host)
                .loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
                    @Override public void onRentStatusLoaded(RentStatusBean rsBean) { state[0] = "lease"; }
                    @Override public void onNotRented() { state[0] = "none"; }
                    @Override public void onEquipmentLoaded(EquipmentModle equipment) { state[0] = equipment.getSerialno(); }
                });
        until(() -> state[0] != null);
        return state[0];
    }

    @Test
    public void leaseStateLeadsFromAPaidLeaseToItsDeviceAndItsUpgrade() throws Exception {
        signIn(false);
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        Map<String, String> order = new HashMap<>();
        order.put("pay_type", "ALI_APP");
        order.put("city_name", "北京市");
        api.createHwLease(json(order)).toBlocking().single();
        assertEquals("none", rentState(add));
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        assertEquals("lease", rentState(add));
        api.bindHardware("EDT000002").toBlocking().single();
        assertEquals("EDT000002", rentState(add));

        // a rented device past its date offers the lease upgrade
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
        Intent intent = new Intent(app, EquipmentNewActivity.class).putExtra("SERIALNO", "EDT000002")
                .putExtra("date", "2020-01-01 00:00:00").putExtra("rent", true);
        EquipmentNewActivity detail = Robolectric.buildActivity(EquipmentNewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_lease_update).getVisibility());
        detail.findViewById(R.id.btn_lease_update).performClick();
        LeaseUpdateActivity update = Robolectric.buildActivity(LeaseUpdateActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        update.findViewById(R.id.btn_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertFalse(api.getCurrentRentStatus(huid).toBlocking().single().body().getHardware_lease().isApplying());
    }
}
