/*
 * Shows a screen where the user adds equipment: ECG service cards sit in a three-column grid, and
 * a bind button scans a QR code through CaptureActivity and puts the result in the hint text. On
 * creation the "from" origin decides whether a skip button or up navigation is shown. Device info
 * for push registration is posted when the phone-state permission is held. Permission outcomes are
 * routed by request code: 100 is camera and opens the scanner, and 110 is phone state and
 * registers the device. The scanner uses request code 1, and its result comes back through
 * onActivityResult.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.push.PushSubscriber;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.equipment.adapter.CardListAdapter;
import com.prilerix.edtpatient.util.ServiceRightList;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.service.ServiceRightBean;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.bean.PostPushModel;
import com.prilerix.zxing.android.CaptureActivity;
import com.yanzhenjie.permission.PermissionListener;

import okhttp3.RequestBody;

import java.util.List;

public class AddEquipmentTestActivity extends EhcapBaseActivity {

    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_card)
    ImageView mIvCard;
    @InjectView(R.id.btn_bind_equipment)
    Button mBtnBindEquipment;
    @InjectView(R.id.tv_add_equipment_help)
    TextView mTvAddEquipmentHelp;
    @InjectView(R.id.lv_list)
    RecyclerView mLvList;
    @InjectView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    @InjectView(R.id.tv_hint)
    TextView mTvHint;
    //不是从首页开始的  目前是从注册页面开始
    private String source;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils calls onSucceed or onFailed with the original request code, so the same
        // codes used when asking must be handled here.
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                switch (requestCode) {
                    case 100:
                        Intent intent = new Intent(AddEquipmentTestActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    case 110:
                        registerDevice();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // A denial shows a rationale whose message matches the denied permission. Denials
                // for any other code are ignored.
                if (requestCode == 100) {
                    PermissionUtils.showPermissionRationale(AddEquipmentTestActivity.this,
                            requestCode, deniedPermissions, getResources().getString(R.string.request_camera_message));
                } else if (requestCode == 110) {
                    PermissionUtils.showPermissionRationale(AddEquipmentTestActivity.this,
                            requestCode, deniedPermissions, getResources().getString(R.string.request_read_phone_state));
                }
            }
        });
    }

    /**
     * 检查控制码
     */
    private void checkCodePrefix(String controlCode) {
        // A null or empty scan result is skipped before taking the prefix of up to two characters.
        if (!TextUtils.isEmpty(controlCode)) {
            // For a code like "K123" the prefix is "K1". A one-character code "L" gives "L",
            // because min caps the end index at the string length.
            String prefix = controlCode.substring(0, Math.min(2, controlCode.length()));
            if (prefix.contains("K")) {
            } else if (prefix.contains("L")) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, and the request code is not checked, so any successful
        // result carrying an Intent takes the scan path.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned text is read from the "codedContent" extra. A missing extra yields
                // null, which checkCodePrefix skips.
                String result = data.getStringExtra("codedContent");
                checkCodePrefix(result);
                mTvHint.setText(result);
            } else {
                // A successful result with no Intent is reported as a failure to parse the QR
                // code.
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
        // Injection must follow setContentView so the views exist, and the three init calls must
        // follow injection because all of them use the bound fields.
        ButterKnife.inject(this);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the origin back under the same "from" key that onSaveInstanceState writes and that
        // the launching intent uses.
        source = savedInstanceState.getString("from");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("from", source);
    }

    /**
     * 注册设备信息
     */
    private void registerDevice() {
        // Builds a PostPushModel from the push registration ID, ANDROID_ID, the platform string
        // "ANDROID" and a device description. It serializes the model with mGson into a JSON body
        // and posts it through mApiService.
        String jPushRegistrationID = JPushInterface.getRegistrationID(getApplicationContext());
        String androidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // Joins the parts with two spaces: MODEL "X1", BOARD "b" and MANUFACTURER "M" give "X1  b
        // M".
        String deviceInfo = android.os.Build.MODEL + "  " + android.os.Build.BOARD + "  " + android.os.Build.MANUFACTURER;
        PostPushModel model = new PostPushModel(jPushRegistrationID, androidId, "ANDROID", deviceInfo);
        RequestBody body = RequestBody.create(MediaTypes.jsonType, mGson.toJson(model));
        // Subscribing is what sends the request. PushSubscriber handles the response.
        new PushSubscriber(mApiService.postPushInfo(body)).subscribe();
    }

    private void initData() {
        mLvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        BaseRecyclerAdapter<ServiceRightBean> cardListAdapter = new CardListAdapter(mContext);
        mLvList.setAdapter(cardListAdapter);
        // The grid is filled from ServiceRightList's ECG service list through CardListAdapter.
        cardListAdapter.setItems(ServiceRightList.getEcgServiceList());
    }

    private void initListener() {
        mBtnBindEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the request goes out with code 100, and granting it
                // opens the scanner in onRequestPermissionsResult. With permission already
                // granted, the scanner opens directly with request code 1.
                if (PermissionChecker.checkSelfPermission(AddEquipmentTestActivity.this, Manifest.permission.CAMERA)
                        != PermissionChecker.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEquipmentTestActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    Intent intent = new Intent(AddEquipmentTestActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                }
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
            public void onRightClick(View view) {
                // The skip button goes to the main route, shows a login-success toast and finishes
                // this screen so it is not left on the back stack.
                MeasureRouter.navigate("/main/main/main");
                showToastMessage("登陆成功");
                finish();
            }
        });
        mTvAddEquipmentHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help text opens a prompt dialog with a fixed purchase-contact message.
                DialogUtils.showDialog(AddEquipmentTestActivity.this, "提示", "请联系微信客服购买");
            }
        });
    }

    private void initView() {
        mCtvTitle.getTitleRight().setText("跳过");
        // An origin already held is kept; only an empty one is replaced by the intent's "from"
        // extra.
        if (TextUtils.isEmpty(source)) {
            source = getIntent().getStringExtra("from");
        }
        // Only the value "register" shows the skip button and turns off up navigation. A null or
        // any other value hides skip and turns up navigation on.
        if ("register".equals(source)) {
            mCtvTitle.getTitleRight().setVisibility(View.VISIBLE);
            mCtvTitle.setDisplayHomeAsUpEnabled(false);
        } else {
            mCtvTitle.getTitleRight().setVisibility(View.GONE);
            mCtvTitle.setDisplayHomeAsUpEnabled(true);
        }
        // 如果有读取设备码权限，推送注册设备
        if (PermissionUtils.checkPermissions(this, 110, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            registerDevice();
        }
    }
}
