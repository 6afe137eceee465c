/*
 * Shows a discovered device and lets the user bind it or search again. initArgument reads deviceId
 * and deviceName from the arguments, and they are protected so BlueBindFragment reuses them.
 * Binding adds the device to the current user's white list and routes to item 3 with tag
 * fragmentTags[3], forwarding both values. Searching again routes back to item 1.
 */
package com.zx.ecg.fragment

import android.widget.Button
import android.widget.TextView
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.router.RouterHub
import com.prilerix.edtpatient.core.base.PortraitFragment
import com.ikinloop.iklibrary.IKLibrary
import com.zx.ecg.IkEcgManager
import com.zx.ecg.activity.RecordActivity

/**
 * Describe:发现设备界面
 */
open class BlueFindFragment : PortraitFragment() {
    private var ikLibrary: IKLibrary? = null
    /**
     * Null when the argument is missing; the label then shows the not-found text instead of an id.
     */
    protected var deviceId: String? = null
    protected var deviceName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_blue_find
    }

    override fun initArgument() {
        super.initArgument()
        arguments?.apply {
            deviceId = getString("deviceId")
            deviceName = getString("deviceName")
        }
    }

    override fun initData() {
        super.initData()
        ikLibrary = IKLibrary.getInstance(mContext)
        view?.findViewById<Button>(R.id.btn_bind)?.setOnClickListener {
            bindEquipment()
        }
        view?.findViewById<TextView>(R.id.tv_search_again)?.setOnClickListener {
            skipToPre()
        }
        view?.findViewById<TextView>(R.id.tv_find_device)?.apply {
            text = String.format(resources.getString(R.string.blue_find_id), deviceId ?: "未发现设备")
        }
    }

    private fun bindEquipment() {
        val ikEcgManager = IkEcgManager.getInstance(mContext)
        // deviceId and deviceName may be null here and are passed on as they are.
        ikEcgManager.addDeviceToWhiteList(mContext, mUser.bean.huid, deviceId, deviceName)
        // The forwarded "deviceId" and "deviceName" keys match those initArgument reads, so the
        // bound page can show the same device.
        RouterHub
            .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
            .withInt("item", 3)
            .withString("tag", RecordActivity.fragmentTags[3])
            .withString("deviceId", deviceId)
            .withString("deviceName", deviceName)
            .navigation()
    }

    private fun skipToPre() {
        RouterHub
            .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
            .withInt("item", 1)
            .withString("tag", RecordActivity.fragmentTags[1])
            .navigation()
    }
}
