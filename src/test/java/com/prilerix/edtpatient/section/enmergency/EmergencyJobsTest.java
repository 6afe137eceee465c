package com.prilerix.edtpatient.section.enmergency;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.prilerix.edtpatient.section.aboutme.activity.AdressActivity;
import com.prilerix.edtpatient.section.appendinfo.DangerContractActivity;
import com.prilerix.edtpatient.section.appendinfo.InsertAddressActivity;
import com.prilerix.edtpatient.section.appendinfo.InsertContractActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyHistoryActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyIndexActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyQrShareActivity;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_model.patient.bean.AdressBean;
import org.robolectric.util.ReflectionHelpers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.prilerix.edtpatient.section.fragment.GreenDaoActivity;
import com.prilerix.edtpatient.section.greendao.EditPatientActivity;
import com.prilerix.edtpatient.section.greendao.FragmentFactory;
import com.prilerix.edtpatient.section.greendao.OrderActivity;
import com.prilerix.edtpatient.section.greendao.OrderDetailActivity;
import com.prilerix.edtpatient.section.greendao.PatientActivity;
import com.prilerix.edtpatient.section.pay_override.PayGreenActivity;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;
import com.google.gson.Gson;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.section.pay_override.PayIceActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_common.bean.patient.ice.PostIceCallModel;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceInfoModel;
import com.prilerix.framework_model.patient.bean.IceCallModel;
import com.prilerix.framework_model.patient.bean.OrderRespModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The emergency service, addresses and contacts, family care and specialist visits, from their screens. */
public class EmergencyJobsTest extends AppTestBase {
    private static final String PHONE = "13800003333";
    private PatientApi api;

    @Test
    public void withoutThePaidServiceAidOffersItAndOnlyAPaidOrderOpensTheMap() {
        login();
        call(api.addAddress("海淀医院", "北京市海淀区中关村大街29号", "1号楼", "true", "39.98", "116.31", null, "HOME"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> main.mVpHome.getAdapter() != null);
        click(main.findViewById(R.id.iv_home_aid));
        Activity intro = next(main, ServiceIntroduceActivity.class);
        click(intro.findViewById(R.id.cb_reg_procotol));
        click(intro.findViewById(R.id.btn_service_introduce_activate));
        Activity info = next(intro, AddEnmergencyInfoActivity.class);
        settle(() -> "张三".equals(text(info, R.id.tv_enmergency_name)) && "1号楼".equals(text(info, R.id.et_adress)));
        type(info, R.id.et_adress, "3号楼101");
        type(info, R.id.tv_enmergency_cardnumber, "110101198001020011");
        type(info, R.id.et_dcontract_name, "李四");
        type(info, R.id.et_dcontract_phone, "13900001111");
        click(info.findViewById(R.id.btn_enmergency_next));
        Activity pay = next(info, PayIceActivity.class);
        settle(() -> "99".equals(text(pay, R.id.tv_pay_total_price)));
        click(pay.findViewById(R.id.tv_pay_buynow));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm_pay));
        settle(() -> backend.lastOrder(PHONE) != null);
        assertEquals("CREATED", call(api.getOrder(backend.lastOrder(PHONE))).getOrder_status());
        assertNull(call(api.getPatientDetail("full")).getIce_expire());
        assertEquals("李四", call(api.getIceContacts()).get(0).getName());
        assertEquals("3号楼101", call(api.getAddressList()).get(0).getDetail());

