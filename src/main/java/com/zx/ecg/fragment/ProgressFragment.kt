/*
 * Shows a modal progress dialog with a text message that falls back to a default waiting text when
 * none is given.
 */
package com.zx.ecg.fragment

import android.widget.TextView
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.core.base.BaseDialogFragment

class ProgressFragment : BaseDialogFragment() {

    private var content: String? = "请稍候..."

    override fun initData() {
        super.initData()
        view?.findViewById<TextView>(R.id.tv_content)?.apply {
            text = content ?: "请稍候..." }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_progress
    }

    /**
     * Set in onStart, when the dialog exists, so neither back presses nor outside touches can
     * dismiss it.
     */
    override fun onStart() {
        super.onStart()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Works before or after the view exists: the text is stored for initData and applied at once
     * if the view is already present.
     */
    fun setTextContent(content: String?) {
        this.content = content
        view?.findViewById<TextView>(R.id.tv_content)?.apply {
            text = content ?: "请稍候..." }
    }
}
