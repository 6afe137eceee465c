/*
 * Shows a doctor's profile with two paid consultation entries, ordinary chat and VIP chat, and
 * routes the patient into chatting, asking or paying. initData loads the doctor; each emitted
 * doctor starts two service-list requests that fill in the prices on the main thread and then look
 * up a coupon for each service. Each entry's LinearLayout tag holds whether the service is open,
 * and its price TextView tag holds the raw price string. A tap on an open entry records
 * serviceType (1 or 4), queries existing consultations, and either opens the chat, opens the ask
 * screen, or shows the pay dialog. The pay dialog reads the stored price tags and coupons, so it
 * relies on those requests having completed.
 */
package com.prilerix.edtpatient.section.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.coupon.ServiceListLoader;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.DoctorLoader;
import com.prilerix.edtpatient.section.doctor.PersonAskActivity;
import com.prilerix.edtpatient.section.doctor.VipAskActivity;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_common.bean.post.OnRefreshDoctor;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtil;
import com.prilerix.framework_common.display.PriceFormatter;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.ServiceModelWrapper;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.network.subscriber.ApiSubscriber;

import java.util.Arrays;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reached by router path; the caller passes the doctor id as "huid" and optionally the boolean
 * "isPrivate".
 */
@Route(path = "/main/doctor/detail")
public class DoctorDetailNewActivity extends EhBaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.ll_normal)
    LinearLayout mLlNormal;
    @InjectView(R.id.ll_vip)
    LinearLayout mLlVip;
    @InjectView(R.id.sv_scroll)
    NestedScrollView mSvScroll;
    @InjectView(R.id.riv_doctor_icon)
    RoundedImageView mRivDoctorIcon;
    @InjectView(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @InjectView(R.id.iv_doctor_certification)
    ImageView mIvDoctorCertification;
    @InjectView(R.id.tv_doctor_label)
    TextView mTvDoctorLabel;
    @InjectView(R.id.tv_doctor_depart)
    TextView mTvDoctorDepart;
    @InjectView(R.id.tv_doctor_title)
    TextView mTvDoctorTitle;
    @InjectView(R.id.tv_doctor_hosp)
    TextView mTvDoctorHosp;
    @InjectView(R.id.tv_doctor_skill)
    TextView mTvDoctorSkill;
    @InjectView(R.id.rl_doctor_info)
    RelativeLayout mRlDoctorInfo;
    @InjectView(R.id.cv_doctor)
    CardView mCvDoctor;
    @InjectView(R.id.tv_reversion_rate)
    TextView mTvReversionRate;
    @InjectView(R.id.tv_effect_rate)
    TextView mTvEffectRate;
    @InjectView(R.id.tv_manner_rate)
    TextView mTvMannerRate;
    @InjectView(R.id.tv_normal_price)
    TextView mTvNormalPrice;
    @InjectView(R.id.tv_vip_price)
    TextView mTvVipPrice;
    @InjectView(R.id.iv_normal_go)
    ImageView mIvNormalGo;
    @InjectView(R.id.iv_vip_go)
    ImageView mIvVipGo;
    /**
     * Doctor id from the launching intent; sent with every service, consult and coupon request,
     * and passed on to the info and ask screens.
     */
    private String doctorHuid;
    /**
     * Set only when the doctor request emits; bindDoctorView and the pay dialog read it, so the
     * dialog needs the doctor to have loaded first.
     */
    private DoctorBean doctor;
    /**
     * Only read in initView to show the label early; bindDoctorView may later hide it again.
     */
    private boolean isPrivate;
    /**
     * 1 means ordinary chat and 4 means VIP; set in onClick before the status check, and read by
     * openAskActivity and the pay-dialog fallbacks.
     */
    private int serviceType;
    /**
     * Built once in initTags and reused by every pay dialog's TagFlowLayout.
     */
    private TagAdapter<String> tagAdapter;
    /**
     * Four fixed service-guarantee texts shown as tags in the pay dialog.
     */
    private String labels[] = new String[]{"看病期间交流不限次", "24小时未回复自动退款", "互联网医院提供监督和保护", "医生本人回答"};

    /**
     * Set only when a coupon response has a non-empty huid; an empty or missing response leaves
     * the previous value, so null means no coupon was found.
     */
    private CouponsBean vipCoupon;
    private CouponsBean chatCoupon;

    /*
     * 加载图文服务价格并查询可用优惠券
     */
    private void requestChatCoupon() {
        // Threading: the list fetch and map run on io, updateChatPrice touches views on the main
        // thread, the coupon call switches back to io, and the result is stored on the main
        // thread.
        new ServiceListLoader(doctorHuid)
                .getServices()
                .map(this::buildChatServiceWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateChatPrice)
                .observeOn(Schedulers.io())
                .flatMap(createChatPayCall())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>() {

                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        // A response with no body or an empty huid counts as no coupon and leaves
                        // chatCoupon unchanged.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getHuid())) {
                            chatCoupon = response.body();
                        }
                    }
                });

    }

    /**
     * 查询普通图文服务是否可以进行问诊
     * 如果可以则进行后续操作
     * 如果不可以则开启缴费流程
     */
    private void checkChatStatus() {
        // Only the first consultation returned is examined.
        mApiService.getChatConsults(mUser.getBean().getHuid(),
                doctorHuid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        // No consultation yet means nothing has been paid, so the pay dialog opens
                        // directly.
                        if (response.body() == null || response.body().isEmpty()) {
                            showPayDialog(serviceType);
                            return;
                        }
                        PatientsConsultChatModel bean = response.body().get(0);
                        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(bean);
                        // An already started chat goes straight to the chatting screen, and this
                        // detail screen closes.
                        if (manage.isChatStarted()) {
                            Intent intent = new Intent();
                            intent.putExtra("trans", bean);
                            intent.setClass(mContext, PersonChattingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (manage.isOnPaidStep()) {
                            openAskActivity();
                        } else {
                            showPayDialog(serviceType);
                        }
                    }
                });

    }

    /**
     * Same flow as checkChatStatus but for the VIP consult list, opening VipChattingActivity when
     * a VIP chat has already started.
     */
    private void checkVipChatStatus() {

        mApiService.getVipChatConsults(mUser.getBean().getHuid(),
                doctorHuid, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        // No VIP consultation found leads to the pay dialog for serviceType 4.
                        if (response.body() == null || response.body().isEmpty()) {
                            showPayDialog(serviceType);
                            return;
                        }
                        PatientsConsultChatModel bean = response.body().get(0);
                        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(bean);
                        if (manage.isChatStarted()) {
                            Intent intent = new Intent();
                            intent.putExtra("trans", bean);
                            intent.setClass(mContext, VipChattingActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (manage.isOnPaidStep()) {
                            openAskActivity();
                        } else {
                            showPayDialog(serviceType);
                        }
                    }
                });

    }

    /**
     * Called at startup and again on each OnRefreshDoctor event, so the prices and coupons are
     * reloaded as well.
     */
    private void loadDoctorInfo() {
        new DoctorLoader(doctorHuid)
                .fetchWithCache()
                .subscribeOn(Schedulers.io())
                .doOnNext(d -> {
                    // Runs on the io thread for each emitted doctor, before the switch to main, so
                    // every emission starts both service/coupon pipelines again.
                    requestChatCoupon();
                    requestVipCoupon();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DoctorBean>(mContext, false, true) {

                    @Override
                    public void onNext(DoctorBean bean) {
                        // Stored before binding, since the pay dialog and the chat pay button read
                        // this field later.
                        doctor = bean;
                        bindDoctorView();
                    }
                });
    }

    /**
     * Empty department, title and hospital show as blank; an empty skill shows the fixed "none
     * yet" text.
     */
    private void bindDoctorView() {
        AvatarLoader.loadDoctorAvatar(doctor, mContext, mRivDoctorIcon);
        mTvDoctorName.setText(doctor.getName());
        mTvDoctorDepart.setText(TextUtils.isEmpty(doctor.getDept_name()) ? "" : doctor.getDept_name());
        mTvDoctorTitle.setText(TextUtils.isEmpty(doctor.getTitle_t()) ? "" : doctor.getTitle_t());
        mTvDoctorHosp.setText(TextUtils.isEmpty(doctor.getHosp_name()) ? "" : doctor.getHosp_name());
        mTvDoctorSkill.setText(TextUtils.isEmpty(doctor.getSkill()) ? "暂无" : doctor.getSkill());
        // The certification badge appears only when auth_state is exactly "AUTHED".
        if (TextUtils.equals(doctor.getAuth_state(), "AUTHED")) {
            mIvDoctorCertification.setVisibility(View.VISIBLE);
        } else {
            mIvDoctorCertification.setVisibility(View.GONE);
        }
        // The label is hidden for non-personal doctors, which can undo the early show from
        // isPrivate in initView.
        if (doctor.getPersonal()) {
            mTvDoctorLabel.setVisibility(View.VISIBLE);
        } else {
            mTvDoctorLabel.setVisibility(View.GONE);
        }
        // Following the doctor overrides the personal check: the label becomes "专属" and is shown
        // even when getPersonal() is false.
        if (doctor.isFollow()) {
            mTvDoctorLabel.setText("专属");
            mTvDoctorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void initTags() {

        List<String> mTags = Arrays.asList(labels);
        // Each tag inflates R.layout.tv fresh, so the same adapter can back several dialogs.
        tagAdapter = new TagAdapter<String>(mTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.tv, null);
                tv.setText(s);
                return tv;
            }
        };
    }

    private void openDoctorInfo() {
        Intent intent = new Intent(mContext, DoctorInfoActivity.class);
        intent.putExtra("huid", doctorHuid);
        startActivity(intent);
    }

    //查询优惠券
    @NonNull
    private Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>> createChatPayCall() {
        // Maps the chat service wrapper to a coupon request for the type "chat"; used by flatMap
        // in requestChatCoupon.
        return new Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>>() {
            private Observable<Response<CouponsBean>> requestCoupon(ServiceModelWrapper wrapper) {

                // Without a chat service, the empty Observable completes without emitting, so
                // onNext never runs and chatCoupon stays as it was.
                if (wrapper.getChatModel() == null) {
                    return Observable.empty();
                }
                // The coupon query runs whenever a chat model exists, even if it is disabled, and
                // sends its price as a string, e.g. "30".
                return mApiService.getCoupon(mUser.getBean().getHuid(), "chat",
                        wrapper.getChatModel().getPrice() + "", doctorHuid);

            }

            @Override
            public Observable<Response<CouponsBean>> call(ServiceModelWrapper wrapper) {
                return requestCoupon(wrapper);
            }
        };
    }

    /**
     * The ask screen is chosen from serviceType, so onClick must set it before the status check
     * leads here.
     */
    private void openAskActivity() {
        Intent intent = new Intent();
        if (serviceType == 4) {
            intent.setClass(mContext, VipAskActivity.class);
        } else {
            intent.setClass(mContext, PersonAskActivity.class);
        }
        intent.putExtra("huid", doctorHuid);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_detail_new;
    }

    /**
     * initTags runs before loadDoctorInfo so that tagAdapter exists before any pay dialog can be
     * built.
     */
    @Override
    public void initData() {
        super.initData();
        initTags();
        loadDoctorInfo();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // May be null if the extra is missing; it is then passed unchanged into every request.
        doctorHuid = getIntent().getStringExtra("huid");
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Scrolling more than 5 pixels down gives the transparent toolbar a translucent blue
        // background; at 5 or less it turns transparent again.
        mSvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 5) {
                    mToolbar.setBackgroundColor(Color.parseColor("#6660b0e3"));
                } else {
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
        mCvDoctor.setOnClickListener(this);
        mLlNormal.setOnClickListener(this);
        mLlVip.setOnClickListener(this);
    }


    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyRecycleResource, so OnRefreshDoctor events
        // reload the doctor only while this screen is alive.
        EventBus.getDefault().register(this);
        setFitSystemForTheme();
        initToolBar(mToolbar);
        // Shows the label before the doctor loads; isPrivate must already be read from the intent
        // by this point.
        if (isPrivate) {
            mTvDoctorLabel.setVisibility(View.VISIBLE);
        }
        // Both entries start as unavailable (tag false) until the service list reports them, so
        // taps before loading only show a toast.
        showServiceUnavailable(mTvNormalPrice, mIvNormalGo, mLlNormal);
        showServiceUnavailable(mTvVipPrice, mIvVipGo, mLlVip);
    }

    /**
     * A tap on the doctor card always opens the info screen; the two service entries are guarded
     * by ClickUtils.isFastClick and by their availability tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_doctor:
                openDoctorInfo();
                break;
            case R.id.ll_normal:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A null tag means the entry was never marked either way, so the tap is ignored
                // without any message.
                if (mLlNormal.getTag() == null) {
                    return;
                }
                // True only after showServicePrice, which also stores the price tag that
                // fillPayDialog later parses.
                if ((boolean) mLlNormal.getTag()) {
                    serviceType = 1;
                    checkChatStatus();
                } else {
                    showToastMessage("该医生尚未提供此服务");
                }
                break;
            case R.id.ll_vip:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mLlVip.getTag() == null) {
                    return;
                }
                // VIP uses serviceType 4, which openAskActivity and fillPayDialog treat as the VIP
                // branch.
                if ((boolean) mLlVip.getTag()) {
                    serviceType = 4;
                    checkVipChatStatus();
                } else {
                    showToastMessage("该医生尚未提供此服务");
                }
                break;
        }
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Any OnRefreshDoctor post reloads the doctor, the prices and the coupons.
     */
    @Subscribe
    public void onEvent(OnRefreshDoctor doc) {
        loadDoctorInfo();
    }

    /**
     * The type selects ordinary (1) or VIP (anything else) data in fillPayDialog.
     */
    private void showPayDialog(int type) {
        final Dialog dialog = new Dialog(mContext, R.style.paydialog);
        View view = View.inflate(mContext, R.layout.item_pay_dialog, null);

        fillPayDialog(dialog, view, type);

        dialog.setCancelable(true);
        dialog.show();
        // The content view is set after show() with the width and height from DialogUtil.
        dialog.setContentView(view, DialogUtil.getLayoutParams(mContext));
    }

    /**
     * Builds the price line, the title, the avatar and the tags; the pay button for the chosen
     * service is bound inside the type branch.
     */
    private void fillPayDialog(final Dialog dialog, View view, final int type) {

        double price;
        CouponsModel coupon;
        // A tab plus the doctor's title; when the title is empty it is replaced by a fixed phrase
        // naming the service instead.
        String title = "\t" + doctor.getTitle_t();
        if (type == 1) {
            // The tag holds the raw price string stored by showServicePrice, for example "30"
            // becomes 30.0.
            price = Double.parseDouble(mTvNormalPrice.getTag().toString());
            coupon = chatCoupon;
            bindChatPayButton(dialog, view, price);
            title = TextUtils.isEmpty(doctor.getTitle_t()) ? "的在线咨询服务" : title;
        } else {
            price = Double.parseDouble(mTvVipPrice.getTag().toString());
            coupon = vipCoupon;
            bindVipPayButton(dialog, view, price);
            title = TextUtils.isEmpty(doctor.getTitle_t()) ? "的VIP咨询服务" : title;
        }
        RelativeLayout layout_pay_coupon = (RelativeLayout) view.findViewById(R.id.rl_pay_dialog_coupon);
        TextView tv_previous_price = (TextView) layout_pay_coupon.findViewById(R.id.tv_pay_dialog_previous_price);
        TextView tv_coupon_price = (TextView) layout_pay_coupon.findViewById(R.id.tv_pay_dialog_coupon_price);
        TagFlowLayout fl_label = (TagFlowLayout) view.findViewById(R.id.fl_label);
        TextView tv_pay_ask = (TextView) view.findViewById(R.id.tv_pay_ask);
        ImageView iv_item_pay_dialog = (ImageView) view.findViewById(R.id.iv_item_pay_dialog);
        view.findViewById(R.id.bt_item_pay_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        try {
            // Only the coupon-value parse can throw here; if it does, the coupon price line stays
            // unset.
            String tagPrice = PriceFormatter.format(price);
            if (coupon != null) {
                // Discounted price equals the price minus the coupon value, e.g. 30 - 10 = 20.
                double couPrice = price - Double.parseDouble(coupon.getValue());
                // A negative result is clamped to 0, e.g. 30 - 50 = -20 gives 0.
                String valuePrice = PriceFormatter.format(couPrice < 0 ? 0 : couPrice);
                tv_previous_price.getPaint().setFlags(tv_previous_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_previous_price.setText("原价:  " + tagPrice + " 元");
                // A formatted price of zero shows the free-with-coupon text; otherwise "优惠后仅需"
                // plus the amount, e.g. 20, is shown.
                if (Double.valueOf(valuePrice) == 0) {
                    valuePrice = "使用优惠券免费";
                } else {
                    valuePrice = "优惠后仅需" + valuePrice + "元/次";
                }
                tv_previous_price.setVisibility(View.VISIBLE);
                tv_coupon_price.setText(valuePrice);
            } else {
                tv_coupon_price.setText(tagPrice + "元/次");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_pay_ask.setText(doctor.getName() + title);
        AvatarLoader.loadDoctorAvatar(doctor, mContext, iv_item_pay_dialog);
        fl_label.setAdapter(tagAdapter);
    }

    /**
     * Shows the VIP price and arrow only when a VIP model exists and is enabled; otherwise the
     * entry is marked unavailable.
     */
    private void updateVipPrice(ServiceModelWrapper wrapper) {
        ServiceModel vipModel = wrapper.getVipModel();
        if (vipModel != null && vipModel.isEnable()) {
            showServicePrice(vipModel, mTvVipPrice, mIvVipGo, mLlVip);
        } else {
            showServiceUnavailable(mTvVipPrice, mIvVipGo, mLlVip);
        }
    }

    private void bindVipPayButton(Dialog dialog, View view, double price) {

        view.findViewById(R.id.bt_item_pay_dialog_pay)
                .setOnClickListener(view1 -> {
                    // ReportType.VIPCHAT carries the doctor id and price text into the pay screen,
                    // so both are set before starting it.
                    ReportType.VIPCHAT.setHint(doctorHuid);
                    ReportType.VIPCHAT.setPriceText((String) mTvVipPrice.getTag() + "");

                    // A zero price or no coupon starts a plain payment; otherwise the VIP coupon
                    // is passed along through a CouponViewModel.
                    if (vipCoupon == null || price == 0) {

                        AbsPayActivity.startPay(mContext,
                                ReportType.VIPCHAT);
                    } else {
                        AbsPayActivity.startPayWithCoupon(mContext,
                                ReportType.VIPCHAT,
                                new CouponViewModel(vipCoupon));
                    }
                    dialog.dismiss();
                });
    }

    /*
     * 加载VIP服务价格并查询可用优惠券
     */
    private void requestVipCoupon() {
        // Same thread hops as requestChatCoupon, but it selects the VIP service and looks up a
        // "vchat" coupon.
        new ServiceListLoader(doctorHuid)
                .getServices()
                .map(this::buildVipServiceWrapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateVipPrice)
                .observeOn(Schedulers.io())
                .flatMap(createVipPayCall())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>() {

                    @Override
                    public void onNext(Response<CouponsBean> response) {

                        // Only a body with a non-empty huid replaces vipCoupon.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getHuid())) {
                            vipCoupon = response.body();
                        }
                    }
                });
    }

    //查询优惠券
    @NonNull
    private Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>> createVipPayCall() {
        // Maps the VIP wrapper to a coupon request for the type "vchat"; with no VIP model it
        // completes empty, so nothing is stored.
        return new Func1<ServiceModelWrapper, Observable<Response<CouponsBean>>>() {
            private Observable<Response<CouponsBean>> requestCoupon(ServiceModelWrapper wrapper) {
                if (wrapper.getVipModel() == null) {
                    return Observable.empty();
                }
                // As with chat, the query is sent whenever a VIP model exists, whatever its
                // enabled flag.
                return mApiService.getCoupon(mUser.getBean().getHuid(), "vchat",
                        wrapper.getVipModel().getPrice() + "", doctorHuid);

            }

            @Override
            public Observable<Response<CouponsBean>> call(ServiceModelWrapper wrapper) {
                return requestCoupon(wrapper);
            }
        };
    }

    /**
     * @param price 价格
     */
    private void bindChatPayButton(Dialog dialog, View view, double price) {
        view.findViewById(R.id.bt_item_pay_dialog_pay)
                .setOnClickListener(v -> {
                    // Uses the id from the loaded doctor, where the VIP button uses the intent's
                    // doctorHuid.
                    ReportType.CHAT.setHint(doctor.getHuid());
                    ReportType.CHAT.setPriceText((String) mTvNormalPrice.getTag() + "");
                    // The same rule as VIP: a coupon is attached only when one exists and the
                    // price is not zero.
                    if (chatCoupon == null || price == 0) {
                        AbsPayActivity.startPay(mContext, ReportType.CHAT);
                    } else {
                        AbsPayActivity.startPayWithCoupon(mContext, ReportType.CHAT, new CouponViewModel(chatCoupon));
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Picks the chat service by service code 1 or type "CHAT"; the loop does not stop early, so
     * the last match wins. A null or empty list gives a wrapper with no chat model.
     */
    @NonNull
    private ServiceModelWrapper buildChatServiceWrapper(List<ServiceModel> serviceModels) {
        ServiceModelWrapper wrapper = new ServiceModelWrapper();
        if (serviceModels != null && !serviceModels.isEmpty()) {
            for (ServiceModel model : serviceModels) {
                if ((model.getService() == 1 || TextUtils.equals(model.getService_type(), "CHAT"))) {
                    wrapper.setChatModel(model);
                }
            }
        }
        return wrapper;
    }

    /**
     * Runs on the main thread in requestChatCoupon, so it can change the views directly.
     */
    private void updateChatPrice(ServiceModelWrapper wrapper) {
        ServiceModel chatModel = wrapper.getChatModel();
        if (chatModel != null && chatModel.isEnable()) {
            showServicePrice(chatModel, mTvNormalPrice, mIvNormalGo, mLlNormal);
        } else {
            showServiceUnavailable(mTvNormalPrice, mIvNormalGo, mLlNormal);
        }
    }

    /**
     * Picks the VIP service by code 9 or type "VCHAT"; as with chat, the last match in the list
     * wins.
     */
    @NonNull
    private ServiceModelWrapper buildVipServiceWrapper(List<ServiceModel> serviceModels) {
        ServiceModelWrapper wrapper = new ServiceModelWrapper();
        if (serviceModels != null && !serviceModels.isEmpty()) {
            for (ServiceModel model : serviceModels) {
                if ((model.getService() == 9 || TextUtils.equals(model.getService_type(), "VCHAT"))) {
                    wrapper.setVipModel(model);
                }
            }
        }
        return wrapper;
    }

    /**
     * Marks an entry as open: the formatted price in red, for example "￥30/次" for "30", with the
     * raw string kept as the tag and the layout tag set to true.
     */
    private void showServicePrice(ServiceModel model, TextView price, ImageView arrow, LinearLayout layout) {
        String priceStr = model.getPrice();
        // Parsing the server price string throws NumberFormatException if it is not numeric.
        price.setText("￥" +
                PriceFormatter.format(Double.parseDouble(priceStr)) + "/次");
        price.setTextColor(Color.parseColor("#ff5e3e"));
        price.setTag(priceStr);
        arrow.setVisibility(View.VISIBLE);
        layout.setTag(true);
    }

    /**
     * Resets an entry to "not yet open" in gray with no arrow; the false layout tag makes onClick
     * show a toast.
     */
    private void showServiceUnavailable(TextView price, ImageView arrow, LinearLayout layout) {
        price.setText("暂未开通");
        price.setTextColor(getResources().getColor(R.color.gray_dark));
        arrow.setVisibility(View.GONE);
        layout.setTag(false);
    }
}
