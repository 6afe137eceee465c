/*
 * Shown when no device was found. Its single button routes back to the search page, item 1 with
 * tag fragmentTags[1], on the route that matches the host context.
 */
package com.zx.ecg.fragment

import android.widget.Button
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.router.RouterHub
import com.prilerix.edtpatient.core.base.PortraitFragment
import com.zx.ecg.activity.RecordActivity

/**
 * Describe:未发现设备
 */
class BlueNotFindFragment : PortraitFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blue_not_find
    }

    override fun initData() {
        super.initData()
        view?.findViewById<Button>(R.id.btn_bind_again)?.setOnClickListener {
            bindEquipment()
        }
    }

    /**
     * Only navigates; no white-list change happens here.
     */
    private fun bindEquipment() {
        RouterHub
            .build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
            .withInt("item", 1)
            .withString("tag", RecordActivity.fragmentTags[1])
            .navigation()
    }
}
