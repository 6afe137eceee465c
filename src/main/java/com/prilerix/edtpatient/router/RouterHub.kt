/*
 * Keeps ARouter helpers in a companion object named RouterNavigator. navigate builds a route and
 * starts it at once with one optional string extra, while buildRoute and its alias build return a
 * Postcard that is not yet started, for the caller to set up and launch.
 */
package com.prilerix.edtpatient.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

class RouterHub {
    companion object RouterNavigator {
        fun navigate(path: String, extra: String? = null, value: String? = null) {
            ARouter.getInstance().build(path).withString(extra, value).navigation()
        }

        fun buildRoute(path: String): Postcard {
            return ARouter.getInstance().build(path)
        }

        fun build(path: String): Postcard {
            return buildRoute(path)
        }
    }
}