        // paid (by the test) and confirmed as WeChat's answer does: activated, then the map
        backend.markOrderPaid(backend.lastOrder(PHONE));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectionHolder paid = new SelectionHolder();
        paid.selected = true;
        EventBus.getDefault().post(paid);
        next(pay, MapActivity.class);
        assertTrue(call(api.getPatientDetail("full")).getIce_expire().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) > 0);
    }

    @Test
    public void theMapTextsTheContactsThePickedPlaceAndPlacesTheCall() {
        login();
        activeIce();
        call(api.addDangerContract("M", "李四", "13900001111", "儿子"));
        call(api.addDangerContract("F", "王五", "13900002222", "女儿"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        settle(() -> "当前: 海淀医院".equals(text(map, R.id.tv_map_currentName)));
        assertEquals("北京市海淀区中关村大街29号", text(map, R.id.tv_map_currentDetail));
        ListView places = map.findViewById(R.id.lv_map_list);
        settle(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        click(places.getAdapter().getView(1, null, places));
        click(map.findViewById(R.id.iv_map_message));
        Intent sms = shadowOf(map).getNextStartedActivity();
        assertEquals("smsto:13900001111;13900002222", sms.getDataString());
        assertEquals("我已在中关村大街18号呼叫120,请速来", sms.getStringExtra("sms_body"));

        click(map.findViewById(R.id.iv_map_tel));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("tel:4008185050", shadowOf(map).getNextStartedActivity().getDataString());
        IceCallModel placed = call(api.getIceCalls()).get(0);
        assertEquals("SUBMITTED", placed.getSrv_status());

        // a call in progress: its record, texting the first contact, back to the map
        CallDetailWithButtonActivity detail = Robolectric.buildActivity(CallDetailWithButtonActivity.class,
                new Intent().putExtra("huid", placed.getHuid())).setup().get();
        settle(() -> "已提交".equals(text(detail, R.id.tv_call_success))
                && org.robolectric.util.ReflectionHelpers.getField(detail, "emergencyPhone") != null);
        assertEquals("中关村大街18号", text(detail, R.id.tv_call_address));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_greendao_historyorder)).getAdapter().getCount());
        click(detail.findViewById(R.id.iv_map_message));
        assertEquals("smsto:13900001111", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.bt_p_select_save));
        next(detail, MapActivity.class);
    }

    @Test
    public void theEmergencyCardShowsThePaidServiceAndItsCalls() {
        login();
        EmergencyCardActivity none = Robolectric.buildActivity(EmergencyCardActivity.class).setup().get();
        settle(() -> none.binding.getPatient() != null);
        assertEquals(View.VISIBLE, none.binding.flCard.getVisibility());
        click(none.findViewById(R.id.btn_no_card_go));
        next(none, ServiceIntroduceActivity.class);

        IceInfoModel info = new IceInfoModel();
        info.setId_number("110101198001020011");
        call(api.postIceInfo(info));
        activeIce();
        PostIceCallModel placed = new PostIceCallModel();
        placed.setCaller_number(PHONE);
        placed.setAddress("中关村大街29号");
        call(api.postIceCall(placed));
        EmergencyCardActivity card = Robolectric.buildActivity(EmergencyCardActivity.class).setup().get();
        ListView calls = card.findViewById(R.id.lv_card);
        settle(() -> calls.getAdapter() != null);
        EhPatientDetail patient = card.binding.getPatient();
        assertEquals(View.GONE, card.binding.flCard.getVisibility());
        assertEquals("张三", card.binding.tvName.getText().toString());
        assertEquals("男", card.binding.tvSex.getText().toString());
        assertEquals("1101**********0011", card.binding.tvIdSecretNumber.getText().toString());
        assertEquals(PHONE, card.binding.tvIceAccount.getText().toString());
        assertTrue(card.binding.tvCardInfo.getText().toString().endsWith(patient.getIce_expire()));
        shadowOf(calls).performItemClick(0);
        CallDetailActivity detail = next(card, CallDetailActivity.class);
        settle(() -> "已提交".equals(text(detail, R.id.tv_call_success)));
        assertEquals("中关村大街29号", text(detail, R.id.tv_call_address));
    }

    @Test
    public void anAddressPickedFromThePlacesKeepsItsPositionAndAContactIsAdded() {
        login();
        AdressActivity list = Robolectric.buildActivity(AdressActivity.class).setup().get();
        click(list.findViewById(R.id.tv_address_home));
        InsertAddressActivity insert = next(list, InsertAddressActivity.class);
        click(insert.findViewById(R.id.et_adress));
        Intent picking = shadowOf(insert).peekNextStartedActivityForResult().intent;
        AddAddressActivity pick = next(insert, AddAddressActivity.class);
        ListView tips = pick.findViewById(R.id.lv_adress_list);
        settle(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
        shadowOf(tips).performItemClick(0);
        click(pick.findViewById(R.id.ctv_title_right));
        settle(pick::isFinishing);
        shadowOf(insert).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        type(insert, R.id.et_door, "3号楼101");
        click(insert.findViewById(R.id.bt_p_edittag_save));
        settle(insert::isFinishing);
        AdressBean home = call(api.getAddressList()).get(0);
        assertEquals("HOME", home.getAddr_type());
        assertEquals("海淀医院", home.getName());
        assertEquals("3号楼101", home.getDetail());
        assertTrue(home.getLat() > 0);

        // listed as home, deleted from its edit screen
        AdressActivity again = Robolectric.buildActivity(AdressActivity.class).setup().get();
        settle(() -> "海淀医院".equals(text(again, R.id.tv_address_home)));
        click(again.findViewById(R.id.tv_address_home));
        click(next(again, InsertAddressActivity.class).findViewById(R.id.bt_mysetting_exit));
        settle(() -> call(api.getAddressList()).isEmpty());

        DangerContractActivity contacts = Robolectric.buildActivity(DangerContractActivity.class).setup().get();
        click(contacts.findViewById(R.id.bt_p_edittag_save));
        InsertContractActivity contact = next(contacts, InsertContractActivity.class);
        type(contact, R.id.et_dcontract_name, "李四");
        type(contact, R.id.et_dcontract_phone, "13900001111");
        click(contact.findViewById(R.id.bt_p_select_save));
        settle(contact::isFinishing);
        assertEquals("13900001111", call(api.getDangerContracts()).get(0).getPhone());
    }

    @Test
    public void aFamilyMemberScansTheCareCodeAndTheAcceptedLinkIsListed() throws Exception {
        login();
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        click(index.findViewById(R.id.btn_associate));
        FamilyQrShareActivity share = next(index, FamilyQrShareActivity.class);
        settle(() -> "该二维码将在168小时后失效".equals(text(share, R.id.tv_hint)));
        // the family member's WeChat opens the code's link
        CareQrcodeBean code = ReflectionHelpers.getField(share, "careQrcode");
        String scan = code.getQrcode_url().replace("qrcodes/", "social/wechat/scan/").replace(".png", "/");
        try (okhttp3.Response opened = new OkHttpClient().newCall(new Request.Builder()
                .url(scan + "?phone=13900002222&name=" + "李四").build()).execute()) {
            assertEquals(200, opened.code());
        }

        View historyButton = index.findViewById(R.id.ctv_title_right);
        assertEquals(View.VISIBLE, historyButton.getVisibility());
        click(historyButton);
        FamilyHistoryActivity history = next(index, FamilyHistoryActivity.class);
        RecyclerView requests = history.findViewById(R.id.rv_list);
        settle(() -> requests.getChildCount() == 1);
        TextView status = requests.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("待确认", status.getText().toString());
        click(status);
        FamilyAssociateActivity associate = next(history, FamilyAssociateActivity.class);
        settle(() -> "13900002222".equals(text(associate, R.id.tv_other_phone)));
        click(associate.findViewById(R.id.btn_agree));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle(associate::isFinishing);
        RecyclerView members = index.findViewById(R.id.rv_list);
        settle(() -> members.getChildCount() == 1);
        assertEquals("李四", ((TextView) members.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aSpecialistVisitIsBookedStepByStepAndOpensItsPayment() {
        login();
        VisitorModel patient = new VisitorModel();
        patient.setName("王五");
        patient.setSex("M");
        patient.setId_number("110101195001010011");
        call(api.addVisitor(patient));
        GreenDaoActivity visits = Robolectric.buildActivity(GreenDaoActivity.class).setup().get();
        click(visits.findViewById(R.id.ll_greendao_outpatient));
        OrderActivity order = next(visits, OrderActivity.class);
        settle(() -> order.provinces != null && !order.provinces.isEmpty());
        click(order.findViewById(R.id.ll_greendao_page_hosp));
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
        click(order.findViewById(R.id.ll_greendao_page_section));
        assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());
        click(order.findViewById(R.id.et_greendao_page_expert));
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
        click(order.findViewById(R.id.ll_greendao_area));
        pick(R.id.lv_province);
        pick(R.id.lv_city);
        loaded("hospitals");
        click(order.findViewById(R.id.ll_greendao_page_hosp));
        pick(R.id.lv_hospital);
        loaded("departments");
        click(order.findViewById(R.id.ll_greendao_page_section));
        pick(R.id.lv_hospital);
        loaded("experts");
        click(order.findViewById(R.id.et_greendao_page_expert));
        pick(R.id.lv_hospital);
        click(order.findViewById(R.id.iv_greendao_starttime));
        pick(R.id.lv_hospital);
        click(order.findViewById(R.id.bt_p_select_save));

        click(order.findViewById(R.id.ll_patient));
        Intent choosing = shadowOf(order).peekNextStartedActivityForResult().intent;
        PatientActivity patients = next(order, PatientActivity.class);
        ListView rows = patients.findViewById(R.id.lv_patient);
        settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(0);
        shadowOf(order).receiveResult(choosing, Activity.RESULT_OK, shadowOf(patients).getResultIntent());
        type(order, R.id.et_patient_history, "胸闷两周");
        click(order.findViewById(R.id.bt_p_select_save));
        assertEquals("王五", text(order, R.id.tv_greendao_final_name));
        click(order.findViewById(R.id.bt_p_select_save));
        settle(order::isFinishing);

        shadowOf(visits).receiveResult(shadowOf(visits).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ListView listed = visits.findViewById(R.id.lv_greendao_historyorder);
        settle(() -> listed.getAdapter().getCount() == 1);
        shadowOf(listed).performItemClick(0);
        OrderDetailActivity detail = next(visits, OrderDetailActivity.class);
        click(detail.findViewById(R.id.bt_visit_pay));
        PayGreenActivity pay = next(detail, PayGreenActivity.class);
        settle(() -> "300".equals(text(pay, R.id.tv_pay_total_price)));
        click(pay.findViewById(R.id.tv_pay_buynow));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm_pay));
        settle(() -> backend.lastOrder(PHONE) != null);
        assertEquals("CREATED", call(api.getOrder(backend.lastOrder(PHONE))).getOrder_status());
    }

    @Test
    public void theServiceIsActivatedOnlyOnceTheTermsAreAccepted() {
        login();
        ServiceIntroduceActivity intro = Robolectric.buildActivity(ServiceIntroduceActivity.class).setup().get();
        click(intro.findViewById(R.id.btn_service_introduce_activate));
        assertNull(shadowOf(intro).getNextStartedActivity());
        click(intro.findViewById(R.id.cb_reg_procotol));
        click(intro.findViewById(R.id.btn_service_introduce_activate));
        next(intro, AddEnmergencyInfoActivity.class);
    }

    @Test
    public void aVisitorWithAShortIdNumberIsListedAndOpensForEditing() {
        login();
        VisitorModel patient = new VisitorModel();
        patient.setName("王五");
        patient.setSex("M");
        patient.setId_number("1234");
        call(api.addVisitor(patient));
        PatientActivity patients = Robolectric.buildActivity(PatientActivity.class).setup().get();
        ListView rows = patients.findViewById(R.id.lv_patient);
        settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_patient_edit));
        EditPatientActivity edit = next(patients, EditPatientActivity.class);
        settle(() -> "王五".equals(text(edit, R.id.et_patient_name)));
        assertEquals("1234", text(edit, R.id.tv_patient_id_number));
    }

    // ---- helpers ----

    /** Registers PHONE and signs in as the login screens leave it: tokens and patient saved. */
    private void login() {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        app.initAfterAgreement();
        PatientSession.saveCurrentPatient();
        api = app.getServiceComponent().secondRepository();
        call(api.sendPhoneCode(PHONE));
        EcgPostRegBean register = new EcgPostRegBean();
        register.phone = PHONE;
        register.password = "abc12345";
        register.captcha = backend.lastCaptcha(PHONE);
        register.client_id = "patient_sys";
        call(api.register(register));
        TokenInfoModel token = call(api.login(json(new EhcPostLoginModel(PHONE, "abc12345", "patient_sys"))));
        PatientSession.saveToken(app, token);
        call(api.updateAccountInfo("张三", "1980-01-02", 170, 65, "M"));
        PatientSession.savePatientDetail(call(api.getPatientDetail("full")));
    }

    /** Buys the emergency service, which the test itself marks paid, and activates it. */
    private void activeIce() {
        OrderRespModel answer = call(api.payIce(json(new Object())));
        backend.markOrderPaid(answer.getOrder().getHuid());
        call(api.registerIce(call(api.getIceDetails()).get(0).getHuid()));
    }

    private static RequestBody json(Object model) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(model));
    }

    private static <T> T call(rx.Observable<retrofit2.Response<T>> request) {
        return request.toBlocking().single().body();
    }

    /** Runs the main looper, letting background calls answer, until the state appears. */
    private static void settle(BooleanSupplier until) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (until.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the screen did not get there; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A tap a second after the last one, so the screens' double-tap guards let it through. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first item of the list in the dialog showing it, once it has loaded. */
    private static void pick(int list) {
        ListView[] items = new ListView[1];
        settle(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                ListView found = dialog.isShowing() ? dialog.findViewById(list) : null;
                if (found != null && found.getAdapter() != null && found.getAdapter().getCount() > 0) items[0] = found;
            }
            return items[0] != null;
        });
        shadowOf(items[0]).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the booking page has loaded these choices. */
    private static void loaded(String choices) {
        settle(() -> {
            java.util.List<?> list = ReflectionHelpers.getField(FragmentFactory.getFragment(0), choices);
            return list != null && !list.isEmpty();
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The screen of this class that the activity started (waiting for it), set up; others started meanwhile are passed over. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        settle(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }
}
