/*
 * Adds a device to the user's account by scanning a QR code, and can instead start a device
 * rental. The bind button checks the camera permission, then opens the scanner. The scanned text
 * sets codePrefix and is sent to the bind request, whose reply either opens a service-binding
 * screen or shows a success fragment. The rent link gets one location fix, checks whether that
 * city is enabled for the "ECG" channel, and opens the rental screen. Requests 100 (camera), 110
 * (phone state) and 120 (location) resume in onRequestPermissionsResult. The from value sets the
 * title bar and is passed on to every next screen.
 */
package com.prilerix.edtpatient.section.equipment.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.equipment.rental.PushRegistrar;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.ServiceRightList;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.equipment.activity.BindServiceActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipRentIndexActivity;
import com.prilerix.edtpatient.section.equipment.adapter.CardListAdapter;
import com.prilerix.edtpatient.section.equipment.fragment.ScanQRSuccessFragment;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.service.ServiceRightBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.zxing.android.CaptureActivity;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses can reach from, mLvList, mFlFragment and showScanSuccess, and they can override
 * initData.
 */
public class BaseAddEquipmentActivity extends EhcapBaseActivity {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_card)
    public ImageView mIvCard;
    @InjectView(R.id.btn_bind_equipment)
    Button mBtnBindEquipment;
    @InjectView(R.id.tv_add_equipment_help)
    TextView mTvAddEquipmentHelp;
    @InjectView(R.id.lv_list)
    protected RecyclerView mLvList;
    @InjectView(R.id.fl_fragment)
    protected FrameLayout mFlFragment;
    @InjectView(R.id.tv_add_rent)
    TextView mTvAddRent;

    //获取地图位置后进行城市查询
    public AMapLocationClient locationClient=null;
    public AMapLocationListener locationListener;
    public AMapLocationClientOption locationOption=null;

    /**
     * Written by parseCodePrefix before each bind and read in bindDevice's success branch to
     * choose the next screen.
     */
    private String codePrefix;
    /**
     * Routing context, for example "register". It comes from the intent or saved state and is
     * forwarded to the main route, the success fragment and BindServiceActivity.
     */
    protected String from;

    private void initListener() {

        mBtnBindEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the camera grant, this asks for it under code 100 and stops here. Case
                // 100 in onRequestPermissionsResult opens the scanner after the grant.
                if (PackageManager.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(BaseAddEquipmentActivity.this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(
                            BaseAddEquipmentActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            100);
                    return;
                }

                Intent intent = new Intent(BaseAddEquipmentActivity.this, CaptureActivity.class);
                // onActivityResult checks only the result code, not this request code of 1.
                startActivityForResult(intent, 1);

            }
        });

        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View rightView) {
                // This right-hand "skip" action is visible only when from is "register" (see
                // initView). It passes from to the main route only when from is non-empty, then
                // closes this screen.
                if (!TextUtils.isEmpty(from)) {
                    MeasureRouter.navigateWithParams("/main/main/main", "from", from);
                } else {
                    MeasureRouter.navigate("/main/main/main");
                }
                showToastMessage("登录成功");
                finish();
            }
        });
        mTvAddEquipmentHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(BaseAddEquipmentActivity.this, "提示", "请联系微信客服购买");
            }
        });
        mTvAddRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location uses code 120. When the check fails the click ends here, and case 120
                // in onRequestPermissionsResult calls startLocation after a grant.
                if (!PermissionUtils.checkPermissions(mContext,
                        120,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {

                    return;
                }
                // The loading indicator shown here is hidden in LocationHandler when the fix
                // arrives.
                showLoading();
                startLocation();
            }
        });
    }

    private void initView() {
        mCtvTitle.getTitleRight().setText("跳过");
        // Reads the intent extra only when from is still empty, so a value set before initView is
        // kept.
        if (TextUtils.isEmpty(from)) {
            from = getIntent().getStringExtra("from");
        }

        // Registration flow: shows skip and hides the up arrow. Every other value, including null,
        // does the reverse.
        if ("register".equals(from)) {
            mCtvTitle.getTitleRight().setVisibility(View.VISIBLE);
            mCtvTitle.setDisplayHomeAsUpEnabled(false);
        } else {
            mCtvTitle.getTitleRight().setVisibility(View.GONE);
            mCtvTitle.setDisplayHomeAsUpEnabled(true);
        }
        mTvAddRent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线样式
        mTvAddRent.getPaint().setAntiAlias(true);//抗锯齿
        showCardImage();
        // Push registration needs phone state under code 110. It runs now if already granted,
        // otherwise through case 110 after the user grants it.
        if (PermissionUtils.checkPermissions(this,
                110,
                new String[]{Manifest.permission.READ_PHONE_STATE})) {
            requestRegister();
        }

    }

    public void showCardImage() {
        mIvCard.setImageResource(R.drawable.card_small);
    }

    /**
     * The fragment receives from in its arguments and replaces whatever fl_fragment held. The
     * frame is then made visible.
     */
    protected void showScanSuccess() {
        Fragment fragment = new ScanQRSuccessFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment)
                .commit();
        mFlFragment.setVisibility(View.VISIBLE);
    }

    protected void initData() {

        // Three-column grid filled from ServiceRightList.getEcgServiceList().
        mLvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        BaseRecyclerAdapter<ServiceRightBean> adapter = new CardListAdapter(mContext);
        mLvList.setAdapter(adapter);
        adapter.setItems(ServiceRightList.getEcgServiceList());
    }

    private void requestRegister() {
        // The success callback ignores the result, so registration has no visible effect here.
        new PushRegistrar(mContext).registerPush(new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel postOkModel) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scans are dropped silently. An OK result with no data shows a
        // parse-failure toast.
        if (resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (data != null) {
                // The prefix must be parsed before binding, because bindDevice's reply reads
                // codePrefix.
                String result = data.getStringExtra("codedContent");
                parseCodePrefix(result);
                bindDevice(result);
            } else {
                Toast.makeText(BaseAddEquipmentActivity.this, "解析二维码失败", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Takes the first two characters when either one is K or L. For example, "KA123" gives "KA".
     * Shorter or empty codes, or codes without those letters, clear codePrefix.
     */
    private void parseCodePrefix(String code) {
        // Cleared first so a prefix from an earlier scan never carries over to this one.
        codePrefix = null;
        if (!TextUtils.isEmpty(code)) {
            if (code.length() >= 2) {
                String prefix = code.substring(0, 2);

                if (prefix.contains("K") || prefix.contains("L")) {
                    codePrefix = prefix;
                    return;
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView, initListener and initData, since all three use
        // the bound fields.
        setContentView(R.layout.activity_add_equipment);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so SelectionHolder events reach onEvent
        // only while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any location request still running so it cannot call back into a destroyed
        // activity.
        releaseLocationClient();
    }

    @Subscribe
    public void onEvent(SelectionHolder holder) {
        // Any posted SelectionHolder with selected set closes this screen. finish is posted to the
        // UI thread because the event may arrive on another thread.
        if (holder.selected) {
            runOnUiThread(this::finish);
        }
    }

    /**
     * 用户没有手机识别码或者其他权限能,将给该方法发送回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Maps each granted code back to the action that needed it: 110 registers push, 120 starts
        // location, and 100 opens the scanner with request code 1.
        PermissionUtils.handleRequestResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // 相应权限申请成功的回调。
                switch (requestCode) {
                    case 110:
                        requestRegister();
                        break;
                    case 120:
                        startLocation();
                        break;
                    case 100:
                        Intent intent = new Intent(BaseAddEquipmentActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // A denial shows a dialog with the message for that permission. Codes other than
                // 100, 110 and 120 are ignored.
                if (requestCode == 100) {
                    PermissionUtils.showDeniedDialog(BaseAddEquipmentActivity.this, requestCode, deniedPermissions,
                            getResources().getString(R.string.request_camera_message));
                } else if (requestCode == 110) {
                    PermissionUtils.showDeniedDialog(BaseAddEquipmentActivity.this, requestCode, deniedPermissions,
                            getResources().getString(R.string.request_read_phone_state));
                } else if (requestCode == 120) {
                    PermissionUtils.showDeniedDialog(BaseAddEquipmentActivity.this, requestCode, deniedPermissions,
                            getResources().getString(R.string.request_location_message));
                }

            }
        });

    }

    private void bindDevice(String result) {
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the UI work in onNext happens.
        mApiService.bindEquipment(result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<Object>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<Object> objectResponse) {
                        // Marks the cached user as having a device and refreshes the user info
                        // before leaving this screen.
                        mUser.getBean().setDeviceEnable(true);
                        refreshUserInfo();
                        // For example, "LB7" gives codePrefix "LB" and opens BindServiceActivity.
                        // "KA123" gives "KA", and a code without K or L gives null; both show the
                        // success fragment.
                        if (!TextUtils.isEmpty(codePrefix) && codePrefix.contains("L")) {
                            openBindService();
                        } else {
                            showScanSuccess();
                        }
                    }

                });
    }

    private void openBindService() {
        BindServiceActivity.launch(mContext, from);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so initView has already used the intent value. The restored
        // value is what the later navigation uses.
        from = savedInstanceState.getString("from");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("from", from);
    }

    /**
     * 网络请求定位数据
     */
    private void startLocation() {
        // Drops any earlier client first, so repeated taps never leave two clients running.
        releaseLocationClient();
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        locationListener = new LocationHandler();
        ////设置定位监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // 使用高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 仅定位一次
        locationOption.setOnceLocation(true);
        // Once-only mode asks for a single fix. The request times out after 4000 ms.
        locationOption.setInterval(1000);
        locationOption.setHttpTimeOut(4000);//设置网络请求超时时间
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void releaseLocationClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Handles the single location result. Loading is hidden on every callback, and the client is
     * released on both success and error.
     */
    private class LocationHandler implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            hideLoading();
            if (aMapLocation != null) {
                // An error code of 0 means a valid fix, and its city drives the channel query.
                if (aMapLocation.getErrorCode() == 0) {
                    releaseLocationClient();
                    queryChannelCity(aMapLocation.getCity());
                } else {
                    // Same teardown as releaseLocationClient. The toast shows the SDK's error
                    // text, or a default message when that text is empty.
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                    String info = TextUtils.isEmpty(aMapLocation.getErrorInfo()) ? "定位失败，请重试！" : aMapLocation.getErrorInfo();
                    showToastMessage(info);
                }
            }
        }
    }

    /**
     * Only the callback path matters here: success opens the rental index for this city without
     * inspecting the bean.
     */
    private void queryChannelCity(final String city) {
        new ChannelModel(mContext).withLoading().build()
                .getChannelCityEnable("ECG", null, city, new ResultCallback2<ChannelCityEnableBean>() {
                    @Override
                    public void onSuccess(ChannelCityEnableBean channelCityEnableBean) {
                        EquipRentIndexActivity.start(mContext, city);
                    }

                    @Override
                    public void onFailed(final String errorMsg) {
                        super.onFailed(errorMsg);
                        // An empty error message shows nothing here. Otherwise the alert is posted
                        // to the UI thread, because the callback thread is not guaranteed.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert(errorMsg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * A plain notice. The OK button has an empty handler, so it only dismisses the dialog.
     */
    private void showAlert(String errorMsg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("提示")
                .setMessage(errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }
}
