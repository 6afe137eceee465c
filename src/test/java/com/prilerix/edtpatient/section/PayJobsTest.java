package com.prilerix.edtpatient.section;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilerix.edtpatient.AppTestBase;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.balance.AccountBalanceActivity;
import com.prilerix.edtpatient.section.balance.AccountChargeActivity;
import com.prilerix.edtpatient.section.balance.AccountDetailActivity;
import com.prilerix.edtpatient.section.balance.WithdrawProgressActivity;
import com.prilerix.edtpatient.section.coupons.CardAndCouponsActivity;
import com.prilerix.edtpatient.section.coupons.CardDetailActivity;
import com.prilerix.edtpatient.section.coupons.CouponsListAdapter;
import com.prilerix.edtpatient.section.coupons.request.CouponsRequest;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.edtpatient.section.indent.MyIndentActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.section.pay_override.PayChatActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgDialogActivity;
import com.prilerix.edtpatient.section.pay_override.PayIceActivity;
import com.prilerix.edtpatient.section.pay_override.PayProductActivity;
import com.prilerix.edtpatient.section.pay_override.PaySelectActivity;
import com.prilerix.edtpatient.section.shop.RedeemActivity;
import com.prilerix.edtpatient.section.shop.RedeemDetailActivity;
import com.prilerix.edtpatient.section.shop.ShopOrderDetailActivity;
import com.prilerix.edtpatient.section.shop.ShopCardDetailActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.patient.EhcPostLoginModel;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EcgPostRegBean;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import com.prilerix.framework_model.patient.enums.ReportType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of paying, coupons and cards, the shop, orders and the balance, from their screens. */
public class PayJobsTest extends AppTestBase {
    private static final String PHONE = "13800002222";
    private static final String READ_CARD_SKU = "S0000000000000000000000000000001";
    private static final String CHAT_COUPON_SKU = "S0000000000000000000000000000002";
    private PatientApi api;

