/*
 * Shows the service packages of the patient's bound device and lets the patient unbind it, scan a
 * QR code to bind another device, or open a lease update. onCreate injects the views, registers on
 * EventBus, reads the serial number and date extras, builds the pager and list adapters, then
 * loads data. loadEquipment asks the rent presenter for the equipment when no serial number is
 * known, then asks CouponPresenter for channel services and coupons, which come back through
 * showChannelService and showCoupons. serialNo, updateDate and isRentUser are shared state that
 * intent extras, network callbacks and the lease-button logic all read and overwrite. Activity
 * results, permission results and EventBus events each lead back into these same load steps.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.ui.presenter.CouponPresenter;
import com.prilerix.edtpatient.ui.presenter.CouponView;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.equipment.adapter.CardRightAdapter;
import com.prilerix.edtpatient.section.equipment.adapter.PackageContentRecyAdapter;
import com.prilerix.edtpatient.section.equipment.adapter.PackageInfoRecyAdapter;
import com.prilerix.edtpatient.section.equipment.adapter.PackagePagerAdapter;
import com.prilerix.edtpatient.section.lease.LeaseUpdateActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.TimeUtil;
import com.prilerix.framework_common.display.ZoomPageTransformer;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.RefreshUserInfo;
import com.prilerix.zxing.android.CaptureActivity;
import com.hyphenate.util.DensityUtil;

import java.util.Date;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The ARouter path under which other screens open this activity.
 */
@Route(path = "/main/equipment/detail")
public class EquipmentNewActivity extends EhcapBaseActivity implements CouponView {

    /**
     * Intent extra key for the device serial number; the date and rent flag extras are read with
     * literal keys in initView.
     */
    private static final String EXTRA_SN = "SERIALNO";

