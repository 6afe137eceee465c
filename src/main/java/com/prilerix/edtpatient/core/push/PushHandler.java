/*
 * Turns a push notification's extras into navigation inside the app. dispatchPush rejects a null
 * push or an empty type, calls updateState(false) on every push except CARE, and then branches on
 * the type string and on the push's info text or numeric code. Several branches first fetch data
 * from the patient API on an io thread and start the target screen from onNext on the main thread;
 * the others navigate at once through intents or route paths. The passed activity is the launch
 * context and also supplies its own API service and current user, while the GREEN branch uses the
 * separately passed API instead. handlePush is the plain entry point and always dispatches with
 * immediately set to false.
 */
package com.prilerix.edtpatient.core.push;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.family.request.FamilyDataModel;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.chat.activity.EcgChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.GreenChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.RegularChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.edtpatient.section.coupons.CardAndCouponsActivity;
import com.prilerix.edtpatient.section.coupons.CardDetailActivity;
import com.prilerix.edtpatient.section.coupons.CardListActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.edtpatient.section.enmergency.CallDetailActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipPaySuccessActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyDialogActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyHistoryActivity;
import com.prilerix.edtpatient.section.greendao.OrderDetailActivity;
import com.prilerix.edtpatient.section.shop.ShopOrderDetailActivity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.prilerix.edtpatient.util.CouponNavigator;
import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推送消息处理类
 */
public class PushHandler {

    /**
     * 处理收到各类推送
     *
     * @param pushExtrasModel pushbean
     */
    public static void handlePush(final PushExtrasModel pushExtrasModel, final EhcapBaseActivity activity, final PatientApi mApiService) {
        // With immediately false, a CARE push looks up its stored message first and may open the
        // family dialog instead of acting on its code.
        dispatchPush(pushExtrasModel, activity, mApiService, false);
    }

