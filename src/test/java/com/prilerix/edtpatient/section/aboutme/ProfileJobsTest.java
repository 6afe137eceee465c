package com.prilerix.edtpatient.section.aboutme;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.prilerix.edtpatient.AboutUsActivity;
import com.prilerix.edtpatient.AgreementActivity;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.photo.ClipImageActivity;
import com.prilerix.edtpatient.core.photo.PhotoResultHandler;
import com.prilerix.edtpatient.section.aboutme.activity.CaseEditActivity;
import com.prilerix.edtpatient.section.aboutme.activity.CaseListActivity;
import com.prilerix.edtpatient.section.aboutme.activity.CaseNewActivity;
import com.prilerix.edtpatient.section.aboutme.activity.MyActivity;
import com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity;
import com.prilerix.edtpatient.section.aboutme.activity.NormalProblemActivity;
import com.prilerix.edtpatient.section.aboutme.activity.QRCodeCardActivity;
import com.prilerix.edtpatient.section.aboutme.activity.ReplyActivity;
import com.prilerix.edtpatient.section.aboutme.activity.SelfIntroduceActivity;
import com.prilerix.edtpatient.section.appendinfo.MyEditableInfoDetailActivity;
import com.prilerix.edtpatient.section.fragment.AboutMeFragment;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.wxapi.WXEntryActivity;
import com.prilerix.framework_common.bean.common.PatientCaseBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ImagePicker2;
import com.prilerix.framework_model.common.tag.AddButtonView;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, medical case, settings and WeChat jobs of the AboutMe tab. */
public class ProfileJobsTest extends AppTestBase {
    private PatientApi api;

