/*
 * Entry screen shown before binding. Clicking bind requests storage, phone-state and location
 * permissions with request code 100. When requestPermissions reports true, it goes straight to the
 * search page, item 1 with tag fragmentTags[1]. Otherwise the decision waits for
 * onRequestPermissionsResult. There, success takes the same route, while denial opens a settings
 * dialog and does not navigate.
 */
package com.zx.ecg.fragment

import android.Manifest
import android.widget.Button
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.router.RouterHub
import com.prilerix.edtpatient.core.base.PortraitFragment
import com.prilerix.framework_common.display.PermissionUtils
import com.yanzhenjie.permission.PermissionListener
import com.zx.ecg.activity.RecordActivity

/**
 * Describe:绑定设备前界面
 */
class BlueBindIndexFragment : PortraitFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_blue_index
    }

    override fun initData() {
        super.initData()
        view?.findViewById<Button>(R.id.btn_bind)?.setOnClickListener {
            skipToSearchFragment()
        }

    }

    private fun skipToSearchFragment() {
        // A false result returns early, leaving navigation to onRequestPermissionsResult so the
        // page is not opened twice.
        if (!PermissionUtils.requestPermissions(
                this, 100, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            return
        }
        skipToSearch()
    }

    private fun skipToSearch() {
        RouterHub
            .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
            .withInt("item", 1)
            .withString("tag", RecordActivity.fragmentTags[1])
            .navigation()
    }

    /**
     * The request code is not checked here; it is handed to PermissionUtils together with the
     * results.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handlePermissionResult(requestCode,permissions,grantResults,object :
            PermissionListener {
            // Uses the same skipToSearch as the direct path, so both paths land on item 1.
            override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                skipToSearch()
            }

            override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                // Passes the denied permissions and request code to the settings dialog; the user
                // stays on this screen.
                PermissionUtils.showSettingDialog(mContext,requestCode,deniedPermissions,"提示",resources.getString(R.string.go_setting_desc),resources.getString(R.string.go_setting))
            }

        })
    }
}