    @Test
    public void buyingACardOffersWeChatAndAlipayAndLeavesTheOrderUnpaid() {
        login();
        Intent detailIntent = new Intent(app, ShopCardDetailActivity.class)
                .putExtra("data", call(api.getShopProducts()).get(0));
        ShopCardDetailActivity detail = Robolectric.buildActivity(ShopCardDetailActivity.class, detailIntent).setup().get();
        settle(() -> detail.selectedSku != null);
        assertEquals("￥79.00", text(detail, R.id.tv_buy_price));
        click(detail.findViewById(R.id.btn_buy));
        Activity pay = next(detail, PayProductActivity.class);
        settle(() -> "79".equals(text(pay, R.id.tv_pay_real_price)));
        assertEquals("读图次卡", text(pay, R.id.tv_pay_type));

        click(pay.findViewById(R.id.tv_pay_buynow));
        View popup = popup();
        assertEquals("确认支付 ￥79元", ((TextView) popup.findViewById(R.id.btn_confirm_pay)).getText().toString());
        click(popup.findViewById(R.id.rb_pay_wechatpay));
        click(popup.findViewById(R.id.btn_confirm_pay));
        settle(() -> "您没有安装微信,请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast())
                && "CLOSED".equals(lastOrderStatus()));

        click(pay.findViewById(R.id.tv_pay_buynow));
        popup = popup();
        click(popup.findViewById(R.id.rb_pay_alipay));
        click(popup.findViewById(R.id.btn_confirm_pay));
        settle(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CREATED", lastOrderStatus());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void balanceCoveringThePricePaysAtOnceAndThePollConfirmsIt() {
        login();
        PostPayModel charge = new PostPayModel();
        charge.payable = "100";
        charge.pay_type = "ALI_APP";
        backend.markOrderPaid(call(api.createPayOrder(charge)).getOrder().getHuid());
        Activity pay = productPayScreen();
        click(pay.findViewById(R.id.tb_sett));
        settle(() -> "0".equals(text(pay, R.id.tv_pay_real_price)));
        assertEquals("79", text(pay, R.id.tv_pay_balance));
        click(pay.findViewById(R.id.tv_pay_buynow));
        settle(() -> "购买成功！".equals(ShadowToast.getTextOfLatestToast()) && pay.isFinishing());
        assertEquals("21.00", call(api.getFundInfo()).getCash());
        assertEquals("PAID", lastOrderStatus());
    }

    @Test
    public void aRedeemedCardShowsInTheCardTabAndOpensItsDetail() {
        login();
        call(api.redeemShopDeal(paidDeal(READ_CARD_SKU).getCode()));
        Activity cards = Robolectric.buildActivity(CardAndCouponsActivity.class,
                new Intent(app, CardAndCouponsActivity.class).putExtra("from", 1)).setup().get();
        RecyclerView list = cards.findViewById(R.id.lv_card);
        settle(() -> list.getChildCount() > 0);
        assertEquals("使用中(1)", ((TabLayout) cards.findViewById(R.id.tl_title)).getTabAt(0).getText().toString());
        click(list.getChildAt(0));
        Activity detail = next(cards, CardDetailActivity.class);
        assertEquals("读图次卡", text(detail, R.id.tv_card_name));
        assertEquals("5", text(detail, R.id.tv_card_coupon_content));
        assertEquals("次数卡", text(detail, R.id.tv_remain_times));
    }

    @Test
    public void theBestCouponIsTheUsableCardOfThePurposeOnly() {
        login();
        CouponsBean card = call(api.redeemShopDeal(paidDeal(READ_CARD_SKU).getCode()));
        CouponsRequest request = new CouponsRequest(Robolectric.buildActivity(AccountBalanceActivity.class).setup().get());
        List<Object> found = new ArrayList<>();
        request.fetchCoupon(ReportType.QUICK.getServerKey(), "19.9", null, collect(found));
        settle(() -> found.size() == 1);
        request.fetchCoupon(ReportType.PRODUCT.getServerKey(), "79", null, collect(found));
        settle(() -> found.size() == 2);
        assertEquals(card.getHuid(), ((CouponsBean) found.get(0)).getHuid());
        assertEquals(null, ((CouponsBean) found.get(1)).getHuid());
    }

    @Test
    public void aTypedCodeShowsItsCardAndRedeemingOpensIt() {
        login();
        ShopOrderBean deal = paidDeal(READ_CARD_SKU);
        Activity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.et_redeem)).setText(deal.getCode());
        settle(() -> "读图次卡".equals(text(redeem, R.id.tv_card_info)));
        click(redeem.findViewById(R.id.btn_redeem));
        Activity card = next(redeem, CardDetailActivity.class);
        assertEquals("读图次卡", text(card, R.id.tv_card_name));
        assertEquals("FINISHED", call(api.getShopOrder(deal.getHuid())).getDeal_status());
    }

    @Test
    public void myOrdersListThePaidCardButNotARechargeAndItsRowLeadsToItsRedeemCode() {
        login();
        ShopOrderBean deal = paidDeal(READ_CARD_SKU);
        PostPayModel recharge = new PostPayModel();
        recharge.payable = "50";
        call(api.withdrawCash(recharge));
        Activity orders = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_my_indent);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("读图次卡", ((TextView) row.findViewById(R.id.tv_indent_type)).getText().toString());
        assertEquals("已支付", ((TextView) row.findViewById(R.id.tv_indent_status)).getText().toString());
        click(row);
        Activity detail = next(orders, ShopOrderDetailActivity.class);
        settle(() -> "5次".equals(text(detail, R.id.tv_type)));
        click(detail.findViewById(R.id.rl_order_info));
        Activity code = next(detail, RedeemDetailActivity.class);
        settle(() -> deal.getCode().equals(text(code, R.id.tv_redeem_code)));
    }

    @Test
    public void aRentalRowShownInTheViewOfACardRowOpensNoOrder() {
        login();
        paidDeal(READ_CARD_SKU);
        PostPayModel lease = new PostPayModel();
        lease.pay_type = "ALI_APP";
        call(api.createHwLease(json(lease)));
        Activity orders = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_my_indent);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int rental = ((OrderBean) list.getAdapter().getItem(0)).getOrder_type() == 0x800001 ? 0 : 1;
        View row = list.getAdapter().getView(1 - rental, null, list);
        assertEquals("读图次卡", ((TextView) row.findViewById(R.id.tv_indent_type)).getText().toString());
        row = list.getAdapter().getView(rental, row, list);
        assertEquals("设备租赁", ((TextView) row.findViewById(R.id.tv_indent_type)).getText().toString());
        click(row);
        assertEquals(null, shadowOf(orders).peekNextStartedActivity());
    }

    @Test
    public void theBalanceRowOpensTheAccountWhoseChargeStaysUnpaidAndIsListed() {
        login();
        Activity pay = productPayScreen();
        click(pay.findViewById(R.id.tv_pay_balance));
        Activity balance = next(pay, AccountBalanceActivity.class);
        assertEquals("0.00", text(balance, R.id.tv_account_balance));
        click(balance.findViewById(R.id.rl_charge));
        Activity charge = next(balance, AccountChargeActivity.class);
        ((EditText) charge.findViewById(R.id.et_charge_num)).setText("50");
        click(charge.findViewById(R.id.rb_pay_alipay));
        click(charge.findViewById(R.id.btn_charge));
        settle(() -> "CLOSED".equals(lastOrderStatus()));
        click(balance.findViewById(R.id.ctv_title_right));
        Activity detail = next(balance, AccountDetailActivity.class);
        ListView list = detail.findViewById(R.id.lv_account_detail);
        settle(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CLOSED", ((TextView) row.findViewById(R.id.tv_detail_style)).getText().toString());
        assertEquals("50.00", ((TextView) row.findViewById(R.id.tv_detail_amount)).getText().toString());
        list.performItemClick(row, 0, 0);
        next(detail, WithdrawProgressActivity.class);
        assertEquals("0.00", call(api.getFundInfo()).getCash());
    }

    @Test
    public void grantingTheLocationAskedForAfterTheAidServiceOpensTheMap() {
        login();
        PayIceActivity pay = Robolectric.buildActivity(PayIceActivity.class,
                new Intent(app, PayIceActivity.class).putExtra("order_type", ReportType.ICE)).setup().get();
        pay.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        next(pay, MapActivity.class);
        assertTrue(pay.isFinishing());
    }

    // ---- the price rules of the pay screens ----

    @Test
    public void aTimesCardPickedInTheCardTabCoversAQuickRead() {
        login();
        call(api.redeemShopDeal(paidDeal(READ_CARD_SKU).getCode()));
        ReportType.QUICK.setPriceText("19.9");
        Activity pay = Robolectric.buildActivity(PayEcgActivity.class,
                new Intent(app, PayEcgActivity.class).putExtra("order_type", ReportType.QUICK)).setup().get();
        settle(() -> "19.9".equals(text(pay, R.id.tv_pay_real_price)));
        Intent choose = pickFrom(pay, select -> {
            RecyclerView cards = select.findViewById(R.id.lv_card);
            settle(() -> cards.getChildCount() > 0);
            click(cards.getChildAt(0));
        });
        assertEquals(Activity.RESULT_OK, choose.getIntExtra("result", 0));
        assertEquals("0", text(pay, R.id.tv_pay_real_price));
        assertEquals("次数卡", text(pay, R.id.tv_pay_coupons_type));
    }

    @Test
    public void aCashCouponPickedInTheCouponTabTakesItsValueOffAConsult() {
        login();
        call(api.redeemShopDeal(paidDeal(CHAT_COUPON_SKU).getCode()));
        ReportType.CHAT.setPriceText("20");
        Activity pay = Robolectric.buildActivity(PayChatActivity.class,
                new Intent(app, PayChatActivity.class).putExtra("order_type", ReportType.CHAT)).setup().get();
        settle(() -> "20".equals(text(pay, R.id.tv_pay_real_price)));
        Intent choose = pickFrom(pay, select -> {
            ListView coupons = select.findViewById(R.id.lv_frgament_coupons);
            settle(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() > 0);
            // amounts in tenths show as they are
            CouponsListAdapter adapter = (CouponsListAdapter) coupons.getAdapter();
            CouponsBean cash = adapter.getItem(0);
            CouponsBean copy = new Gson().fromJson(new Gson().toJson(cash), CouponsBean.class);
            ReflectionHelpers.setField(copy, "value", "2.3");
            ReflectionHelpers.setField(copy, "criteria", "19.9");
            adapter.setCoupons(Collections.singletonList(copy));
            View tenths = adapter.getView(0, null, coupons);
            assertEquals("￥2.3", ((TextView) tenths.findViewById(R.id.tv_coupons_value)).getText().toString());
            assertEquals("满19.9元可用", ((TextView) tenths.findViewById(R.id.tv_coupons_criteria)).getText().toString());
            adapter.setCoupons(Collections.singletonList(cash));
            click(coupons.getAdapter().getView(0, null, coupons));
            click(select.findViewById(R.id.btn_coupons));
        });
        assertEquals(255, choose.getIntExtra("result", 0));
        assertEquals("10", text(pay, R.id.tv_pay_real_price));
        assertEquals("10", text(pay, R.id.tv_pay_coupons));
        click(pay.findViewById(R.id.tv_pay_buynow));
        assertEquals("确认支付 ￥10元", ((TextView) popup().findViewById(R.id.btn_confirm_pay)).getText().toString());
    }

    @Test
    public void aTimesCardOpensTheDialogTwinWhichAsksBeforeUsingIt() {
        login();
        CouponsBean card = call(api.redeemShopDeal(paidDeal(READ_CARD_SKU).getCode()));
        ReportType.QUICK.setPriceText("19.9");
        Activity from = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        AbsPayActivity.startPayWithCoupon(from, ReportType.QUICK, new CouponViewModel(card));
        Activity pay = next(from, PayEcgDialogActivity.class);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("将使用「读图次卡」支付快速人工报告，是否确认？",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", text(pay, R.id.tv_pay_real_price));
        click(((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(pay.isFinishing());
    }

    // ---- helpers ----

    /**
     * Accepts the agreement (the app starts its libraries), registers PHONE and signs in as the
     * login screens leave it: tokens and patient saved.
     */
    private void login() {
        // the tap guard's last tap is static, from an earlier test's clock
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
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

    /** A deal of the SKU that the test itself marks paid. */
    private ShopOrderBean paidDeal(String sku) {
        PostPayModel model = new PostPayModel();
        model.sku_huid = sku;
        model.pay_type = "ALI_APP";
        OrderRespModel answer = call(api.payProduct(json(model)));
        backend.markOrderPaid(answer.getOrder().getHuid());
        return call(api.getShopOrder(answer.getHuid()));
    }

    private Activity productPayScreen() {
        ReportType.PRODUCT.setLabel(READ_CARD_SKU);
        ReportType.PRODUCT.setPriceText("79.00");
        ReportType.PRODUCT.setDisplayName("读图次卡");
        Activity pay = Robolectric.buildActivity(PayProductActivity.class,
                new Intent(app, PayProductActivity.class).putExtra("order_type", ReportType.PRODUCT)).setup().get();
        settle(() -> ReflectionHelpers.getField(pay, "balance") != null);
        return pay;
    }

    /**
     * Opens the coupon choice of the pay screen, lets pick choose there and hands its result back;
     * the result code is returned under "result".
     */
    private Intent pickFrom(Activity pay, java.util.function.Consumer<Activity> pick) {
        click(pay.findViewById(R.id.ll_pay_counpon));
        Intent request = shadowOf(pay).peekNextStartedActivityForResult().intent;
        Activity select = next(pay, PaySelectActivity.class);
        pick.accept(select);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        shadowOf(pay).receiveResult(request, shadowOf(select).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return new Intent(result).putExtra("result", shadowOf(select).getResultCode());
    }

    private static <T> ResultCallback2<T> collect(List<Object> found) {
        return new ResultCallback2<T>() {
            @Override
            public void onSuccess(T data) {
                found.add(data);
            }
        };
    }

    private String lastOrderStatus() {
        String order = backend.lastOrder(PHONE);
        return order == null ? null : call(api.getOrder(order)).getOrder_status();
    }

    private static RequestBody json(Object model) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(model));
    }

    private static <T> T call(rx.Observable<retrofit2.Response<T>> request) {
        return request.toBlocking().single().body();
    }

    /** Runs the main looper, letting background calls answer, until the state appears. */
    private static void settle(BooleanSupplier until) {
        for (int i = 0; i < 500; i++) {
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

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The screen the activity started (waiting for it), set up. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
