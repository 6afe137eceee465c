/*
 * Base fragment that locks its host activity to portrait when it attaches; setScreenOrientation
 * can be called again later and does nothing while no activity is attached.
 */
package com.prilerix.edtpatient.core.base

import android.content.Context
import android.content.pm.ActivityInfo

/**
 * 竖屏界面Fragment基类
 */
abstract class PortraitFragment : TitleBarFragment() {
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        setScreenOrientation()
    }

    /**
     * 设置屏幕为竖屏
     */
    protected fun setScreenOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
