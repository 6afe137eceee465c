package com.prilerix.edtpatient.section.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.MainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.scheme.SchemeDetailActivity;
import com.prilerix.edtpatient.section.scheme.SchemeIndexActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trends and statistics from the stored ECG records, joining a heart guard plan. */
public class TrendAndGuardPlanTest extends AppTestBase {
    private PatientApi api;
    private String huid;

    /** Registers with a full profile and signs the app in, as the login screens leave it. */
    private void signIn(boolean withDevice) {
        PreferenceUtils.setBoolean(app, "isNotFirstShowAgreement", true);
        api = app.getServiceComponent().secondRepository();
        String phone = "13900000021";
        api.sendPhoneCode(phone).toBlocking().single();
        EcgPostRegBean register = new EcgPostRegBean();
        register.phone = phone;
        register.password = "abc12345";
        register.captcha = backend.lastCaptcha(phone);
        register.client_id = "patient_sys";
        api.register(register).toBlocking().single();
        PatientSession.saveToken(app, api.login(RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new EhcPostLoginModel(phone, "abc12345", "patient_sys")))).toBlocking().single().body());
        api.updateAccountInfo("王明", "1980-01-02", 170, 65, "M").toBlocking().single();
        if (withDevice) {
            api.bindHardware("EDT000001").toBlocking().single();
        }
        PatientSession.savePatientDetail(api.getPatientDetail("full").toBlocking().single().body());
        huid = app.getPatient().getBean().getHuid();
    }

    /** A tap within a second of the last one is ignored; the last may be another test's, on another clock. */
    private static void waitOutFastClick() {
        ClickUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private void upload(String measureTime, int bpm) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("pdf_file", "ecg.pdf",
                RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1.4")));
        parts.add(MultipartBody.Part.createFormData("measure_time", measureTime));
        parts.add(MultipartBody.Part.createFormData("bpm", String.valueOf(bpm)));
        api.uploadEcg(parts).toBlocking().single();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen of that type that the app started (the home screen starts others besides). */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view and waits for the chart's next answer. */
    private static void tapAndLoad(Activity chart, int id) throws InterruptedException {
        Object before = ((BarChart) chart.findViewById(R.id.bc_chart_data)).getData();
        chart.findViewById(id).performClick();
        until(() -> ((BarChart) chart.findViewById(R.id.bc_chart_data)).getData() != before);
    }

    /** Shows that tab's chart (a new page) once its data is in. */
    private static void selectTab(Activity chart, int position) throws InterruptedException {
        List<View> found = new ArrayList<>();
        collect(chart.getWindow().getDecorView(), TabLayout.class, found);
        View before = position == 0 ? null : chart.findViewById(R.id.bc_chart_data);
        ((TabLayout) found.get(0)).getTabAt(position).select();
        until(() -> {
            BarChart now = chart.findViewById(R.id.bc_chart_data);
            return now != null && now != before && now.getData() != null;
        });
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** The bars of one series that are not zero, as "x=count ...". */
    private static String bars(Activity chart, int series) {
        BarDataSet set = ((BarChart) chart.findViewById(R.id.bc_chart_data)).getData().getDataSets().get(series);
        StringBuilder out = new StringBuilder();
        for (BarEntry entry : set.getValues()) {
            if (entry.getY() != 0) out.append(out.length() == 0 ? "" : " ").append((int) entry.getX()).append('=').append((int) entry.getY());
        }
        return out.toString();
    }

    private static String description(Activity chart) {
        return ((BarChart) chart.findViewById(R.id.bc_chart_data)).getDescription().getText();
    }

    private static String totals(Activity chart) {
        ListView list = chart.findViewById(R.id.lv_chart_series);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void homeHistoryTileShowsThisWeeksMeasurements() throws Exception {
        signIn(true);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        upload(now, 72);
        upload(now, 130);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> app.getPatient().getBean().isDeviceEnable());
        waitOutFastClick();
        main.findViewById(R.id.rl_home_report_history).performClick();
        RecentChartActivity chart = next(RecentChartActivity.class);
        until(() -> totals(chart).equals("正常：1次 异常：1次"));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String weekday = String.valueOf((today + 5) % 7);
        assertEquals(weekday + "=1", bars(chart, 0));
        assertEquals(weekday + "=1", bars(chart, 1));
        assertEquals(View.GONE, chart.findViewById(R.id.iv_chart_next).getVisibility());

        tapAndLoad(chart, R.id.iv_chart_last);
        assertEquals("正常：0次 异常：0次", totals(chart));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.iv_chart_next).getVisibility());
    }

    @Test
    public void dailyTrendKeepsWholeMonthsWhenPaging() throws Exception {
        signIn(false);
        RecentChartActivity chart = Robolectric.buildActivity(RecentChartActivity.class,
                new Intent(app, RecentChartActivity.class).putExtra("huid", huid)).setup().get();
        selectTab(chart, 1);
        String month = description(chart);
        int days = ((BarChart) chart.findViewById(R.id.bc_chart_data)).getData().getDataSets().get(0).getEntryCount();
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days);
        // a year back and forth passes months of every length
        for (int i = 0; i < 12; i++) tapAndLoad(chart, R.id.iv_chart_last);
        for (int i = 0; i < 12; i++) tapAndLoad(chart, R.id.iv_chart_next);
        assertEquals(month, description(chart));
        assertEquals(days, ((BarChart) chart.findViewById(R.id.bc_chart_data)).getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void statisticsCountDaysWeeksAndMonthsFromTheFirstMeasurement() throws Exception {
        signIn(false);
        upload("2024-03-01 08:00:00", 72);
        upload("2024-03-07 08:00:00", 72);
        upload("2024-03-08 08:00:00", 130);
        upload("2024-04-01 08:00:00", 72);
        Activity chart = Robolectric.buildActivity(PatientChartActivity.class,
                new Intent(app, PatientChartActivity.class).putExtra("huid", huid)).setup().get();
        selectTab(chart, 0);
        assertEquals("第1月", description(chart));
        assertEquals("1=1 7=1", bars(chart, 0));
        assertEquals("8=1", bars(chart, 1));
        tapAndLoad(chart, R.id.iv_chart_next);
        assertEquals("第2月", description(chart));
        assertEquals("32=1", bars(chart, 0));

        selectTab(chart, 1);
        assertEquals("第1季", description(chart));
        assertEquals("1=2 5=1", bars(chart, 0));
        assertEquals("2=1", bars(chart, 1));

        selectTab(chart, 2);
        assertEquals("1=2 2=1", bars(chart, 0));
        assertEquals("1=1", bars(chart, 1));
        assertEquals("2024-03-01 - 2024-04-01", ((TextView) chart.findViewById(R.id.tv_chart_date)).getText().toString());
    }

    @Test
    public void homeSchemeCardJoinsAGuardPlan() throws Exception {
        signIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitOutFastClick();
        main.findViewById(R.id.ll_home_scheme).performClick();
        SchemeIndexActivity index = next(SchemeIndexActivity.class);
        List<View> rows = new ArrayList<>();
        until(() -> {
            rows.clear();
            collect(index.getWindow().getDecorView(), TextView.class, rows);
            rows.removeIf(v -> !"每日守护".equals(((TextView) v).getText().toString()));
            return !rows.isEmpty();
        });
        ((View) rows.get(0).getParent()).performClick();
        SchemeDetailActivity detail = next(SchemeDetailActivity.class);
        TextView join = detail.findViewById(R.id.btn_scheme_query);
        until(() -> "选择方案".equals(join.getText().toString()));
        assertEquals("每天1次", ((TextView) detail.findViewById(R.id.tv_scheme_unwell_measure_target_title)).getText().toString());

        join.performClick();
        until(detail::isFinishing);
        assertEquals("选择成功！", ShadowToast.getTextOfLatestToast());
        GuardPlanBean plan = api.getGuardPlan(huid, "1").toBlocking().single().body();
        assertTrue(plan.isIs_active());
    }
}
