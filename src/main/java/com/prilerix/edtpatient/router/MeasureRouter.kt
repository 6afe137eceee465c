/*
 * Top-level ARouter helpers, exposed to Java as MeasureRouter. navigate and navigateWithParams
 * build a route and start it at once with one optional string extra. resolveMeasureRoute and
 * resolveEquipmentRoute return a Postcard that is not yet started: the "_zx" path when the
 * activity's mUser bean reports isBT, otherwise the plain path.
 */
@file:JvmName("MeasureRouter")

package com.prilerix.edtpatient.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.prilerix.edtpatient.core.base.EhcapBaseActivity

fun navigate(path: String) {
    // With the defaults, withString is called with a null key and a null value.
    navigateWithParams(path)
}

fun navigateWithParams(path: String, extra: String? = null, value: String? = null) {
    ARouter.getInstance().build(path).withString(extra, value).navigation()
}

fun buildRoute(path: String): Postcard {
    return ARouter.getInstance().build(path)
}

fun resolveMeasureRoute(activity: EhcapBaseActivity): Postcard {
    val isBluetoothDevice = activity.mUser.getBean().isBT()
    if (isBluetoothDevice) {
        return buildRoute("/main/measure/measure_zx")
    }
    return buildRoute("/main/measure/measure")
}

fun resolveEquipmentRoute(activity: EhcapBaseActivity): Postcard {
    val isBluetoothDevice = activity.mUser.getBean().isBT()
    if (isBluetoothDevice) {
        return buildRoute("/main/equipment/detail_zx")
    }
    return buildRoute("/main/equipment/detail")
}