    /**
     * Loads the rental status and takes one of three routes: a loaded device opens the measurement
     * route, a loaded rent status opens the payment-success screen with a chat link, and no rental
     * opens the add-equipment path. After navigating, each callback finishes the current activity
     * if its simple class name contains EquipmentNewActivity or AddEquipmentActivity, or if it is
     * an EquipPaySuccessActivity, which removes that screen from the back stack.
     */
    private static void handleEquipment(final EhcapBaseActivity activity) {
        new EquipmentRentPresenter(activity).init().loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
            @Override
            public void onEquipmentLoaded(EquipmentModle model) {
                // The route is resolved from the activity, and the device's serial number and
                // update time go in as the "SERIALNO" and "date" strings.
                MeasureRouter.resolveEquipmentRoute(activity)
                        .withString("SERIALNO", model.getSerialno())
                        .withString("date", model.getUpdate_time())
                        .navigation();
                // This is a substring match on the simple name, so any class whose name contains
                // either text also matches, while instanceof also covers subclasses of
                // EquipPaySuccessActivity.
                if (activity.getClass().getSimpleName().contains("EquipmentNewActivity") ||
                        activity.getClass().getSimpleName().contains("AddEquipmentActivity") ||
                        activity instanceof EquipPaySuccessActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onRentStatusLoaded(RentStatusBean statusBean) {
                // The link is built from an empty first part, the user's huid and the lease
                // order's huid. The status bean must carry a user and a lease with an order,
                // because each is dereferenced directly.
                String chatId = ChatLinkBuilder.build("",
                        statusBean.getUser().getHuid(),
                        statusBean.getHardware_lease().getOrder().getHuid());
                EquipPaySuccessActivity.start(activity, chatId);
                if (activity.getClass().getSimpleName().contains("EquipmentNewActivity") ||
                        activity.getClass().getSimpleName().contains("AddEquipmentActivity") ||
                        activity instanceof EquipPaySuccessActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onNotRented() {
                // The no-rental case goes by path, with no extras.
                MeasureRouter.navigate("/main/equipment/add");
                if (activity.getClass().getSimpleName().contains("EquipmentNewActivity") ||
                        activity.getClass().getSimpleName().contains("AddEquipmentActivity") ||
                        activity instanceof EquipPaySuccessActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 心电咨询聊天
     */
    private static void openEcgChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // Loads the ECG consult chat for the huid in item. Subscribing on io and observing on the
        // main thread lets onNext start the activity on the UI thread.
        activity.mApiService.getEcgConsultChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, EcgChattingActivity.class);
                        // Retrofit leaves body() null for an unsuccessful HTTP status, and
                        // whatever it holds is stored under "trans".
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 动态心电详情
     */
    private static void openEcgDetail(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // Looks up the care item whose code is the push's item, then opens the ECG view with that
        // item's ECG huid. Only the success callback is handled here, so nothing opens otherwise.
        new FamilyDataModel(activity).getCareItemByCode(push.getItem(), new ResultCallback2<CareItemBean>() {
            @Override
            public void onSuccess(CareItemBean careItemBean) {
                MeasureRouter.navigateWithParams("/main/ecg/show", "huid", careItemBean.getEcg_huid());
            }
        });
    }

    /**
     * 就诊聊天
     */
    private static void openGreenChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // Same fetch-then-open pattern as the ECG chat, but for the visit chat, ending in
        // GreenChattingActivity.
        activity.mApiService.getVisitChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, GreenChattingActivity.class);
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 常规聊天链接
     */
    private static void openRegularChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // Regular chat variant: the item huid is passed to getRegularChat, and the body goes to
        // RegularChattingActivity.
        activity.mApiService.getRegularChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, RegularChattingActivity.class);
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 团队聊天链接
     */
    private static void openTeamChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // Team chat variant, which fetches through getTeamChat.
        activity.mApiService.getTeamChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, TeamChattingActivity.class);
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * VIP聊天链接
     */
    private static void openVipChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        // VIP chat variant, which fetches through getVipChat.
        activity.mApiService.getVipChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, VipChattingActivity.class);
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Dispatch push base on push type
     */
    public static void dispatchPush(final PushExtrasModel push, final EhcapBaseActivity activity, final PatientApi mApiService, boolean immediately) {
        // A null push or an empty type returns before any state change or navigation.
        if (push == null) {
            return;
        }
        if (TextUtils.isEmpty(push.getType())) {
            return;
        }
        // The ICE, SHOP and GREEN branches share this intent. GREEN only fills it later inside its
        // async callback, which is why it is final.
        final Intent intent = new Intent();
        // updateState(false) also runs for types the switch does not match, so an unknown type
        // changes state but opens nothing.
        if (!TextUtils.equals(push.getType(), "CARE")) {
            push.updateState(false);
        }
        switch (push.getType()) {
            // The info text selects the chat kind, and each kind needs a non-empty item. For
            // example, info "vip" with item "abc" calls openVipChat. An info text that matches
            // none of the cases does nothing, and a null info does not match the empty-string
            // case, because TextUtils.equals(null, "") is false.
            case "CHAT":
                if (TextUtils.equals(push.getInfo(), "team")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openTeamChat(push, activity);
                    }

                } else if (TextUtils.equals(push.getInfo(), "vip")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openVipChat(push, activity);
                    }
                } else if (TextUtils.equals(push.getInfo(), "reg")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openRegularChat(push, activity);
                    }

                } else if (TextUtils.equals(push.getInfo(), "chat")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openPersonChat(push, activity);
                    }
                } else if (TextUtils.equals(push.getInfo(), "")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openEcgChat(push, activity);
                    }
                } else if (TextUtils.equals(push.getInfo(), "visit")) {
                    if (!TextUtils.isEmpty(push.getItem())) {
                        openGreenChat(push, activity);
                    }
                }
                break;
            case "ECG":
                // The ECG view needs write access to external storage. Without it, write and read
                // permissions are requested with request code 100 and the method returns, so the
                // ECG route is not opened on this call.
                boolean granted = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker
                        .PERMISSION_GRANTED;
                if (!granted) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    return;
                }
                // The permission check comes first, so an empty item is only caught once
                // permission is held.
                if (TextUtils.isEmpty(push.getItem())) {
                    return;
                }
                String huid = push.getItem();
                // isRead is set to true on this route, unlike the care-item path in openEcgDetail.
                MeasureRouter.buildRoute("/main/ecg/show").withString("huid", huid).withBoolean("isRead", true).navigation();
                break;
            case "TRADE":
                // For TRADE, codes 601 and 604 both open cards and coupons with argument 1. Code
                // 602 opens the coupon navigator with "" when item is empty, and otherwise shows
                // the doctor detail. Any other code does nothing.
                if (push.getCode() == 601) {
                    CardAndCouponsActivity.start(activity, 1);
                } else if (push.getCode() == 602) {
                    if (TextUtils.isEmpty(push.getItem())) {
                        CouponNavigator.open(activity, "");
                    } else {
                        ApiSubscriber<DoctorBean> subscriber = new ApiSubscriber<DoctorBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(DoctorBean doctor) {
                                MeasureRouter.navigateWithParams("/main/doctor/detail", "huid", push.getItem());
                            }
                        };
                        // The loaded DoctorBean is not read. A successful load only decides
                        // whether the detail route opens, with the push's item as huid.
                        new DoctorLoader(push.getItem()).fetch().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                        subscriber.attachView(activity);
                    }
                } else if (push.getCode() == 604) {
                    CardAndCouponsActivity.start(activity, 1);
                }
                break;
            // The item goes through as huid even when it is empty or null.
            case "ICE":
                intent.setClass(activity, CallDetailActivity.class);
                intent.putExtra("huid", push.getItem());
                activity.startActivity(intent);
                break;
            case "SYSTEM":
                // Codes 106 and 107 both start the equipment rental flow, and other SYSTEM codes
                // are ignored.
                if (push.getCode() == 107
                        || push.getCode() == 106) {
                    handleEquipment(activity);
                }
                break;
            case "CARE":
                // Immediate dispatch skips the stored-message lookup and acts on the code
                // directly.
                if (immediately) {
                    dispatchByCode(push, activity);
                    break;
                }
                // Finds the stored message whose time key equals the push's info. If it exists and
                // still shows the unread icon, the family dialog receives the push instead, and
                // the code is not acted on here.
                PushMessageModel pushMessageModel = DbUtils.query(PushMessageModel.class, PushMessageModel.getTimeKey(), push.getInfo());
                if (pushMessageModel != null && pushMessageModel.displayUnReadIcon) {
                    Intent dialogIntent = new Intent(activity, FamilyDialogActivity.class);
                    dialogIntent.putExtra("push", push);
                    activity.startActivity(dialogIntent);
                    break;
                }
                dispatchByCode(push, activity);
                break;
            // A non-empty item is treated as a shop order id, and an empty one opens the card list
            // through the shared intent.
            case "SHOP":
                if (!TextUtils.isEmpty(push.getItem())) {
                    openShopOrder(push.getItem(), activity);
                } else {
                    intent.setClass(activity, CardListActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "FOLLOW":
                // Opens the doctor page even when item is empty.
                openDoctorInfo(activity, push.getItem());
                break;
            case "HEALTH_GUARD":
                // Only code 921 opens the recent chart, and other HEALTH_GUARD codes are ignored.
                if (push.getCode() == 921) {
                    openRecentChart(activity);
                }
                break;
            case "GREEN":
                // Uses the mApiService parameter rather than the activity's. The fetched
                // VisitModel is not read: success alone opens OrderDetailActivity, with the item
                // as huid.
                final String id = push.getItem();
                ApiSubscriber<Response<VisitModel>> subscriber = new ApiSubscriber<Response<VisitModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<VisitModel> visitResponse) {
                        intent.putExtra("huid", id);
                        intent.setClass(activity, OrderDetailActivity.class);
                        activity.startActivity(intent);
                    }
                };
                mApiService.getVisit(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                // attachView ties the subscriber to the activity after subscribe has already been
                // called.
                subscriber.attachView(activity);
                break;
        }

    }

    /**
     * 私聊聊天链接
     */
    private static void openPersonChat(final PushExtrasModel push, final EhcapBaseActivity activity) {
        activity.mApiService.getPersonChat(push.getItem())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientsConsultChatModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<PatientsConsultChatModel> transResponse) {
                        Intent intent = new Intent(activity, PersonChattingActivity.class);
                        intent.putExtra("trans", transResponse.body());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Returns at once when checkDeviceBound reports true. Otherwise the chart opens only if the
     * current user's bean has a non-empty huid, and that huid is passed to the screen.
     */
    private static void openRecentChart(EhcapBaseActivity activity) {
        if (BaseMainActivity.checkDeviceBound(activity)) return;
        if (activity != null && activity.mUser != null && activity.mUser.getBean() != null
                && !TextUtils.isEmpty(activity.mUser.getBean().getHuid())) {
            RecentChartActivity.start(activity, activity.mUser.getBean().getHuid());
        }
    }

    /**
     * Acts on CARE codes: 901 opens the ECG detail for the care item, 903 starts a new ECG
     * measurement, and 904 opens the family history. Any other code does nothing.
     */
    private static void dispatchByCode(PushExtrasModel push, EhcapBaseActivity activity) {
        switch (push.getCode()) {
            case 901:
                openEcgDetail(push, activity);
                break;
            case 903:
                // Clearing the shared static member before starting means the measurement flow
                // does not carry over a member chosen earlier.
                EcgMeasureFlow.selectedMember = null;
                EcgMeasureFlow.startEcgMeasure(activity);
                break;
            case 904:
                FamilyHistoryActivity.start(activity);
                break;
        }
    }

    /**
     * Fetches the shop order and decides between the coupon and the order screen. For example, if
     * the coupon's user_huid equals the current user's huid, the card detail opens; if it differs,
     * the order detail opens with the order's huid. A null body or a null coupon opens nothing.
     */
    private static void openShopOrder(String orderId, final EhcapBaseActivity activity) {
        activity.mApiService.getShopOrder(orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ShopOrderBean>>(activity, true, true) {
                    @Override
                    public void onNext(Response<ShopOrderBean> response) {
                        if (response.body() != null) {
                            // The current user's huid is read before the coupon check, so mUser
                            // and its bean must be present whenever the body is non-null.
                            String userHuid = activity.mUser.getBean().getHuid();
                            if (response.body().getCoupon() == null) {
                                return;
                            }
                            if (TextUtils.equals(userHuid, response.body().getCoupon().getUser_huid())) {
                                //是自己的优惠券，跳到详情
                                CardDetailActivity.start(activity, response.body().getCoupon());
                            } else {
                                // A coupon belonging to someone else with no order attached leads
                                // nowhere.
                                if (response.body().getOrder() != null) {
                                    ShopOrderDetailActivity.start(activity, response.body().getOrder().getHuid());
                                }

                            }
                        }
                    }
                });
    }

    private static void openDoctorInfo(EhcapBaseActivity activity, String huid) {
        // The huid is passed through unchanged, including null or empty values from FOLLOW pushes.
        Intent intent = new Intent(activity, DoctorInfoActivity.class);
        intent.putExtra("huid", huid);
        activity.startActivity(intent);
    }
}
