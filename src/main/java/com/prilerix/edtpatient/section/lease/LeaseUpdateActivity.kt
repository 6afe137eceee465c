/*
 * Shows the lease upgrade screen: two titles painted with a blue gradient, an indented body text
 * and a button that asks for confirmation before calling the upgrade endpoint. Callers open it
 * with start and a request code. After the upgrade succeeds and the user info has been refreshed,
 * it posts RefreshUserInfo on EventBus, sets RESULT_OK and finishes.
 */
package com.prilerix.edtpatient.section.lease

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.core.base.EhBaseActivity
import com.prilerix.edtpatient.core.base.EhcapBaseActivity
import com.prilerix.edtpatient.presenter.UpgradeRequest
import com.prilerix.framework_common.bean.common.PostOkModel
import com.prilerix.framework_common.callback.LambdaCallback
import com.prilerix.framework_common.callback.ResultCallback2
import com.prilerix.framework_common.display.DensityUtils
import com.prilerix.framework_common.view.CommonTitleView
import com.prilerix.framework_model.patient.bean.EhPatient
import com.prilerix.framework_model.patient.bean.RefreshUserInfo
import org.greenrobot.eventbus.EventBus

class LeaseUpdateActivity : EhBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_lease_update
    }

    companion object {
        /**
         * Launched for result so the caller can see the RESULT_OK set after a successful upgrade;
         * leaving any other way keeps Android's default RESULT_CANCELED.
         */
        fun start(caller: EhcapBaseActivity, requestCode: Int) {
            caller.startActivityForResult(Intent(caller, LeaseUpdateActivity::class.java), requestCode)
        }
    }

    override fun initView() {
        super.initView()

        this.setFitSystemForTheme(false)

        this.setTitleGradients()
        this.applyContentIndent()
    }

    override fun initListener() {
        super.initListener()
        (findViewById<CommonTitleView>(R.id.ctv_title) as CommonTitleView)
                .setOnBackClickListener(object : CommonTitleView.OnBackClickListener {
                    override fun onBackClick(view: View?) {
                        onBackPressed()
                    }
                })
        findViewById<Button>(R.id.btn_update)!!
                .setOnClickListener {
                    this.showConfirmDialog()
                }
    }

    private fun setTitleGradients() {
        val tvTopTitle = findViewById<TextView>(R.id.tv_top_title) as TextView
        val topText = tvTopTitle.text.toString().trim()
        // Each gradient spans exactly the measured width of the trimmed title, so the colour runs
        // from the first letter to the last; it is measured once here and does not follow later
        // text changes.
        val topGradient = createTitleGradient(tvTopTitle.paint.measureText(topText))
        tvTopTitle.paint.setShader(topGradient)

        val tvMiddleTitle = findViewById<TextView>(R.id.tv_middle_title) as TextView
        val midText = tvMiddleTitle.text.toString().trim()
        val midGradient = createTitleGradient(tvMiddleTitle.paint.measureText(midText))
        tvMiddleTitle.paint.setShader(midGradient)
    }

    private fun createTitleGradient(maxWidth: Float): LinearGradient {
        // Gradient from (0,0) to (maxWidth,10): for a title 200px wide, the first colour sits at
        // x=0 and the second at x=200, and CLAMP keeps the end colours past those points.
        return LinearGradient(0f, 0f, maxWidth, 10f,
                intArrayOf(Color.parseColor("#60b0e3"), Color.parseColor("#4395bb")),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP)
    }

    private fun applyContentIndent() {
        val tvContent = findViewById<TextView>(R.id.tv_middle_content) as TextView
        val text = SpannableString(tvContent.text.toString().trim())
        // First-line margin 0 and 14dp for every following line: wrapped lines after the first
        // shift right, giving a hanging indent.
        val paddingSpan = LeadingMarginSpan.Standard(0,
                DensityUtils.dip2px(mContext, 14f))
        // The span covers the whole trimmed string, from index 0 to its length.
        text.setSpan(paddingSpan, 0, text.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        (findViewById<TextView>(R.id.tv_middle_content) as TextView).setText(text)
    }

    private fun showConfirmDialog() {
        // The upgrade runs only from the positive button; the negative button's listener does
        // nothing, so cancelling just dismisses the dialog.
        AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage("是否同意并确认升级？")
                .setPositiveButton("") { _, _ ->
                    this.requestUpgrade()
                }.setNegativeButton("", NoOpClickListener.INSTANCE)
                .show()
    }

    private fun requestUpgrade() {
        // needToken is called on a new request before execute, and its return value is used as the
        // request, so execute runs on what needToken returns.
        val needToken = UpgradeRequest(mContext).needToken()
        // On success the steps run in order: upgrade response, then refreshUserInfo, then toast,
        // broadcast, result and finish; if a step fails, this code sets no result and the screen
        // stays open.
        needToken.execute(LambdaCallback<PostOkModel>({
            refreshUserInfo(object : ResultCallback2<EhPatient>() {
                override fun onSuccess(result: EhPatient) {
                    Toast.makeText(this@LeaseUpdateActivity, "", Toast.LENGTH_SHORT).show()

                    // 通知刷新用户中心
                    EventBus.getDefault().post(RefreshUserInfo(true))
                    // Set before finish so the caller's onActivityResult receives RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
        }))
    }

    /**
     * Stateless listener for the dialog's negative button; the one instance held in the Holder
     * companion serves every dialog.
     */
    private class NoOpClickListener : DialogInterface.OnClickListener {
        companion object Holder {
            val INSTANCE = NoOpClickListener()
        }

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // No-op
        }
    }
}
