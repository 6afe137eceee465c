/*
 * Confirmation screen after a successful QR scan. Its skip button opens the install guide with the
 * from value this fragment was given, then closes the current activity.
 */
package com.prilerix.edtpatient.section.equipment.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.equipment.activity.EquipInstallGuideActivity;
import com.prilerix.framework_common.display.ClickUtils;

public class ScanQRSuccessFragment extends BaseEventBusFragment {
    private String fromPage;
    @InjectView(R.id.btn_skip_install)
    Button mBtnSkipInstall;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_qr_success;
    }

    @Override
    public void initArgument() {
        super.initArgument();
        // Arguments must be set by whoever creates the fragment. If "from" is absent, fromPage is
        // null and is passed on as null.
        fromPage = getArguments().getString("from");
    }

    @Override
    public void initListener() {
        mBtnSkipInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that ClickUtils reports as coming too soon after the previous one,
                // so the guide is not started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                EquipInstallGuideActivity.start(mContext,fromPage);
                mContext.finish();
            }
        });
    }
}
