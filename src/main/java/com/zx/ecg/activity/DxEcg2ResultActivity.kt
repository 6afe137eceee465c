/*
 * Shows a result report. actionStart puts the result string into the launching Intent under
 * "result". initIntent reads it back into a field, and initData passes it unchanged as the
 * "result" argument to a DxResultReportFragment placed in fl_fragment. The fragment gets the value
 * only if initIntent has already run when initData builds the arguments. The title bar's back
 * button goes through onBackPressed.
 */
package com.zx.ecg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.prilerix.ecg.R
import com.prilerix.edtpatient.core.base.EhBaseActivity
import com.prilerix.framework_common.view.CommonTitleView
import com.zx.ecg.fragment.DxResultReportFragment

class DxEcg2ResultActivity : EhBaseActivity() {
    /**
     * Null when the Intent carries no "result" extra; the fragment then receives a null argument.
     */
    private var result: String? = null

    override fun initIntent() {
        super.initIntent()
        result = intent.getStringExtra("result")
    }

    override fun initData() {
        val fragment: Fragment = DxResultReportFragment()
        fragment.arguments = Bundle().apply {
            putString("result",result)
        }
        // replace rather than add keeps a single report fragment in fl_fragment even if initData
        // runs again.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_fragment,fragment)
            .commit()
    }

    override fun initListener() {
        super.initListener()
        (findViewById<CommonTitleView>(com.prilerix.edtpatient.R.id.ctv_title) as CommonTitleView).setOnBackClickListener {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return com.prilerix.edtpatient.R.layout.activity_dx_ecg_result
    }

    companion object {
        fun actionStart(context: Context, result: String) {
            // The extra key must stay identical to the one read in initIntent, or the report gets
            // null.
            context.startActivity(Intent(context, DxEcg2ResultActivity::class.java)
                    .putExtra("result", result))
        }
    }
}
