/*
 * Shows a doctor's profile and lets the patient start a paid chat or VIP consultation with that
 * doctor. initData loads the doctor named by the "huid" intent extra and stores it in `doctor`. It
 * then binds the profile and starts four loads: the avatar, chat services, VIP services and
 * comments. Each service load binds the price into views, stores the raw price as view tags and
 * installs the row's click handler, then asks for a coupon that lands in chatCoupon or vipCoupon.
 * Clicking a row checks for an existing consultation and routes to the chat screen, the ask page
 * or a pay dialog built from those tags and coupons.
 */
package com.prilerix.edtpatient.section.doctor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.coupon.ServiceListLoader;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.RecordHistoryActivity;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.edtpatient.section.doctor.adapter.DoctorCommentAdapter;
import com.prilerix.edtpatient.section.evaluation.EvaluateDoctorActivity;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DialogUtil;
import com.prilerix.framework_common.display.ListViewUtil;
import com.prilerix.framework_common.display.PriceFormatter;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.DoctorCommentModel;
import com.prilerix.framework_model.patient.bean.ServiceModelWrapper;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for the profile, history and comment views; initListener registers it only once
 * the doctor has loaded.
 */
public class DoctorDetailActivity extends EhcapBaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_experience)
    LinearLayout mLlExperience;
    @InjectView(R.id.iv_aboutme_doc_icon)
    RoundedImageView mIvAboutmeDocIcon;
    @InjectView(R.id.tv_aboutme_doc_depart)
    TextView mTvAboutmeDocDepart;
    @InjectView(R.id.tv_doctor_detail_title)
    TextView mTvDoctorDetailTitle;
    @InjectView(R.id.tv_doctor_detail_number)
    TextView mTvDoctorDetailNumber;
    @InjectView(R.id.tv_doctor_detail_rate)
    TextView mTvDoctorDetailRate;
    @InjectView(R.id.tv_doctor_detail_servenumber)
    TextView mTvDoctorDetailServenumber;
    @InjectView(R.id.tv_doctor_detail_desp)
    TextView mTvDoctorDetailDesp;
    @InjectView(R.id.tv_doctor_detail_experience)
    TextView mTvDoctorDetailExperience;
    @InjectView(R.id.rl_doctor_detail_comment)
    RelativeLayout mRlDoctorDetailComment;
    /**
     * A list inside a scroll view, so its height is fixed by ListViewUtil each time its adapter is
     * replaced.
     */
    @InjectView(R.id.lv_doctor_detail_evaluate)
    ListViewForScrollView mLvDoctorDetailEvaluate;
    /**
     * The chat row; bindChatPrice stores the raw chat price string as its tag, and
     * showChatPayDialog parses that tag as the base price.
     */
    @InjectView(R.id.ll_doctor_detail_heal)
    LinearLayout mLlDoctorDetailHeal;
    /**
     * The VIP row; bindVipPrice stores the raw VIP price string as its tag, and showVipPayDialog
     * parses it.
     */
    @InjectView(R.id.ll_doctor_detail_vip_home)
    LinearLayout mLlDoctorDetailVipHome;
    @InjectView(R.id.ll_skilled)
    LinearLayout mLlSkilled;
    @InjectView(R.id.tv_doctor_detail_name)
    TextView mTvDoctorDetailName;
    @InjectView(R.id.tv_doctor_detail_hosp)
    TextView mTvDoctorDetailHosp;
    @InjectView(R.id.tv_doctor_detail_fansnumber)
    TextView mTvDoctorDetailFansnumber;
    @InjectView(R.id.rl_my_icon)
    RelativeLayout mRlMyIcon;
    /**
     * Shows the VIP price on the profile; its tag holds the raw price, which is handed to the
     * payment flow as the price text.
     */
    @InjectView(R.id.tv_pay_dialog_price_vip)
    TextView mTvPayDialogPriceVip;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_vip_icon)
    ImageView mIvVipIcon;
    @InjectView(R.id.iv_heal_icon)
    ImageView mIvHealIcon;
    @InjectView(R.id.bt_select_save)
    TextView mBtSelectSave;
    @InjectView(R.id.iv_setting)
    ImageView mIvSetting;
    @InjectView(R.id.ll_option_menu)
    LinearLayout mLlOptionMenu;
    /**
     * Shows the chat price; its tag holds the raw price, which is passed to ReportType.CHAT when
     * paying.
     */
    @InjectView(R.id.tv_doctordetail_chat_price)
    TextView mTvDoctordetailChatPrice;
    @InjectView(R.id.iv_doctor_vip_no_open)
    ImageView mIvDoctorVipNoOpen;
    @InjectView(R.id.iv_doctor_record_no_open)
    ImageView mIvDoctorRecordNoOpen;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;

    /**
     * Null until DoctorLoader emits; every loader, listener and dialog here reads it, so they run
     * only after that emission.
     */
    private DoctorBean doctor;
    /**
     * Replaced on each comments response; the list's item click indexes into it, so it must match
     * the adapter's data.
     */
    private List<DoctorCommentModel> comments;
    /**
     * Set only when a coupon response has a body with a non-empty huid; while null, the chat
     * dialog shows the plain price and pays without a coupon.
     */
    private CouponsBean chatCoupon;
    private CouponsBean vipCoupon;

    /**
     * Fixed labels shown as tags in both pay dialogs through tagAdapter.
     */
    private String[] serviceTags = new String[]{"看病期间交流不限次", "24小时未回复自动退款", "互联网医院提供监督和保护", "医生本人回答"};
    private TagAdapter<String> tagAdapter;
    /**
     * 1 for chat and 4 for VIP, set by the row click before the status check; openAskPage reads it
     * to choose the ask screen.
     */
    private int serviceType;

    /**
     * The service list is mapped to a wrapper on the io thread and bound to views on the main
     * thread. The coupon is then requested on io and the subscriber gets it on the main thread.
     * Binding comes before the coupon call, so the price and click handler are in place even if
     * the coupon request fails.
     */
    private void loadChatServices() {
        ChatCouponSubscriber subscriber = new ChatCouponSubscriber();
        new ServiceListLoader(doctor.getHuid())
                .getServices()
                /*   service类型      */
                .map(this::buildChatWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                /*    绑定界面和数据    */
                .doOnNext(wrapper -> {
                    onChatServicesLoaded(wrapper);
                })
                .observeOn(Schedulers.io())
                /*   创建coupon request  */
                .flatMap(chatCouponRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriber.attachView(this);

    }

    /**
     * Asks for the patient's consultations with this doctor and decides from the first record. No
     * record means the pay dialog opens. A started chat opens PersonChattingActivity and closes
     * this screen. A paid but unstarted chat opens the ask page, and any other state opens the pay
     * dialog again.
     */
    private void checkChatStatus() {
        ApiSubscriber<Response<List<PatientsConsultChatModel>>> checkStatusSub = new ApiSubscriber<Response<List<PatientsConsultChatModel>>>() {


            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            // A failed lookup only hides the spinner and shows a timeout toast; no dialog or
            // navigation follows.
            @Override
            public void onError(PostOkModel e) {
                hideLoading();
                showToastMessage("连接超时");
            }

            @Override
            public void onNext(Response<List<PatientsConsultChatModel>> response) {
                hideLoading();
                if((response.body()==null)||(response.body().isEmpty())) {
                    showChatPayDialog();
                } else {
                    // Only the first record is consulted; any further records are ignored.
                    PatientsConsultChatModel model = response.body().get(0);
                    PatientsConsultChatModelManage chatModelManage = new PatientsConsultChatModelManage(model);

                    if (chatModelManage.isChatStarted()) {
                        Intent intent = new Intent();
                        // The whole consultation model travels under "trans" so the chat screen
                        // can resume it.
                        intent.putExtra("trans", model);
                        intent.setClass(DoctorDetailActivity.this, PersonChattingActivity.class);
                        startActivity(intent);
                        finish();
                    } else if((chatModelManage.isOnPaidStep())) {
                        openAskPage();
                    } else {
                        showChatPayDialog();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        mApiService.getConsultChats(mUser.getBean().getHuid(), doctor.getHuid(), null).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(checkStatusSub);
        checkStatusSub.attachView(this);

    }

    /**
     * Same decision as checkChatStatus, but it queries VIP consultations and opens
     * VipChattingActivity for a started chat.
     */
    private void checkVipChatStatus() {

        ApiSubscriber<Response<List<PatientsConsultChatModel>>> checkVipStatusSub = new ApiSubscriber<Response<List<PatientsConsultChatModel>>>() {


            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(PostOkModel e) {
                hideLoading();
                showToastMessage("连接超时");
            }

            @Override
            public void onNext(Response<List<PatientsConsultChatModel>> response) {
                hideLoading();
                if ((response.body() == null) || (response.body().isEmpty())) {
                    showVipPayDialog();
                } else {
                    PatientsConsultChatModel model = response.body().get(0);
                    PatientsConsultChatModelManage chatModelManage = new PatientsConsultChatModelManage(model);

                    if (chatModelManage.isChatStarted()) {
                        Intent intent = new Intent();
                        intent.putExtra("trans", model);
                        intent.setClass(DoctorDetailActivity.this, VipChattingActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (chatModelManage.isOnPaidStep()) {
                        openAskPage();
                    } else {
                        showVipPayDialog();
                    }

                }
            }

            @Override
            public void onCompleted() {

            }
        };

        mApiService.getVipConsultChats(mUser.getBean().getHuid(), doctor.getHuid(), null)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(checkVipStatusSub);
        checkVipStatusSub.attachView(this);

    }

    /**
     * Mirrors loadChatServices for the VIP service. It binds the VIP price and handler on the main
     * thread first, then asks for the VIP coupon on io.
     */
    private void loadVipServices() {
        VipCouponSubscriber vipCouponSubscriber = new VipCouponSubscriber();
        new ServiceListLoader(doctor.getHuid())
                .getServices()
                /*   service类型      */
                .map(this::buildVipWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                /*    绑定界面和数据    */
                .doOnNext(wrapper -> {
                    onVipServicesLoaded(wrapper);
                })
                .observeOn(Schedulers.io())
                /*   创建coupon request  */
                .flatMap(vipCouponRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipCouponSubscriber);
        vipCouponSubscriber.attachView(this);

    }

    @NonNull
    private Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>> chatCouponRequest() {
        return new Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>>() {
            private Observable<Response<CouponsBean>> request(ServiceModelWrapper wrapper) {
                return mApiService.getCoupon(mUser.getBean().getHuid(), "chat", wrapper.getChatModel().getPrice() + "", doctor.getHuid());
            }

            @Override
            public Observable<Response<CouponsBean>> call(ServiceModelWrapper wrapper) {
                return request(wrapper);
            }
        };
    }

    /**
     * Fetches the doctor's comments on io and hands them to DoctorCommentsSubscriber on the main
     * thread.
     */
    private void loadDoctorComments() {
        mApiService.getDoctorComments(doctor.getHuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DoctorCommentsSubscriber());
    }

    /**
     * One adapter is shared by both pay dialogs. It is built in initData before the huid check, so
     * it exists before any dialog can be shown.
     */
    private void initTagAdapter() {
        List<String> details = Arrays.asList(serviceTags);
        tagAdapter = new TagAdapter<String>(details) {
            @Override
            public View getView(FlowLayout parent, int position, String details) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.tv, null);
                tv.setText(details);
                return tv;
            }
        };
    }

    @NonNull
    private Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>> vipCouponRequest() {
        return new Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>>() {
            private Observable<Response<CouponsBean>> request(ServiceModelWrapper wrapper) {
                if (wrapper.getVipModel() == null) {
                    return Observable.empty();
                }
                return mApiService.getCoupon(mUser.getBean().getHuid(), "vchat", wrapper.getVipModel().getPrice() + "", doctor.getHuid());
            }

            @Override
            public Observable<Response<CouponsBean>> call(ServiceModelWrapper wrapper) {
                return request(wrapper);
            }
        };
    }

    /**
     * 判断当前时间是否在咨询时间内，目前不做限制
     *
     * @return 始终返回true
     */
    private boolean isWithinConsultHours() {
        // Both row click handlers test this before checking status, so the consult-hours toast
        // shows only if this is changed to return false.
        return true;
    }

    /**
     * Builds and shows the chat pay dialog. The base price comes from the chat row's tag, and
     * chatCoupon decides whether a struck-through original price and a discounted price are shown.
     * For example, with a price of 30 and a coupon of 10, it shows the original as "30" and the
     * discounted price as "20". A coupon of 50 clamps to 0 and shows the free text.
     */
    private void showChatPayDialog() {
        Dialog dialog = new Dialog(this, R.style.paydialog);
        String priceString = mLlDoctorDetailHeal.getTag().toString();
        double realPrice = Double.parseDouble(priceString);
        View dialogView = View.inflate(this, R.layout.item_pay_dialog, null);
        RelativeLayout couponPriceRl = (RelativeLayout) dialogView.findViewById(R.id.rl_pay_dialog_coupon);
        TextView beforeCoupon = (TextView) couponPriceRl.findViewById(R.id.tv_pay_dialog_previous_price);
        TagFlowLayout tagLayout = (TagFlowLayout) dialogView.findViewById(R.id.fl_label);
        dialogView.findViewById(R.id.bt_item_pay_dialog_cancel).setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        // The pay button records the doctor huid and raw price on ReportType.CHAT before starting
        // payment, so the payment screen reads them from there.
        dialogView.findViewById(R.id.bt_item_pay_dialog_pay).setOnClickListener((View v) -> {
            ReportType.CHAT.setHint(doctor.getHuid());
            ReportType.CHAT.setPriceText((String) mTvDoctordetailChatPrice.getTag() + "");

            // A coupon is passed only when the price is non-zero; a free service always goes
            // through plain payment.
            if ((chatCoupon != null) && (realPrice != 0)) {
                AbsPayActivity.startPayWithCoupon(this, ReportType.CHAT, new CouponViewModel(chatCoupon));
            } else {
                AbsPayActivity.startPay(this, ReportType.CHAT);
            }

            dialog.dismiss();
        });

        String lastPrice;


        try {
            // The pattern drops trailing zeros and keeps at most two decimals, so 12.0 formats as
            // "12" and 12.5 as "12.5".
            DecimalFormat df = new DecimalFormat("#######0.##");
            String realPriceString = df.format(realPrice);

            if (chatCoupon != null) {
                // A non-numeric coupon value throws here and is caught below, leaving the
                // coupon-price text unset and the original price hidden.
                double couponValue = Double.parseDouble(chatCoupon.getValue());
                // The discount is floored at zero, so a coupon worth more than the price never
                // shows a negative amount.
                double couponPrice = (realPrice - couponValue) < 0 ? 0 : realPrice - couponValue;
                lastPrice = df.format(couponPrice);

                // 删除线
                beforeCoupon.getPaint().setFlags(beforeCoupon.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                beforeCoupon.setText("原价:  " + realPriceString + " 元");

                lastPrice = "优惠后仅需" + lastPrice + "元/次";

                // Compares the formatted value, so a remainder such as 0.004, which formats to
                // "0", also counts as free.
                if (Double.valueOf(df.format(couponPrice)) == 0) {
                    lastPrice = "使用优惠券免费";
                }

                beforeCoupon.setVisibility(View.VISIBLE);
                try {
                    setCouponPrice(dialogView, lastPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                lastPrice = df.format(realPrice) + "元/次";
                try {
                    setCouponPrice(dialogView, lastPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The dialog's subtitle is the doctor's name followed by a tab and the title. With no
        // title it falls back to the online-consultation phrase.
        String inquiry = "\t" + doctor.getTitle_t();
        if (TextUtils.isEmpty(doctor.getTitle_t())) {
            inquiry = "的在线咨询服务";
        }
        TextView tvDuration = (TextView) dialogView.findViewById(R.id.tv_pay_ask);
        tvDuration.setText(doctor.getName() + inquiry);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.iv_item_pay_dialog);
        AvatarLoader.loadDoctorAvatarCompat(doctor, this, icon);
        tagLayout.setAdapter(tagAdapter);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(dialogView, DialogUtil.getLayoutParams(mContext));
    }

    /**
     * Same dialog as showChatPayDialog, but it reads the VIP row's tag and vipCoupon and pays
     * through ReportType.VIPCHAT. The empty-title fallback names the VIP service.
     */
    private void showVipPayDialog() {

        Dialog dialog = new Dialog(this, R.style.paydialog);
        String priceString = mLlDoctorDetailVipHome.getTag().toString();
        double realPrice = Double.parseDouble(priceString);
        View dialogView = View.inflate(this, R.layout.item_pay_dialog, null);
        RelativeLayout couponPriceRl = (RelativeLayout) dialogView.findViewById(R.id.rl_pay_dialog_coupon);
        TextView beforeCoupon = (TextView) couponPriceRl.findViewById(R.id.tv_pay_dialog_previous_price);
        TagFlowLayout tagLayout = (TagFlowLayout) dialogView.findViewById(R.id.fl_label);
        dialogView.findViewById(R.id.bt_item_pay_dialog_cancel).setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        // Stores the doctor huid and the VIP price tag on ReportType.VIPCHAT, which the payment
        // screen then reads.
        dialogView.findViewById(R.id.bt_item_pay_dialog_pay).setOnClickListener((View v) -> {
            ReportType.VIPCHAT.setHint(doctor.getHuid());
            ReportType.VIPCHAT.setPriceText((String) mTvPayDialogPriceVip.getTag() + "");

            // As with chat, a coupon is attached only for a non-zero price.
            if ((vipCoupon != null) && (realPrice != 0)) {
                AbsPayActivity.startPayWithCoupon(this, ReportType.VIPCHAT, new CouponViewModel(vipCoupon));
            } else {
                AbsPayActivity.startPay(this, ReportType.VIPCHAT);
            }

            dialog.dismiss();
        });

        String lastPrice;


        try {
            DecimalFormat df = new DecimalFormat("#######0.##");
            String realPriceString = df.format(realPrice);

            if (vipCoupon != null) {
                double couponValue = Double.parseDouble(vipCoupon.getValue());
                // Floors the discounted VIP price at zero. For example, a price of 20 with a
                // coupon of 25 yields 0 and the free text.
                double couponPrice = (realPrice - couponValue) < 0 ? 0 : realPrice - couponValue;
                lastPrice = df.format(couponPrice);

                // 删除线
                beforeCoupon.getPaint().setFlags(beforeCoupon.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                beforeCoupon.setText("原价:  " + realPriceString + " 元");

                lastPrice = "优惠后仅需" + lastPrice + "元/次";

                if (Double.valueOf(df.format(couponPrice)) == 0) {
                    lastPrice = "使用优惠券免费";
                }

                beforeCoupon.setVisibility(View.VISIBLE);
                try {
                    setCouponPrice(dialogView, lastPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                lastPrice = df.format(realPrice) + "元/次";
                try {
                    setCouponPrice(dialogView, lastPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        String inquiry = "\t" + doctor.getTitle_t();
        if (TextUtils.isEmpty(doctor.getTitle_t())) {
            inquiry = "的VIP咨询服务";
        }
        TextView tvDuration = (TextView) dialogView.findViewById(R.id.tv_pay_ask);
        tvDuration.setText(doctor.getName() + inquiry);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.iv_item_pay_dialog);
        AvatarLoader.loadDoctorAvatarCompat(doctor, this, icon);
        tagLayout.setAdapter(tagAdapter);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(dialogView, DialogUtil.getLayoutParams(mContext));

    }

    /**
     * Writes into the coupon price text of the dialog that was passed in.
     */
    private void setCouponPrice(View dialogView, String priceText) {
        TextView tvCouponPrice = (TextView) dialogView.findViewById(R.id.tv_pay_dialog_coupon_price);
        tvCouponPrice.setText(priceText);
    }


    /**
     * Opens the ask screen for a consultation that is paid but not started. serviceType 4 selects
     * the VIP screen, and any other value selects the regular one. This screen stays open.
     */
    private void openAskPage() {
        Intent intent = new Intent();
        if (serviceType == 4) {
            intent.setClass(this, VipAskActivity.class);
        } else {
            intent.setClass(this, PersonAskActivity.class);
        }

        intent.putExtra("huid", doctor.getHuid());
        startActivity(intent);
    }

    /**
     * The tag adapter is built first so dialogs can use it. An empty huid stops here, leaving the
     * profile unbound and no click handlers set.
     */
    private void initData() {
        String huid = getIntent().getStringExtra("huid");
        initTagAdapter();
        if (TextUtils.isEmpty(huid)) return;
        new DoctorLoader(huid)
                .fetch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DoctorBean>(mContext) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(DoctorBean doctorBean) {
                        doctor = doctorBean;
                        // Caches the loaded doctor in the local database, keyed by its huid
                        // column.
                        DbUtils.saveOrUpdateByColumn(doctorBean, "huid", doctorBean.getHuid());
                        bindDoctorInfo(doctorBean);

                        loadDoctorAvatar(doctorBean);
                        // The service and comment loads run only after `doctor` is assigned,
                        // because each of them reads its huid.
                        loadChatServices();
                        loadVipServices();
                        loadDoctorComments();
                        // Registering listeners here, after `doctor` is set, keeps onClick from
                        // reaching a null doctor.
                        initListener();
                        mLvDoctorDetailEvaluate.setSelection(0);
                    }
                });
    }

    private void initListener() {

        mLlSkilled.setOnClickListener(this);
        mLlExperience.setOnClickListener(this);
        mRlMyIcon.setOnClickListener(this);
        mLlOptionMenu.setOnClickListener(this);
        mRlDoctorDetailComment.setOnClickListener(this);
    }

    private void initView() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
    }

    @NonNull
    private ServiceModelWrapper buildChatWrapper(List<ServiceModel> list) {
        ServiceModelWrapper wrapper = new ServiceModelWrapper();
        if ((list == null) || (list.isEmpty())) {
            return wrapper;
        }
        for (ServiceModel model : list) {
            if (model.getService() == 1) {
                wrapper.setChatModel(model);
            }
        }
        return wrapper;
    }

    @NonNull
    private ServiceModelWrapper buildVipWrapper(List<ServiceModel> list) {
        ServiceModelWrapper wrapper = new ServiceModelWrapper();
        if ((list == null) || (list.isEmpty())) {
            return wrapper;
        }
        for (ServiceModel model : list) {
            if ((model.getService() == 9) || TextUtils.equals(model.getService_type(), "VCHAT")) {
                wrapper.setVipModel(model);
            }
        }
        return wrapper;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_experience:
            case R.id.ll_skilled:
            case R.id.rl_my_icon:
                openDoctorInfo(doctor);

                break;
            case R.id.ll_option_menu:
                Intent intent1 = new Intent();
                intent1.setClass(mContext, RecordHistoryActivity.class);
                intent1.putExtra("huid", doctor.getHuid());
                intent1.putExtra("comeFrom", 20);
                startActivity(intent1);
                break;
            case R.id.rl_doctor_detail_comment:
                Intent intent = new Intent(this, AllCommentActivity.class);
                intent.putExtra("huid", doctor.getHuid());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        // Views must be injected before initView, which configures the injected toolbar.
        ButterKnife.inject(this);

        initView();
        initData();
    }

    private void openDoctorInfo(DoctorBean mDoctor) {
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        intent.putExtra("huid", mDoctor.getHuid());
        startActivity(intent);
    }

    private void onChatServicesLoaded(ServiceModelWrapper wrapper) {
        bindChatPrice(wrapper);
    }

    /**
     * With no VIP service, it marks the row disabled and returns before setting any tag. This is
     * harmless, because the disabled row's click only shows a toast and never opens the dialog
     * that reads the tag.
     */
    private void bindVipPrice(ServiceModelWrapper wrapper) {
        ServiceModel model = wrapper.getVipModel();
        if (model == null) {
            model = new ServiceModel();
            model.setEnable(false);
            updateVipState(false);
            return;
        }
        Double price = Double.valueOf(model.getPrice());
        // A zero price gets a fixed "0" label; any other price is formatted by PriceFormatter.
        if (price == 0.0) {
            mTvPayDialogPriceVip.setText("0元/24小时");
        } else {
            mTvPayDialogPriceVip.setText(PriceFormatter.format(price) + "元/24小时");
        }
        mTvPayDialogPriceVip.setTag(model.getPrice());
        mLlDoctorDetailVipHome.setTag(model.getPrice());
        updateVipState(model.isEnable());
    }

    /**
     * Shows the disabled look when needed and always installs the row's click handler. The handler
     * captures `enable`, so a disabled row only toasts and an enabled one checks the chat status.
     */
    private void updateChatState(boolean enable) {
        if (!enable) {
            mTvDoctordetailChatPrice.setText("暂未开通");
            mTvDoctordetailChatPrice.setTextColor(Color.GRAY);
            mIvDoctorRecordNoOpen.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(Integer.valueOf(enable ? R.drawable.inquiry : R.drawable.inquiry_gray)).into(mIvHealIcon);
        mLlDoctorDetailHeal.setOnClickListener(v -> {
            if (enable) {
                if (isWithinConsultHours()) {
                    serviceType = 1;
                    checkChatStatus();
                } else {
                    showToastMessage("咨询医生时间为09:00 ~ 20:00");
                }
            } else {
                showToastMessage("该医生尚未提供此服务");
            }
        });

    }

    /**
     * Formats the chat price with the same trailing-zero pattern, so "30.50" shows as "30.5". It
     * stores the raw price string on both the price text and the chat row, where the pay dialog
     * reads it.
     */
    private void bindChatPrice(ServiceModelWrapper wrapper) {
        ServiceModel model = wrapper.getChatModel();
        if (model == null) {
            model = new ServiceModel();
            model.setEnable(false);
            updateChatState(false);
        }

        DecimalFormat df = new DecimalFormat("#######0.##");
        mTvDoctordetailChatPrice.setText(df.format(Double.parseDouble(model.getPrice())) + "元/24小时");
        mTvDoctordetailChatPrice.setTag(model.getPrice());
        mLlDoctorDetailHeal.setTag(model.getPrice());
        updateChatState(model.isEnable());
    }

    private void onVipServicesLoaded(ServiceModelWrapper wrapper) {
        bindVipPrice(wrapper);
    }

    /**
     * The VIP counterpart of updateChatState. An enabled row sets serviceType to 4 and checks for
     * an existing VIP consultation.
     */
    private void updateVipState(boolean enable) {
        if (!enable) {
            mTvPayDialogPriceVip.setText("暂未开通");
            mTvPayDialogPriceVip.setTextColor(Color.GRAY);
            mIvDoctorVipNoOpen.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(Integer.valueOf(enable ? R.drawable.inquiry_vip : R.drawable.inquiry_vip_gray)).into(mIvVipIcon);
        mLlDoctorDetailVipHome.setOnClickListener(v -> {
            if (enable) {
                if (isWithinConsultHours()) {
                    serviceType = 4;
                    checkVipChatStatus();
                } else {
                    showToastMessage("咨询医生时间为09:00 ~ 20:00");
                }
            } else {
                showToastMessage("该医生尚未提供此服务");
            }
        });
    }


    private void loadDoctorAvatar(DoctorBean model) {
        // Loads the avatar into the header image; the pay dialogs load the same avatar into their
        // own icon.
        AvatarLoader.loadDoctorAvatarCompat(model, this, mIvAboutmeDocIcon);

    }

    /**
     * Fills the header and stats from the loaded doctor. An empty department hides its view, and
     * an empty skill or experience shows a placeholder text.
     */
    private void bindDoctorInfo(DoctorBean doctor) {
        mTvEcgPatientDetail.setText(doctor.getName() + getString(R.string.title));
        mTvDoctorDetailName.setText(doctor.getName());
        if (!TextUtils.isEmpty(doctor.getDept_name())) {
            mTvAboutmeDocDepart.setText(doctor.getDept_name());
        } else {
            mTvAboutmeDocDepart.setVisibility(View.GONE);
        }
        mTvDoctorDetailHosp.setText(doctor.getHosp_name());

        mTvDoctorDetailTitle.setText(doctor.getTitle_t());
        mTvDoctorDetailFansnumber.setText(doctor.getFollow_count() + "");
        mTvDoctorDetailRate.setText(doctor.getScore() + "");
        mTvDoctorDetailServenumber.setText(doctor.getRank() + "");
        mTvDoctorDetailDesp.setText(TextUtils.isEmpty(doctor.getSkill()) ? "暂无" : doctor.getSkill());
        mTvDoctorDetailExperience.setText(TextUtils.isEmpty(doctor.getExperience()) ? "暂无" : doctor.getExperience());
    }

    /**
     * Keeps the coupon only when the response has a body with a non-empty huid. Errors are
     * ignored, so chatCoupon stays null and the dialog shows the full price.
     */
    private class ChatCouponSubscriber extends ApiSubscriber<Response<CouponsBean>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(PostOkModel e) {

        }

        @Override
        public void onNext(Response<CouponsBean> response) {
            if (response.body() != null && !TextUtils.isEmpty(response.body().getHuid())) {
                chatCoupon = response.body();
            }
        }
    }

    /**
     * Same rule as ChatCouponSubscriber, applied to vipCoupon.
     */
    private class VipCouponSubscriber extends ApiSubscriber<Response<CouponsBean>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(PostOkModel e) {


        }

        @Override
        public void onNext(Response<CouponsBean> customCouponsModelResponse) {
            if (customCouponsModelResponse.body() != null && !TextUtils.isEmpty(customCouponsModelResponse.body().getHuid())) {
                vipCoupon = customCouponsModelResponse.body();
            }
        }
    }

    /**
     * Shows the comment count and list. A null body becomes an empty list, so the label reads
     * "(0)" and no items show.
     */
    private class DoctorCommentsSubscriber extends ApiSubscriber<Response<List<DoctorCommentModel>>> {
        @Override
        public void onNext(Response<List<DoctorCommentModel>> listResponse) {
            comments = listResponse.body();
            if (comments == null) {
                comments = new ArrayList<>();
            }
            mTvDoctorDetailNumber.setText("用户评价 (" + comments.size() + ")");
            DoctorCommentAdapter adapter = new DoctorCommentAdapter(comments);
            mLvDoctorDetailEvaluate.setAdapter(adapter);
            // The height must be fixed after the adapter is set, since the list sits inside a
            // scroll view and is sized from its items.
            ListViewUtil.fixListViewHeight(mLvDoctorDetailEvaluate);
            mLvDoctorDetailEvaluate.setOnItemClickListener((parent, view, position, id) -> {
                // Looks up the tapped comment in the stored list and opens its evaluation. It
                // passes the comment's chat huid as "chuid" along with the doctor's huid.
                DoctorCommentModel comment = comments.get(position);
                String chatHuid = comment.getChat().getHuid();
                String doctorHuid = comment.getDoctor().getHuid();

                Intent intent = new Intent(DoctorDetailActivity.this, EvaluateDoctorActivity.class);
                intent.putExtra("chuid", chatHuid);
                intent.putExtra("doctorHuid", doctorHuid);
                startActivity(intent);
            });
        }

        @Override
        public void onCompleted() {

        }
    }
}
