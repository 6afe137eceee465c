package com.prilerix.edtpatient.section.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.chat.activity.BinderConsultActivity;
import com.prilerix.edtpatient.section.chat.fragment.OnlineConsultFragment;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.fragment.TeamConsultFragment;
import com.prilerix.edtpatient.section.chat.fragment.VipConsultFragment;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.RecordEcgActivity;
import com.prilerix.edtpatient.section.chat.activity.RecordHistoryActivity;
import com.prilerix.edtpatient.section.chat.activity.RegularChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.edtpatient.section.doctor.AllCommentActivity;
import com.prilerix.edtpatient.section.doctor.AskActivity;
import com.prilerix.edtpatient.section.doctor.DoctorDetailActivity;
import com.prilerix.edtpatient.section.evaluation.EvaluateDoctorActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.FamilyDoctorActivity;
import com.prilerix.edtpatient.section.doctor.activity.DoctorDetailNewActivity;
import com.prilerix.edtpatient.section.doctor.activity.MyTeamActivity;
import com.prilerix.edtpatient.section.doctor.activity.MyTeamListActivity;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.section.pay_override.PayRegularChatActivity;
import com.prilerix.framework_model.common.chat.BaseChatActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ConsultChatStore;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doctors and chat consults: find a doctor, consult one to one, VIP, team and private
 * doctor, see the history, rate the doctor.
 */
@Config(shadows = ConsultTest.PhoneClock.class)
public class ConsultTest extends AppTestBase {
    private static final String PHONE = "13900000012";
    private static final String WANG = "D0000000000000000000000000000001";
    private static final String TEAM = "T0000000000000000000000000000001";
    private final OkHttpClient http = new OkHttpClient();

