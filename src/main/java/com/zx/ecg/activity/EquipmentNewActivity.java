package com.zx.ecg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.framework_common.view.CommonTitleView;
import com.zx.ecg.IkEcgManager;

/**
 * The BLE ECG device of the account: the bound device, which can be unbound, or the binding
 * pages. The "item" extra picks a binding page (see RecordActivity.fragmentTags); -1 starts a
 * measurement.
 */
@Route(path = "/main/equipment/detail_zx")
public class EquipmentNewActivity extends EhBase2Activity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_common;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark((CommonTitleView) findViewById(R.id.ctv_title), "我的设备");
    }

    @Override
    public void initData() {
        super.initData();
        showItem(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showItem(intent);
    }

    private void showItem(Intent intent) {
        Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        int item = args.getInt("item", -2);
        if (item == -1) {
            EcgMeasureFlow.dispatchEcgMeasure(this);
        }
        if (item < 0) {
            // Without a page: the bound device with its unbind button, or the start of binding
            String huid = mUser.getBean().getHuid();
            IkEcgManager manager = IkEcgManager.getInstance(this);
            String deviceId = manager.getWhiteListDeviceId(huid);
            if (deviceId != null) {
                item = 3;
                args.putString("deviceId", deviceId);
                args.putString("deviceName", manager.getWhiteListDeviceName(huid));
                args.putBoolean("unbind", true);
            } else {
                item = 0;
            }
        }
        Fragment fragment = RecordActivity.bindPage(item);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, fragment, RecordActivity.fragmentTags[item])
                .commit();
    }
}
