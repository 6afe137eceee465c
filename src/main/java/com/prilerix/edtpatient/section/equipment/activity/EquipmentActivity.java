/*
 * Shows the patient's bound device serial and lets them rebind it by scanning a code, or unbind
 * it. onCreate injects the views and then runs initView, initData and initListener. The change and
 * save buttons both go through openScanner, which may first request the camera permission. The
 * scan result arrives in onActivityResult, which binds the scanned code and then reloads the
 * equipment. Unbinding passes through a confirmation dialog before unbindDevice. Both paths update
 * mUser's device flag and close the screen on success.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.TitleBarHelper;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.patient.bean.RefreshUserInfo;
import com.prilerix.zxing.android.CaptureActivity;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的设备
public class EquipmentActivity extends EhcapBaseActivity {


    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.iv_equipment_help)
    ImageView mIvEquipmentHelp;
    @InjectView(R.id.tv_equipment_serialno)
    TextView mTvEquipmentSerialno;
    @InjectView(R.id.btn_change_equipment)
    Button mBtnChangeEquipment;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.tv_disarm)
    TextView mTvDisarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        // Views must be injected before initView and initListener touch them.
        ButterKnife.inject(this);
        initView();
        initData();
        initListener();

    }

    /**
     * 设置序列号
     */
    private void showSerialNumber(String serialNum) {
        // Keeps the second comma-separated part without its last 32 characters: for "A,SN001" plus
        // 32 more characters, that part has length 37, substring(0, 5) keeps "SN001", and the
        // label reads SN:SN001. Without a comma, the whole string follows SN:.
        if (serialNum.contains(",")) {
            try {
                String substring = serialNum.split(",")[1];
                mTvEquipmentSerialno.setText("SN:"+substring.substring(0, substring.length() - 32));
            } catch (Exception e) {
                // A second part shorter than 32 characters, or missing, throws here; the exception
                // is only printed and the label stays unchanged.
                e.printStackTrace();
            }
        } else {
            mTvEquipmentSerialno.setText("SN:" + serialNum);

        }
    }

    /**
     * 解绑设备
     */
    private void unbindDevice() {
        mApiService.unbindEquipment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<PostOkModel> response) {
                        // A non-successful response changes nothing here and keeps the screen
                        // open.
                        if (response.isSuccessful()) {
                            showToastMessage("您已经解绑该设备！");
                            // The flag is cleared on the in-memory user and in PatientSession
                            // before routing to the add-device screen, refreshing user info and
                            // closing.
                            mUser.getBean().setDeviceEnable(false);

                            PatientSession.setDeviceEnable2(false);
                            MeasureRouter.navigate("/main/equipment/add");
                            refreshUserInfo();
                            finish();
                        }
                    }

                });
    }

    /**
     * 打开扫描器
     */
    private void openScanner() {
        int permission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without the camera permission, the request goes out with code 100 and
        // onRequestPermissionsResult starts the scanner later.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            return;
        }

        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 1; onActivityResult does not check it and handles any OK result.
        startActivityForResult(intent, 1);
    }

    /**
     * 确认解绑
     */
    private void confirmUnbind() {
        // Only the positive button unbinds; the negative one just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示")
                .setMessage("您是否确定解绑该设备？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unbindDevice();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showSerialNumber(getIntent().getStringExtra("SERIALNO"));
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {

        mBtnChangeEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickUtils reports as too fast are ignored, as on the other two
                // buttons.
                if (ClickUtils.isFastClick())
                    return;

                openScanner();
            }
        });
        // 这个文字 即绑定/更换

        mBtPSelectSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick())
                    return;

                openScanner();
            }
        });
        // 解绑事件
        mTvDisarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick())
                    return;
                confirmUnbind();
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initView() {
        if ("register".equals(getIntent().getStringExtra("from"))) {
            TitleBarHelper.setupToolbar(mToolbarPatientDetail);
            mTvEcgPatientDetail.setText("我的设备");
            mBtPSelectSave.setTextColor(Color.parseColor("#ffffff"));
            mBtPSelectSave.setText("完成");
            mBtPSelectSave.setVisibility(View.VISIBLE);
        } else {
            ToolbarUtil.setupToolbar(mToolbarPatientDetail);
            mTvEcgPatientDetail.setText("我的设备");
            mBtPSelectSave.setTextColor(Color.parseColor("#ffffff"));
            mBtPSelectSave.setText("完成");
            mBtPSelectSave.setVisibility(View.GONE);
        }

        // Runs after either branch, so the button always ends up visible with the text 更换; the
        // branches differ in effect only in which toolbar helper they call.
        mBtPSelectSave.setVisibility(View.VISIBLE);
        mBtPSelectSave.setText("更换");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The scanner returns the decoded text under codedContent, and it is sent as-is to
                // bindEquipment.
                final String result = data.getStringExtra("codedContent");

                //绑定设备
                mApiService.bindEquipment(result)
                        .subscribeOn(Schedulers.io())
                        .flatMap(response -> {
                            // This runs on the io scheduler because observeOn comes after flatMap,
                            // so the device flag is set and saved before getEquipment is called. A
                            // failed bind becomes an ApiError, so onNext is never reached.
                            if (response.isSuccessful()) {
                                mUser.getBean().setDeviceEnable(true);
                                PatientSession.savePatient(mUser);
                                return mApiService.getEquipment();
                            }
                            return Observable.error(new ApiError("绑定设置失败！", true));
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Response<EquipmentModle>>(mContext, true, true) {
                            @Override
                            public void onNext(Response<EquipmentModle> equipmentModleResponse) {
                                if (equipmentModleResponse.isSuccessful()) {
                                    showToastMessage("绑定成功");
                                    // The screen is finished first, and RefreshUserInfo(true) is
                                    // then posted so subscribers reload the user.
                                    mContext.finish();
                                    EventBus.getDefault().post(new RefreshUserInfo(true));
                                }
                            }
                        });
            } else {
                // An OK result without data counts as a failed bind; a result that is not OK shows
                // nothing.
                showToastMessage("绑定设备失败");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        //运行时权限，跳转的相机判断
        if (requestCode == 100) {
            // Same scanner launch as in openScanner, used once the camera permission is granted.
            if (acceptPermission(Manifest.permission.CAMERA, permissions, grantResults)) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
            } else {
                showToastMessage("您未授权使用相机权限，无法使用该功能！");
            }
        }
    }
}
