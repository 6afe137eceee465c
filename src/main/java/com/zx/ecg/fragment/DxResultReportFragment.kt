/*
 * Displays an ECG analysis report built from a JSON string passed in the "result" argument.
 * initArgument stores that string, and initData parses it into an IkEcgResultBean and fills the
 * layout from it. The report joins the suggestion of each symptom into one text. It also shows the
 * average heart rate and breathing rate, each highlighting one label of a range scale. Finally,
 * the pressure value moves a marker across its track. For each scale a helper disables every label
 * before the matching one is enabled, so one label per scale stays enabled.
 */
package com.zx.ecg.fragment

import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.core.base.BaseEventBusFragment
import com.telrerex.utils.GsonUtil
import com.zx.ecg.bean.EcgSympsBean
import com.zx.ecg.bean.IkEcgResultBean

class DxResultReportFragment : BaseEventBusFragment() {

    private var resultBean: IkEcgResultBean? = null
    private var result: String? = null

    /**
     * Disables the three breathing-rate labels so the caller can re-enable only the one that
     * matches the measured rate.
     */
    private fun makeBreathUnEnable() {
        view!!.findViewById<TextView>(R.id.tv_progress_breath_1)!!.isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_progress_breath_2)!!.isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_progress_breath_3)!!.isEnabled = false
    }

    /**
     * Disables the four heart-rate labels so the caller can re-enable only the band that matches
     * the average rate.
     */
    private fun makeProgressUnEnable() {
        view!!.findViewById<TextView>(R.id.tv_progress_1)!!.isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_progress_2)!!.isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_progress_3)!!.isEnabled = false
        view!!.findViewById<TextView>(R.id.tv_progress_4)!!.isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dx_result_report
    }

    /**
     * Runs before initData, which parses this string. Without arguments, result stays null.
     */
    override fun initArgument() {
        super.initArgument()
        val bundle = this.arguments
        if (bundle != null) {
            result = bundle.getString("result")
        }
    }

    override fun initData() {
        super.initData()
        // The parsed bean is kept in resultBean, and the rest of the method runs only when it is
        // non-null.
        resultBean = GsonUtil.buildGson().fromJson(result, IkEcgResultBean::class.java)
        val bean = resultBean
        if (bean != null) {
            val btj = resultBean?.ecgsymps
            if (btj != null) {
                var ts = ""
                btj.forEach { ecgSymp: EcgSympsBean ->
                    if (!ecgSymp.suggestion.isNullOrEmpty()) {
                        ts = "$ts \n　　${ecgSymp.suggestion}"
                    }
                }
                view!!.findViewById<TextView>(R.id.tv_analyse)!!.text = ts
            }
            val ecgval = resultBean?.ecgval
            if (ecgval != null) {
                // A missing average rate is shown as 0 and highlights the first (lowest)
                // heart-rate label.
                if (ecgval.hrmean.isNullOrEmpty()) {
                    val view = view?.findViewById<TextView>(R.id.tv_dx_rhythm)
                    view?.let {
                        view.text = String.format(mContext.getString(R.string.dx_average_heart_rate), "0")
                    }
                    makeProgressUnEnable()
                    this.view!!.findViewById<TextView>(R.id.tv_progress_1)!!.isEnabled = true
                } else {
                    val view = view?.findViewById<TextView>(R.id.tv_dx_rhythm)
                    view?.let {
                        view.text = String.format(mContext.getString(R.string.dx_average_heart_rate), ecgval.hrmean)
                    }
                    // Bands: below 55 enables label 1, 55–59 label 2, 60–100 label 3, and anything
                    // above 100 label 4. For example, 72 enables tv_progress_3.
                    val hr = ecgval.hrmean?.toInt()
                    hr?.let {
                        if (hr < 55) {//心动过缓
                            makeProgressUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_1)!!.isEnabled = true
                        } else if (hr in 55..59) {//缓慢
                            makeProgressUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_2)!!.isEnabled = true
                        } else if (hr in 60..100) {//正常
                            makeProgressUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_3)!!.isEnabled = true
                        } else {//心动过速
                            makeProgressUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_4)!!.isEnabled = true
                        }
                    }
                }
                // A missing breathing rate is shown as 0 and highlights the first breathing label.
                if (ecgval.breath.isNullOrEmpty()) {
                    val view = view?.findViewById<TextView>(R.id.tv_breath)
                    view?.let {
                        view.text = String.format(mContext.getString(R.string.dx_average_breath), "0")
                    }
                    makeBreathUnEnable()
                    this.view!!.findViewById<TextView>(R.id.tv_progress_breath_1)!!.isEnabled = true
                } else {
                    val view = view?.findViewById<TextView>(R.id.tv_breath)
                    view?.let {
                        view.text = String.format(mContext.getString(R.string.dx_average_breath), ecgval.breath)
                    }

                    // Bands: below 12 enables breath label 1, 12–24 label 2, and above 24 label 3.
                    // For example, 18 enables tv_progress_breath_2.
                    val br = ecgval.breath?.toInt()
                    br?.let {
                        if (br < 12) {
                            makeBreathUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_breath_1)!!.isEnabled = true
                        } else if (br in 12..24) {
                            makeBreathUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_breath_2)!!.isEnabled = true
                        } else {
                            makeBreathUnEnable()
                            this.view!!.findViewById<TextView>(R.id.tv_progress_breath_3)!!.isEnabled = true
                        }
                    }
                }
                // Pressure is read only when present. Otherwise the marker keeps the position set
                // in the layout.
                if (!ecgval.pressure.isNullOrEmpty()) {
                    val pressure = ecgval.pressure?.toInt()
                    pressure?.let {
                        // Converts a percentage into the ConstraintLayout bias range of 0–1. For
                        // example, 65 gives 0.65 and places the marker 65% of the way across its
                        // constraints.
                        val bias = pressure / 100f
                        (view?.findViewById<ImageView>(R.id.iv_location)?.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = bias
                    }
                }
            }
        }

    }
}
