/*
 * Shows an already bound device, reusing the deviceId and deviceName that BlueFindFragment reads
 * from the arguments. The "unbind" argument switches the screen to unbind mode. In that mode the
 * button label changes, and a click asks for confirmation before removing the user's huid from the
 * white list and routing to page 0. Otherwise the button routes to item -1 to start measuring.
 * Every route chosen here depends on whether the host context is RecordActivity.
 */
package com.zx.ecg.fragment

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.router.RouterHub
import com.zx.ecg.IkEcgManager
import com.zx.ecg.activity.RecordActivity

/**
 * Describe:在设备地址绑定白名单后的界面
 */
class BlueBindFragment : BlueFindFragment() {
    /**
     * Defaults to false, so a missing "unbind" argument means measure mode.
     */
    private var canUnBind = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_blue_binded
    }

    override fun initArgument() {
        super.initArgument()
        arguments?.apply {
            canUnBind = getBoolean("unbind", false)
        }
    }

    private fun showConfirmDialog() {
        AlertDialog.Builder(mContext)
            .setTitle("提示")
            .setMessage("是否确定解绑设备？")
            .setPositiveButton("解绑") { _, _ ->
                unbindDevice()
            }
            .setNegativeButton("取消") { _, _ ->
            }
            .show()
    }

    private fun unbindDevice() {
        // If the user, bean or huid is null, nothing happens: no removal and no navigation.
        mUser?.bean?.huid?.let { huid ->
            val ikEcgManager = IkEcgManager.getInstance(mContext)
            ikEcgManager.removeWhiteList(mContext, huid)
            skipToIndex()
        }
    }


    /**
     * super.initData is not called, so BlueFindFragment's listeners and tv_find_device text are
     * not set up here. This class wires btn_bind and tv_device itself.
     */
    override fun initData() {
        if (canUnBind) {
            view?.findViewById<TextView>(R.id.tv_bind_success)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.btn_bind)?.text = "解绑设备"
        }
        // One listener serves both modes; startMeasure chooses between the dialog and navigation.
        view?.findViewById<Button>(R.id.btn_bind)?.setOnClickListener {
            startMeasure()
        }
        view?.findViewById<TextView>(R.id.tv_device)?.apply {
            text = String.format(resources.getString(R.string.blue_find_id), deviceId ?: "未发现设备")
        }
    }

    /**
     * item 0 is paired with fragmentTags[0]; the index and tag must stay aligned.
     */
    private fun skipToIndex() {
        RouterHub
            .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
            .withInt("item", 0)
            .withString("tag", RecordActivity.fragmentTags[0])
            .navigation()
    }

    private fun startMeasure() {
        if (canUnBind) {
            showConfirmDialog()
        } else {
            // Sends item -1 with no tag, unlike the other routes in these fragments.
            RouterHub
                .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
                .withInt("item", -1)//开始检测
                .navigation()
        }
    }
}