    @Test
    public void findDoctorAndViewProfile() throws Exception {
        String token = signIn();
        post("follow/bind/", token, new FormBody.Builder().add("doctor_huid", WANG).build());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_record));
        ListView doctors = main.findViewById(R.id.lv_doc);
        idleUntil(() -> "王建华 李静 赵明".equals(names(doctors)));
        ((EditText) main.findViewById(R.id.et_doctor_list_search)).setText("高血压");
        idleUntil(() -> "赵明".equals(names(doctors)));
        ((EditText) main.findViewById(R.id.et_doctor_list_search)).setText("");
        idleUntil(() -> "王建华 李静 赵明".equals(names(doctors)));
        doctors.getAdapter().getView(0, null, doctors).performClick();

        Activity detail = started(DoctorDetailNewActivity.class);
        idleUntil(() -> hasText(detail.getWindow().getDecorView(), "￥30/次")
                && hasText(detail.getWindow().getDecorView(), "￥299/次"));
        assertEquals("专属", ((TextView) detail.findViewById(R.id.tv_doctor_label)).getText().toString());
        tap(detail.findViewById(R.id.cv_doctor));
        Activity info = started(DoctorInfoActivity.class);
        idleUntil(() -> info.findViewById(R.id.btn_unbind_doctor).isShown());
        tap(info.findViewById(R.id.btn_unbind_doctor));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !info.findViewById(R.id.btn_unbind_doctor).isShown());
        assertTrue(get("doctors/" + WANG, token).contains("\"follow\":false"));
    }

    @Test
    public void oneToOneConsultIsPaidAskedAndChatted() throws Exception {
        String token = signIn();
        Activity chat = payAndAsk(R.id.ll_normal, "￥30/次");
        assertEquals(PersonChattingActivity.class, chat.getClass());
        idleUntil(() -> hasText(chat.getWindow().getDecorView(), "剩余时间23:59"));
        chatAndCheck(chat, "chats", token);
    }

    @Test
    public void vipConsultIsPaidAskedAndChatted() throws Exception {
        String token = signIn();
        Activity chat = payAndAsk(R.id.ll_vip, "￥299/次");
        assertEquals(VipChattingActivity.class, chat.getClass());
        idleUntil(() -> hasText(chat.getWindow().getDecorView(), "剩余时间719:59"));
        String chatHuid = ((PatientsConsultChatModel) chat.getIntent().getSerializableExtra("trans")).getHuid();
        ((EaseChatInputMenu) chat.findViewById(R.id.inputmenu_chat)).chatPrimaryMenu.editText.setText("还有些胸闷");
        tap(withText(chat.getWindow().getDecorView(), "发送"));
        idleUntil(() -> messageTypes("vchats", chatHuid, token).equals("txt txt"));
    }

    @Test
    public void teamConsultIsPaidAskedAndChatted() throws Exception {
        String token = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_record));
        ViewGroup page = (ViewGroup) main.findViewById(R.id.fl_doctor_page).getParent();
        TabLayout tabs = (TabLayout) page.getChildAt(page.indexOfChild(main.findViewById(R.id.fl_doctor_page)) - 1);
        tabs.getTabAt(1).select();
        idleUntil(() -> hasText(main.getWindow().getDecorView(), "心血管专家团队"));
        ListView teams = main.findViewById(R.id.lv_doc);
        teams.performItemClick(teams.getChildAt(0), 0, 0);

        Activity team = started(MyTeamActivity.class);
        idleUntil(() -> hasText(team.getWindow().getDecorView(), "王建华"));
        tap(team.findViewById(R.id.rl_myteam_doctor_list));
        Activity members = started(MyTeamListActivity.class);
        idleUntil(() -> hasText(members.getWindow().getDecorView(), "李静"));
        members.finish();

        tap(team.findViewById(R.id.btn_goto_team_talk));
        Activity pay = started(AbsPayActivity.class);
        idleUntil(() -> hasText(pay.getWindow().getDecorView(), "50"));
        payByAlipay(pay);
        idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        payByAlipay(pay);

        Activity ask = started(AskActivity.class);
        ((EditText) ask.findViewById(R.id.et_ask_status)).setText("心慌三天");
        tap(ask.findViewById(R.id.btn_submit));
        Activity chat = started(BaseChatActivity.class);
        assertEquals(TeamChattingActivity.class, chat.getClass());
        idleUntil(() -> hasText(chat.getWindow().getDecorView(), "当前状况：心慌三天")
                && hasText(chat.getWindow().getDecorView(), "剩余时间47:59"));
        String chatHuid = ((PatientsConsultChatModel) chat.getIntent().getSerializableExtra("trans")).getHuid();
        ((EaseChatInputMenu) chat.findViewById(R.id.inputmenu_chat)).chatPrimaryMenu.editText.setText("还有些胸闷");
        tap(withText(chat.getWindow().getDecorView(), "发送"));
        idleUntil(() -> messageTypes("tchats", chatHuid, token).equals("txt txt"));
    }

    @Test
    public void privateDoctorConsultIsPaidAndChattedInOfficeHours() throws Exception {
        String token = signIn();
        atHour(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_record));
        tap(withText(main.getWindow().getDecorView(), "私人医生"));
        Activity family = started(FamilyDoctorActivity.class);
        tap(withText(family.getWindow().getDecorView(), "咨询私人医生"));

        Activity pay = started(PayRegularChatActivity.class);
        idleUntil(() -> hasText(pay.getWindow().getDecorView(), "私人医生咨询"));
        payByAlipay(pay);
        idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        payByAlipay(pay);

        Activity paid = started(RegularChattingActivity.class);
        idleUntil(() -> hasText(paid.getWindow().getDecorView(), "对话已支付请发起咨询"));
        String chatHuid = ((PatientsConsultChatModel) paid.getIntent().getSerializableExtra("trans")).getHuid();
        tap(paid.findViewById(R.id.btn_consult_again));
        idleUntil(() -> get("rchats/" + chatHuid + "/", token).contains("\"status\":\"SENT\""));
        paid.finish();

        tap(withText(family.getWindow().getDecorView(), "咨询私人医生"));
        Activity chat = started(RegularChattingActivity.class);
        idleUntil(() -> hasText(chat.getWindow().getDecorView(), "剩余时间23:59"));
        ((EaseChatInputMenu) chat.findViewById(R.id.inputmenu_chat)).chatPrimaryMenu.editText.setText("最近血压偏高");
        tap(withText(chat.getWindow().getDecorView(), "发送"));
        idleUntil(() -> messageTypes("rchats", chatHuid, token).equals("txt txt")
                && hasText(chat.getWindow().getDecorView(), "最近血压偏高"));
    }

    @Test
    public void privateDoctorTakesNoOrderOutsideOfficeHours() throws Exception {
        signIn();
        atHour(21);
        Activity family = open(new Intent(app, FamilyDoctorActivity.class));
        tap(withText(family.getWindow().getDecorView(), "咨询私人医生"));
        idleUntil(() -> app.getString(R.string.ask_regular_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(null, backend.lastOrder(PHONE));
    }

    @Test
    public void consultHistoryListsEachKind() throws Exception {
        String token = signIn();
        String huid = app.getPatient().getBean().getHuid();
        consult(token, "chats", "doctor_huid", WANG, "胸闷");
        consult(token, "vchats", "doctor_huid", WANG, "心悸");
        consult(token, "tchats", "team_huid", TEAM, "头晕");
        consult(token, "echats", "ecg_huid", uploadEcg(token), "早搏");

        BinderConsultActivity binder = (BinderConsultActivity) open(new Intent(app, BinderConsultActivity.class).putExtra("huid", huid));
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) binder.findViewById(R.id.tl_consult)).getTabAt(tab).select();
            String peer = tab == 2 ? "心血管专家团队" : "王建华";
            Class<?> page = tab == 0 ? OnlineConsultFragment.class : tab == 1 ? VipConsultFragment.class : TeamConsultFragment.class;
            idleUntil(() -> {
                for (Fragment fragment : binder.getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(fragment) && hasText(fragment.getView(), peer)) {
                        return true;
                    }
                }
                return false;
            });
        }

        Activity team = open(new Intent(app, MyTeamActivity.class).putExtra("team_huid", TEAM).putExtra("leader_huid", WANG));
        tap(team.findViewById(R.id.ll_option_menu));
        Activity history = started(RecordHistoryActivity.class);
        idleUntil(() -> hasText(history.getWindow().getDecorView(), "头晕")
                && hasText(history.getWindow().getDecorView(), "待回复"));

        Activity ecgConsults = open(new Intent(app, RecordEcgActivity.class));
        idleUntil(() -> hasText(ecgConsults.getWindow().getDecorView(), "早搏"));
    }

    @Test
    public void teamHistoryOpensBeforeAnyTeamConsult() throws Exception {
        signIn();
        Activity team = open(new Intent(app, MyTeamActivity.class).putExtra("team_huid", TEAM).putExtra("leader_huid", WANG));
        tap(team.findViewById(R.id.ll_option_menu));
        Activity history = started(RecordHistoryActivity.class);
        idleUntil(() -> hasText(history.getWindow().getDecorView(), "历史咨询"));
    }

    @Test
    public void doctorLoadedFromTheServerIsUnbound() throws Exception {
        String token = signIn();
        post("follow/bind/", token, new FormBody.Builder().add("doctor_huid", WANG).build());
        Activity info = open(new Intent(app, DoctorInfoActivity.class).putExtra("huid", WANG));
        idleUntil(() -> info.findViewById(R.id.btn_unbind_doctor).isShown());
        tap(info.findViewById(R.id.btn_unbind_doctor));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> get("doctors/" + WANG, token).contains("\"follow\":false"));
    }

    @Test
    public void consultListComesFromTheLocalCacheWhenTheServerCannotBeReached() throws Exception {
        String token = signIn();
        String huid = app.getPatient().getBean().getHuid();
        consult(token, "chats", "doctor_huid", WANG, "胸闷");
        Activity online = open(new Intent(app, BinderConsultActivity.class).putExtra("huid", huid));
        idleUntil(() -> hasText(online.getWindow().getDecorView(), "王建华"));
        idleUntil(() -> ConsultChatStore.loadConsultChats("chatType", "1").size() == 1);
        online.finish();

        backend.stop();
        Activity offline = open(new Intent(app, BinderConsultActivity.class).putExtra("huid", huid));
        idleUntil(() -> hasText(offline.getWindow().getDecorView(), "王建华"));
    }

    @Test
    public void rateTheDoctorOfAConsult() throws Exception {
        String token = signIn();
        String chat = consult(token, "chats", "doctor_huid", WANG, "胸闷");
        post("chats/" + chat + "/comment/", token, new FormBody.Builder().add("rank", "4").add("content", "耐心").build());

        Activity detail = open(new Intent(app, DoctorDetailActivity.class).putExtra("huid", WANG));
        ListView comments = detail.findViewById(R.id.lv_doctor_detail_evaluate);
        idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        tap(detail.findViewById(R.id.rl_doctor_detail_comment));
        started(AllCommentActivity.class);
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);

        Activity rate = started(EvaluateDoctorActivity.class);
        idleUntil(() -> hasText(rate.getWindow().getDecorView(), "心律失常、冠心病"));
        ((EditText) rate.findViewById(R.id.et_evaluation)).setText("回复及时，讲解清楚");
        tap(rate.findViewById(R.id.bt_p_select_save));
        assertEquals("您还没有评分哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(!rate.isFinishing());
        ((RatingBar) rate.findViewById(R.id.ratingBar_attitude)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.ratingBar_profession)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.ratingBar_speed)).setRating(3);
        tap(rate.findViewById(R.id.bt_p_select_save));
        idleUntil(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject latest = new JsonParser().parse(get("comments/?doctor_huid=" + WANG, token)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("回复及时，讲解清楚", latest.get("content").getAsString());
        assertEquals(4, latest.get("rank").getAsInt());
        assertEquals(543, latest.get("subranks").getAsInt());
    }

    /**
     * From the doctor's profile: the service row, its pay dialog, the pay screen (the stand-in
     * cashier cancels; the test marks the order paid, the person pays again), the first question;
     * returns the chat screen that opens.
     */
    private Activity payAndAsk(int serviceRow, String price) throws Exception {
        Activity detail = open(new Intent(app, DoctorDetailNewActivity.class).putExtra("huid", WANG));
        idleUntil(() -> hasText(detail.getWindow().getDecorView(), price));
        tap(detail.findViewById(serviceRow));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_item_pay_dialog_pay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_item_pay_dialog_pay).performClick();

        Activity pay = started(AbsPayActivity.class);
        payByAlipay(pay);
        idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        payByAlipay(pay);

        Activity ask = started(AskActivity.class);
        ((EditText) ask.findViewById(R.id.et_ask_status)).setText("心慌三天");
        tap(ask.findViewById(R.id.btn_submit));
        Activity chat = started(BaseChatActivity.class);
        idleUntil(() -> hasText(chat.getWindow().getDecorView(), "当前状况：心慌三天"));
        return chat;
    }

    /** Sends text, an album image and a voice message in the chat; the backend and the list show them. */
    private void chatAndCheck(Activity chat, String kind, String token) throws Exception {
        View root = chat.getWindow().getDecorView();
        EaseChatInputMenu menu = chat.findViewById(R.id.inputmenu_chat);
        menu.chatPrimaryMenu.editText.setText("还有些胸闷");
        tap(withText(root, "发送"));
        String chatHuid = ((PatientsConsultChatModel) chat.getIntent().getSerializableExtra("trans")).getHuid();
        idleUntil(() -> hasText(root, "还有些胸闷"));

        tap(withText(root, "+"));
        tap(withText(root, "相册"));
        File image = new File(app.getCacheDir(), "ecg.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_PICK.equals(pick.getAction())) {
            pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        tap(withText(root, "语音"));
        View speak = withText(root, "按住 说话");
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        File[] voices = chat.getExternalFilesDir("voice").listFiles();
        Files.write(voices[0].toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3}); // what the microphone gave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));

        idleUntil(() -> messageTypes(kind, chatHuid, token).endsWith("txt txt img audio"));
        ListView messages = chat.findViewById(R.id.lv_chat_content);
        idleUntil(() -> messages.getAdapter().getCount() == 4);

        // the doctor answers through the chat service
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.addBody(new EMTextMessageBody("注意休息，按时复查"));
        reply.setFrom(WANG);
        reply.setAttribute("chuid", chatHuid);
        reply.setAttribute("timestamp", System.currentTimeMillis());
        assertTrue(EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(reply)));
        idleUntil(() -> hasText(root, "注意休息，按时复查"));
    }

    private String messageTypes(String kind, String chatHuid, String token) {
        try {
            StringBuilder types = new StringBuilder();
            for (JsonElement message : new JsonParser().parse(get(kind + "/" + chatHuid + "/messages/", token))
                    .getAsJsonObject().getAsJsonArray("results")) {
                types.append(types.length() == 0 ? "" : " ").append(message.getAsJsonObject().get("mtype").getAsString());
            }
            return types.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void payByAlipay(Activity pay) throws InterruptedException {
        tap(pay.findViewById(R.id.tv_pay_buynow));
        View popup = shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.ll_pay_alipay));
        tap(popup.findViewById(R.id.btn_confirm_pay));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person's tap: a second after the last one, as the app drops quicker taps. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Opens the activity of the given kind the app starts next (others it starts are passed by). */
    private static Activity started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    if (next.getComponent() != null && type.isAssignableFrom(Class.forName(next.getComponent().getClassName()))) {
                        found[0] = next;
                    }
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return found[0] != null;
        });
        return open(found[0]);
    }

    // ---- helpers ----

    /** Starts the activity of the intent as the app asked for it. */
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A paid consult of the kind with the doctor, team or ECG, its first question asked (as the server has it). */
    private String consult(String token, String kind, String key, String value, String question) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        body.addProperty("doctor_huid", WANG);
        body.addProperty("pay_type", "ALI_APP");
        String chat = new JsonParser().parse(post(kind + "/", token, json(body))).getAsJsonObject().get("huid").getAsString();
        assertTrue(backend.markOrderPaid(backend.lastOrder(PHONE)));
        JsonObject first = new JsonObject();
        first.addProperty("msg", question);
        first.add("ext", new JsonObject());
        post(kind + "/" + chat + "/first/", token, json(first));
        return chat;
    }

    private String uploadEcg(String token) throws Exception {
        return new JsonParser().parse(post("ecgs/upload/", token, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bpm", "75")
                .addFormDataPart("pdf_file", "ecg.pdf", RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1.4"))
                .build())).getAsJsonObject().get("huid").getAsString();
    }

    private static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /**
     * The phone's clock for the office-hours rule: on a phone the rule's calendar reads the phone's
     * clock; here the JDK's calendar would read the host's, so the hour comes from the app's clock.
     */
    @Implements(DateUtils.class)
    public static class PhoneClock {
        @Implementation
        protected static boolean isHourInRange(int start, int end) {
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            now.setTimeInMillis(ShadowSystem.currentTimeMillis());
            return now.get(Calendar.HOUR_OF_DAY) >= start && now.get(Calendar.HOUR_OF_DAY) < end;
        }
    }

    /** Moves the clock on to the next time it is that hour in China (GMT+8), where the service keeps its hours. */
    private static void atHour(int hour) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        if (time.getTimeInMillis() <= ShadowSystem.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertTrue(SystemClock.setCurrentTimeMillis(time.getTimeInMillis()));
    }

    /** A signed-in patient with a complete profile, as after a code login; returns the token. */
    private String signIn() throws Exception {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        PreferenceUtils.setBoolean(app, "isFrist", false);
        // the tap guard, the chat client and the router keep what an earlier test left; each test
        // has its own clock and app
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastDoubleClickTime", 0L);
        ReflectionHelpers.setStaticField(EMClient.class, "instance", null);
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException firstTest) {
            // not set up yet
        }
        app.initAfterAgreement();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post("captcha/", null, new FormBody.Builder().add("phone", PHONE).build());
        TokenInfoModel token = new Gson().fromJson(post("account/login/", null, new FormBody.Builder()
                .add("phone", PHONE).add("captcha", backend.lastCaptcha(PHONE)).build()), TokenInfoModel.class);
        String detail = call(new Request.Builder().url(backend.getBaseUrl() + "account/")
                .patch(new FormBody.Builder().add("name", "王小明").add("sex", "M").add("birthday", "1980-01-01")
                        .add("height", "170").add("weight", "65").build()), token.getAccess_token());
        PatientSession.saveToken(app, token);
        EhPatientDetail patient = new Gson().fromJson(detail, EhPatientDetail.class);
        PatientSession.savePatientDetail(patient);
        app.restoreUser();
        app.setReady(true);
        ChatHelper.getInstance().login(patient.getHuid(), patient.getChat_password());
        return token.getAccess_token();
    }

    private String post(String path, String token, RequestBody body) throws Exception {
        return call(new Request.Builder().url(backend.getBaseUrl() + path).post(body), token);
    }

    private String get(String path, String token) {
        try {
            return call(new Request.Builder().url(backend.getBaseUrl() + path), token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String call(Request.Builder request, String token) throws Exception {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return http.newCall(request.build()).execute().body().string();
    }

    /** Lets the main looper (a frame at a time, so lists lay out) and the network run until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.tv_item_doctor_name)).getText());
        }
        return names.toString();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