    /**
     * The title view's id comes from the easeui R class, matching the generated injector; all
     * other ids come from the app's R class.
     */
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.vp_card)
    ViewPager mVpCard;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.rv_card_info_list)
    RecyclerView mRvCardInfoList;
    @InjectView(R.id.tv_package_name)
    TextView mTvPackageName;
    @InjectView(R.id.tv_disarm)
    TextView mTvDisarm;
    @InjectView(R.id.btn_change_equipment)
    Button mBtnChangeEquipment;
    @InjectView(R.id.rv_content)
    RecyclerView mRvContent;
    @InjectView(R.id.tv_bind_host_info_title)
    TextView mTvBindHostInfoTitle;
    @InjectView(R.id.tv_associate_info)
    TextView mTvAssociateInfo;
    @InjectView(R.id.ll_associate_info)
    LinearLayout mLlAssociateInfo;
    @InjectView(R.id.tv_service_record)
    TextView mTvServiceRecord;
    @InjectView(R.id.tv_related)
    TextView mTvRelated;
    @InjectView(R.id.rl_related_info)
    RelativeLayout mRlRelatedInfo;
    @InjectView(R.id.nsv_parent)
    NestedScrollView mNsvParent;
    @InjectView(R.id.tv_end_date)
    TextView mTvEndDate;
    @InjectView(R.id.btn_lease_update)
    Button mBtnLeaseUpdate;

    private CardRightAdapter cardRightAdapter;
    private PackageContentRecyAdapter packageContentAdapter;
    private PackageInfoRecyAdapter packageInfoAdapter;
    private PackagePagerAdapter pagerAdapter;
    private CouponPresenter presenter;
    /**
     * Empty or null means the device is not yet known, and loadEquipment then fetches it before
     * any package data is requested.
     */
    private String serialNo;
    private String updateDate;
    /**
     * Starts as the "rent" intent extra, but refreshLeaseUpdateVisibility overwrites it from the
     * session user whenever a date is present.
     */
    private boolean isRentUser;

    /**
     * The lease-update button shows only when updateDate is non-empty, the session user is a rent
     * user, and the parsed date lies before the current time; in every other case it is hidden.
     */
    private void refreshLeaseUpdateVisibility() {
        if (TextUtils.isEmpty(updateDate)) {
            mBtnLeaseUpdate.setVisibility(View.GONE);
        } else {
            isRentUser = mUser.getBean().isRentUser();
            // The pattern must match the server's date text; showEndDate parses the same field
            // with the same pattern.
            Date date = TimeUtil.stringToDate(updateDate, "yyyy-MM-dd HH:mm:ss");
            if (isRentUser && date.before(TimeUtil.getCurrentDate())) {
                mBtnLeaseUpdate.setVisibility(View.VISIBLE);
            } else {
                mBtnLeaseUpdate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-step loader. With no serial number it fetches the equipment, and that callback stores
     * the serial number and calls back in here. With a serial number it goes straight to the
     * channel-service and coupon requests.
     */
    private void loadEquipment() {
        if (TextUtils.isEmpty(serialNo)) {
            fetchEquipment();
        } else {
            loadChannelService();
        }
    }

    /**
     * On a successful response it clears the device flag both in memory and in PatientSession,
     * routes to the add-device screen, refreshes user info and closes this screen. A failed
     * response changes nothing here.
     */
    private void unbindDevice() {
        mApiService.unbindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<PostOkModel> postOkModelResponse) {
                        if (postOkModelResponse.isSuccessful()) {
                            showToastMessage("您已经解绑该设备！");
                            mUser.getBean().setDeviceEnable(false);
                            PatientSession.saveDeviceEnable(false);
                            MeasureRouter.navigate("/main/equipment/add");
                            refreshUserInfo();
                            finish();
                        }
                    }
                });
    }

    /**
     * Called when a push event with code 107 arrives. This is the only caller that runs prepare()
     * before loadRentStatus. If a rental exists, the chat link is built from the user's and the
     * lease order's huid and the pay-success screen opens; otherwise the user is routed to the
     * add-device screen. Both paths finish this activity.
     */
    private void openPaySuccess() {
        new EquipmentRentPresenter(mContext)
                .prepare()
                .loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
                    @Override
                    public void onRentStatusLoaded(RentStatusBean statusBean) {
                        String link = ChatLinkBuilder.build("", statusBean.getUser().getHuid(), statusBean.getHardware_lease().getOrder().getHuid());
                        EquipPaySuccessActivity.start(mContext, link);
                        finish();
                    }

                    @Override
                    public void onNotRented() {
                        MeasureRouter.navigate("/main/equipment/add");
                        finish();
                    }

                    @Override
                    public void onEquipmentLoaded(EquipmentModle equipment) {

                    }
                });
    }

    private void setupCardPager() {
        // Keeps three pages on each side of the current one alive, with the zoom transformer and a
        // 20dp gap, converted to pixels, between cards.
        mVpCard.setOffscreenPageLimit(3);
        mVpCard.setPageTransformer(true, new ZoomPageTransformer());
        mVpCard.setPageMargin(DensityUtil.dip2px(mContext, 20));
        // The adapter gets updateDate as it is at this moment; a later change to the field from
        // fetchEquipment is not passed on to it.
        pagerAdapter = new PackagePagerAdapter(mContext, updateDate);
        mVpCard.setAdapter(pagerAdapter);
    }

    private void setupContentList() {
        // Turning off vertical scrolling here, and nested scrolling below, makes the list lay out
        // all of its rows inside the NestedScrollView, so the outer view does all the scrolling.
        // The two list setups that follow use the same pattern.
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        packageContentAdapter = new PackageContentRecyAdapter(mContext);
        mRvContent.setAdapter(packageContentAdapter);
        mRvContent.setNestedScrollingEnabled(false);
    }

    private void setupCardInfoList() {
        mRvCardInfoList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        packageInfoAdapter = new PackageInfoRecyAdapter(mContext);
        mRvCardInfoList.setAdapter(packageInfoAdapter);
        mRvCardInfoList.setNestedScrollingEnabled(false);
    }

    private void setupRightList() {
        mRvList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        cardRightAdapter = new CardRightAdapter(mContext);
        mRvList.setAdapter(cardRightAdapter);
        mRvList.setNestedScrollingEnabled(false);
    }

    /**
     * Unlike openPaySuccess, only the equipment callback acts here. It stores the lease date and
     * serial number, refreshes the lease button and end date, then re-enters loadEquipment. If the
     * returned serial number is empty, loadEquipment calls this method again.
     */
    private void fetchEquipment() {
        new EquipmentRentPresenter(mContext)
                .loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
                    @Override
                    public void onRentStatusLoaded(RentStatusBean statusBean) {
                    }

                    @Override
                    public void onNotRented() {
                    }

                    @Override
                    public void onEquipmentLoaded(EquipmentModle equipment) {
                        updateDate = equipment.getUpdate_time();
                        serialNo = equipment.getSerialno();
                        refreshLeaseUpdateVisibility();
                        showEndDate();
                        loadEquipment();
                    }
                });
    }

    /**
     * Does nothing without a serial number. The presenter loads the user's channel services and
     * the coupons for this serial number; its results come back through showChannelService and
     * showCoupons.
     */
    private void loadChannelService() {
        if (TextUtils.isEmpty(serialNo)) return;

        presenter.loadChannelService(mUser.getBean().getChannel());
        presenter.loadCoupons(null, serialNo);
    }

    private void startScan() {
        // Without camera permission it only asks for it, using request code 0X64;
        // onRequestPermissionsResult then launches the scanner. With permission it opens the
        // scanner directly.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {//未开启相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0X64);
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), 0X01);
        }
    }

    /**
     * The positive button starts the unbind request. The negative listener is empty, so that
     * button only dismisses the dialog.
     */
    private void showUnbindConfirm() {
        new AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindDevice();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    /**
     * Rewrites updateDate from the full timestamp pattern to the dotted day pattern and puts it
     * into the end-date string resource. If parsing throws or yields empty text, the label keeps
     * whatever it showed before.
     */
    private void showEndDate() {
        if (!TextUtils.isEmpty(updateDate)) {
            String formatDate = null;
            try {
                formatDate = DateUtil.reformatDate(updateDate, "yyyy.MM.dd", "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(formatDate)) {
                mTvEndDate.setText(String.format(getResources().getString(R.string.equipment_card_end_date_info), formatDate));
            }
        }
    }

    /**
     * Full-screen, non-cancelable dialog shown after a new device is bound, so only its button can
     * close it. That button dismisses the dialog and finishes the activity.
     */
    private void showBindSuccessDialog() {
        View layout = View.inflate(mContext, R.layout.fragment_scan_qr_success, null);//dialogView
        final Dialog dialog = new Dialog(mContext, R.style.paydialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ScreenUtil.getInstance(mContext).getScreenWidth(), ScreenUtil.getInstance(mContext).getScreenHeight()));
        dialog.setCancelable(false);
        dialog.show();
        Button btnSkipInstall = (Button) layout.findViewById(R.id.btn_skip_install);
        btnSkipInstall.setText("");
        btnSkipInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.finish();
            }
        });
    }

    private void initData() {
        // The view must be attached before loadEquipment, because the presenter reports its
        // results through showChannelService and showCoupons on this activity.
        presenter = new CouponPresenter(mContext);
        presenter.attachView(this);
        showEndDate();
        loadEquipment();
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                startScan();
            }
        });
        mBtnChangeEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard drops rapid repeat taps so the scanner or the unbind dialog
                // is not opened twice; the title's right-click path has no such guard.
                if (ClickUtils.isFastClick()) return;
                startScan();
            }
        });
        mTvDisarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                showUnbindConfirm();
            }
        });
        mVpCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Binds the package on the selected page. The position indexes into the items that
                // showChannelService last set on the pager adapter.
                ChannelServiceBean channel = pagerAdapter.getItems().get(position);
                bindServiceInfo(channel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cardRightAdapter.setOnItemInnerClickListener(new CardRightAdapter.OnItemInnerClickListener() {
            @Override
            public void onInnerClick(View v, CouponsBean bean) {
                // Rows without a coupon bean are ignored.
                if (bean == null) return;
                RecordCardActivity.start(mContext, bean);
            }
        });
        mBtnLeaseUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0X7A is matched in onActivityResult, which re-fetches the equipment
                // after a successful lease update.
                LeaseUpdateActivity.Companion.start(mContext, 0X7A);
            }
        });
    }

    /**
     * Must run before initListener, which uses the pager and list adapters created here. The
     * button visibility is computed first from the intent extras alone.
     */
    private void initView() {
        serialNo = getIntent().getStringExtra(EXTRA_SN);
        updateDate = getIntent().getStringExtra("date");
        isRentUser = getIntent().getBooleanExtra("rent", false);
        refreshLeaseUpdateVisibility();
        setupCardPager();
        setupRightList();
        setupCardInfoList();
        setupContentList();
    }

    @Override
    public void showCoupons(List<CouponsBean> couponsBeanList) {
        cardRightAdapter.setData(couponsBeanList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 0X7A comes from the lease update; every other
        // request code, including the scanner's 0X01, is treated as a scan result carrying
        // "codedContent".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0X7A) {
                fetchEquipment();
            } else {
                if (data != null) {
                    String codedContent = data.getStringExtra("codedContent");
                    mApiService.bindDevice(codedContent)
                            .subscribeOn(Schedulers.io())
                            .flatMap(response -> {
                                if (response.isSuccessful()) {
                                    mUser.getBean().setDeviceEnable(true);
                                    PatientSession.savePatient(mUser);
                                    return mApiService.getEquipment();
                                } else {
                                    return Observable.error(new ApiError("", true));
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Response<EquipmentModle>>(mContext, true, true) {
                                @Override
                                public void onNext(Response<EquipmentModle> equipmentModleResponse) {
                                    // The new serial number is stored only when the server returns
                                    // a non-empty one; then user info is refreshed and the success
                                    // dialog is shown.
                                    if (!TextUtils.isEmpty(equipmentModleResponse.body().getSerialno())) {
                                        serialNo = equipmentModleResponse.body().getSerialno();
                                        refreshUserInfo();
                                        showBindSuccessDialog();
                                    }
                                }
                            });
                } else {
                    // Reached when a RESULT_OK result arrives without data.
                    showToastMessage("");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, which looks the views up in this
        // layout.
        setContentView(R.layout.activity_equipment_new);
        ButterKnife.inject(this);

        // Registration is paired with the unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);

        // The order matters: the adapters from initView must exist before initData's loads and
        // before initListener attaches to them.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshUserInfo event) {
        if (event.refresh) {
            // EventBus delivers on the posting thread by default, so the reload is moved onto the
            // UI thread.
            runOnUiThread(() -> loadChannelService());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the code from startScan. On a grant it launches the scanner with the same 0X01
        // code that startScan uses.
        if (requestCode == 0X64) {
            if (acceptPermission(Manifest.permission.CAMERA, permissions, grantResults)) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 0X01);
            } else {
                showToastMessage("您未授权使用相机权限，无法使用该功能！");
            }
        }
    }

    /**
     * Fills the title with the channel name and hands the introduction and contents lists to their
     * adapters. This runs on every page change and on each channel-service result.
     */
    private void bindServiceInfo(ChannelServiceBean channel) {
        mTvPackageName.setText(String.format(getResources().getString(R.string.channel_service_content_title), channel.getName()));
        packageInfoAdapter.setData(channel.getIntrodution());
        packageContentAdapter.setData(channel.getContents());
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        // Events without a notification are ignored; only code 107 leads anywhere.
        if (event.getNotificationBean() == null) {
            return;
        }
        if (event.getNotificationBean().getCode() == 107) {
            openPaySuccess();
        }
    }

    @Override
    public void showChannelService(ChannelServiceBean channel) {
        // A null result changes nothing. Otherwise the pager gets the channel's list of packages,
        // and the lists below show the top-level channel until the user selects a page.
        if (channel != null) {
            pagerAdapter.setItems(channel.getList());
            bindServiceInfo(channel);
        }
    }
}