    /** A host for the AboutMe tab while no other screen is needed around it. */
    public static class Host extends EhcapBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.fl_fragment);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, new AboutMeFragment()).commitNow();
        }
    }

    @Before
    public void logIn() throws Exception {
        // taps guarded against repeats count from this test's clock
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastDoubleClickTime", 0L);
        // the router keeps the first test's application otherwise
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        app.initAfterAgreement();
        api = app.getServiceComponent().secondRepository();
        String phone = "13900000031";
        api.sendPhoneCode(phone).toBlocking().single();
        EhcPostLoginModel login = new EhcPostLoginModel(phone, "", "patient_sys");
        login.captcha = backend.lastCaptcha(phone);
        PatientSession.saveToken(app, api.login(RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(login))).toBlocking().single().body());
        api.updateAccountInfo("张三", "1980-01-02", 170, 65, "M").toBlocking().single();
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
    }

    @Test
    public void editsProfileIntroductionAndAvatar() throws Exception {
        aboutMe().findViewById(R.id.rl_aboutme_user).performClick();
        MyActivity my = next(MyActivity.class);
        assertEquals("张三", ((TextView) my.findViewById(R.id.tv_my_name)).getText().toString());

        my.findViewById(R.id.rl_myinfo_brief).performClick();
        MyEditableInfoDetailActivity info = next(MyEditableInfoDetailActivity.class);
        info.findViewById(R.id.et_appinfo_height).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        later();
        withText(wheel.getWindow().getDecorView(), "175").performClick();
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("175 公分", ((TextView) info.findViewById(R.id.et_appinfo_height)).getText().toString());
        info.findViewById(R.id.bt_p_select_save).performClick();
        await(info::isFinishing);
        assertEquals(175, detail().getHeight());

        my.findViewById(R.id.rl_myinfo_edu).performClick();
        SelfIntroduceActivity intro = next(SelfIntroduceActivity.class);
        ((EditText) intro.findViewById(R.id.et_intro_his)).setText("青霉素过敏");
        ((EditText) intro.findViewById(R.id.et_intro_commondrug)).setText("阿司匹林");
        later();
        intro.findViewById(R.id.bt_p_edittag_save).performClick();
        await(() -> "青霉素过敏".equals(detail().getAllergy()));
        assertEquals("青霉素过敏", detail().getAllergy());
        assertEquals("阿司匹林", detail().getCommon_medicine());

        // the camera writes its photo to the file the app named; the crop is cut and uploaded
        writePicture(new File(Environment.getExternalStorageDirectory(), "ehcda"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        my.findViewById(R.id.rl_my_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cameraButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(my).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        withText(clip.getWindow().getDecorView(), "确定").performClick();
        shadowOf(my).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("user/" + detail().getHuid() + "/avatar.jpg", detail().getImage());

        my.findViewById(R.id.rl_myinfo_qrcode).performClick();
        QRCodeCardActivity card = next(QRCodeCardActivity.class);
        await(() -> ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable() != null);
    }

    @Test
    public void addsEditsAndDeletesCaseRecords() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "case.png");
        writePicture(picture);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(aboutMe(), "个人病历");
        CaseListActivity list = next(CaseListActivity.class);
        list.findViewById(R.id.ctv_title_right).performClick();
        ShadowActivity.IntentForResult newCase = shadowOf(list).getNextStartedActivityForResult();
        CaseNewActivity form = Robolectric.buildActivity(CaseNewActivity.class, newCase.intent).setup().get();
        Spinner types = form.findViewById(R.id.spinner_visit_way);
        await(() -> types.getCount() > 1);
        types.setSelection(1);
        ((EditText) form.findViewById(R.id.et_visit_date)).setText("2024-3-5");
        ((EditText) form.findViewById(R.id.et_diagnose_result)).setText("窦性心律不齐");

        ViewGroup images = form.findViewById(R.id.fl_image);
        childOf(images, AddButtonView.class).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
                .setup().get();
        ListView rows = findList(selector.getWindow().getDecorView());
        rows.performItemClick(null, 1, 1);
        withText(selector.getWindow().getDecorView(), "完成(1/10)").performClick();
        shadowOf(form).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        await(() -> childOf(images, ImageTagFileView.class) != null);
        later();
        form.findViewById(R.id.btn_submit).performClick();
        await(form::isFinishing);
        shadowOf(list).receiveResult(newCase.intent, shadowOf(form).getResultCode(), null);
        await(() -> ((ListView) list.findViewById(R.id.lv_case_list)).getCount() == 1);
        PatientCaseBean saved = cases().get(0);
        assertEquals("窦性心律不齐", saved.getAdmit_diag());
        assertEquals(1, saved.getImages().size());
        assertEquals("住院", saved.getRecord_type_t());

        // editing keeps the picture, which comes back from the server
        ((ListView) list.findViewById(R.id.lv_case_list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        CaseEditActivity editor = Robolectric.buildActivity(CaseEditActivity.class, edit.intent).setup().get();
        assertEquals("2024-3-5", ((EditText) editor.findViewById(R.id.et_visit_date)).getText().toString());
        await(() -> childOf(editor.findViewById(R.id.fl_image), ImageTagFileView.class) != null);
        ((EditText) editor.findViewById(R.id.et_diagnose_result)).setText("窦性心律");
        later();
        editor.findViewById(R.id.btn_submit).performClick();
        await(editor::isFinishing);
        assertEquals("窦性心律", cases().get(0).getAdmit_diag());
        assertEquals(saved.getImages(), cases().get(0).getImages());

        // a long press on a row offers to delete it
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        ListView caseRows = list.findViewById(R.id.lv_case_list);
        await(() -> caseRows.getChildCount() == 1);
        caseRows.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        while (!(delete.getParent() instanceof ListView)) delete = (View) delete.getParent();
        ListView menu = (ListView) delete.getParent();
        menu.performItemClick(delete, menu.getPositionForView(delete), 0);
        shadowOf(Looper.getMainLooper()).idle();
        later();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> caseRows.getCount() == 0);
        assertTrue(cases().isEmpty());
    }

    @Test
    public void settingsAboutAgreementFaqAndFeedback() throws Exception {
        aboutMe().findViewById(R.id.rl_set).performClick();
        MySettingActivity settings = next(MySettingActivity.class);
        await(() -> "已是最新版本".equals(((TextView) settings.findViewById(R.id.tv_new_version)).getText().toString()));
        settings.findViewById(R.id.tb_visitor_set).performClick();
        assertTrue(PreferenceUtils.getBoolean2(app, "visitor_show"));

        settings.findViewById(R.id.ll_p_detail_quiz_history).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("2.1.7", ((TextView) about.findViewById(R.id.tv_aboutus_versionname)).getText().toString());
        // a long press on the label switches to the exhibition mode, whose demo row settings then show
        about.findViewById(R.id.iv_label).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getBoolean2(app, "exhibition"));
        assertTrue(settings.findViewById(R.id.ll_mysetting_play).isShown());

        settings.findViewById(R.id.ll_mysetting_agreement).performClick();
        WebView agreement = next(AgreementActivity.class).findViewById(R.id.wv_agreement);
        assertEquals(backend.getBaseUrl() + "agreements/patient/", shadowOf(agreement).getLastLoadedUrl());
        settings.findViewById(R.id.ll_mysetting_normal_problem).performClick();
        WebView faq = next(NormalProblemActivity.class).findViewById(R.id.wv_normal_problem);
        assertTrue(get(shadowOf(faq).getLastLoadedUrl()).contains("常见问题"));

        settings.findViewById(R.id.ll_mysetting_reply).performClick();
        ReplyActivity reply = next(ReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText("报告打不开");
        reply.findViewById(R.id.bt_reply_commit).performClick();
        await(reply::isFinishing);
        assertEquals(app.getString(R.string.feedbacks_dialog), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginResponseBindsTheAccount() throws Exception {
        aboutMe();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "wx-code-1";
        entry.onResp(login);
        assertTrue(entry.isFinishing());
        await(() -> get(backend.getBaseUrl() + "account/").contains("\"wechat_code\":\"wx-code-1\""));
    }

    @Test
    public void formsSendNothingTheyRefuse() throws Exception {
        MyEditableInfoDetailActivity info = Robolectric.buildActivity(MyEditableInfoDetailActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_appinfo_name)).setText("Zhang");
        info.findViewById(R.id.bt_p_select_save).performClick();
        assertEquals("用户名只能是中文~", ShadowToast.getTextOfLatestToast());

        CaseNewActivity form = Robolectric.buildActivity(CaseNewActivity.class).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());

        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class).setup().get();
        reply.findViewById(R.id.bt_reply_commit).performClick();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交内容不能为空"));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("张三", detail().getName());
        assertTrue(cases().isEmpty());
        assertTrue(!info.isFinishing() && !form.isFinishing() && !reply.isFinishing());
    }

    @Test
    public void aHeightScrolledToButNotConfirmedIsNotSaved() throws Exception {
        MyEditableInfoDetailActivity info = Robolectric.buildActivity(MyEditableInfoDetailActivity.class).setup().get();
        info.findViewById(R.id.et_appinfo_height).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        later();
        withText(wheel.getWindow().getDecorView(), "180").performClick();
        wheel.cancel();
        later();
        assertEquals("170 公分", ((TextView) info.findViewById(R.id.et_appinfo_height)).getText().toString());
        info.findViewById(R.id.bt_p_select_save).performClick();
        await(info::isFinishing);
        assertEquals(170, detail().getHeight());
    }

    @Test
    public void theQrCodeShowsForAnAccountWithoutAvatar() throws Exception {
        QRCodeCardActivity card = Robolectric.buildActivity(QRCodeCardActivity.class).setup().get();
        await(() -> ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable() != null);
    }

    @Test
    public void photoResultsAreCroppedOnlyWhenOk() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        String[] ready = new String[1];
        PhotoResultHandler handler = new PhotoResultHandler(my) {
            @Override
            protected void onImagePathReady(String path) {
                ready[0] = path;
            }
        };
        Intent album = new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.jpg")));
        handler.onActivityResult(ImagePicker2.REQUEST_ALBUM, Activity.RESULT_CANCELED, album);
        assertEquals(null, shadowOf(my).getNextStartedActivityForResult());
        handler.onActivityResult(ImagePicker2.REQUEST_ALBUM, Activity.RESULT_OK, album);
        ShadowActivity.IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", crop.intent.getData().getPath());
        handler.onActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("crop_image", "/c.jpg"));
        assertEquals("/c.jpg", ready[0]);
    }

    @Test
    public void allowingStorageForTheAlbumOpensItNextTime() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rl_my_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_photoButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(my).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        my.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(null, ShadowToast.getLatestToast());

        my.findViewById(R.id.rl_my_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_photoButton).performClick();
        assertEquals(ImagePicker2.REQUEST_ALBUM, shadowOf(my).getNextStartedActivityForResult().requestCode);
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private void await(Condition condition) throws Exception {
        for (int i = 0; !condition.met(); i++) {
            assertTrue("not reached", i < 300);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Activity aboutMe() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Taps the row showing the text, as a finger would: its nearest parent that takes taps. */
    private static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Lets a second pass, so that the next tap counts as a new one. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The activity started next (by the app or through the router, which may start it later). */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private EhPatientDetail detail() {
        return api.getPatientDetail("full").toBlocking().single().body();
    }

    private List<PatientCaseBean> cases() {
        return api.getCaseList(detail().getHuid()).toBlocking().single().body();
    }

    private String get(String url) throws Exception {
        Request request = new Request.Builder().url(url)
                .header("Authorization", PreferenceUtils.getString2(app, "token")).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T childOf(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
