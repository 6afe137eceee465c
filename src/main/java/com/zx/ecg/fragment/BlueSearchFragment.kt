/*
 * Shows a Bluetooth device search screen that waits up to 20 seconds for an ECG device and then
 * moves on to another screen. Each onResume starts the rotating progress animation and a new
 * countdown with one-second ticks. After the first two seconds, every tick asks the ECG manager to
 * start scanning and shows any error message mapped from the result. Because initData registers
 * the fragment as the scan listener, a found device cancels the countdown, stops the scan and
 * navigates with item 2 and the device id and name. If the countdown finishes first, it navigates
 * with item 4, and in both cases the route depends on whether the host is a RecordActivity.
 */
package com.zx.ecg.fragment

import android.os.CountDownTimer
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.core.base.PortraitFragment
import com.prilerix.edtpatient.router.RouterHub
import com.zx.ecg.IkEcgDeviceScanListener
import com.zx.ecg.IkEcgManager
import com.zx.ecg.activity.RecordActivity
import com.zx.ecg.constant.EcgState

class BlueSearchFragment : PortraitFragment(), IkEcgDeviceScanListener {


    companion object {

        /**
         * Length of the whole scan window in milliseconds (20 000), and the base for the
         * elapsed-time check in onTick.
         */
        const val timeTotal = 20 * 1000L

    }

    /**
     * Declared inner so its callbacks can reach the fragment's mContext.
     */
    inner class MyTimeCountdown(val millisInFuture: Long, val countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs only when the whole window passes without onEcgScanDeviceData cancelling the timer,
         * so this is the no-device path.
         */
        override fun onFinish() {
            IkEcgManager.getInstance(mContext).stopBlueDeviceScan()
            RouterHub.build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
                    .withInt("item", 4)
                    .withString("tag", RecordActivity.fragmentTags[4])
                    .navigation()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is the total minus what remains, so 17 000 ms remaining gives 3 000 ms
            // elapsed and a scan call. Every tick after that repeats the start request.
            if ((timeTotal - millisUntilFinished) > 2000) {//计时超过2秒后才开始搜索
                val result = IkEcgManager.getInstance(mContext).startBlueDeviceScan()
                val message = EcgState.getEcgErrorMessage(result)
                if (message != null) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private lateinit var rotate: Animation
    /**
     * Assigned only in openTimeCountdown, so the cancel calls in onPause, teardown and the scan
     * callback expect onResume to have run first.
     */
    private lateinit var countdownTimer: MyTimeCountdown

    private fun initScanEvent() {
        IkEcgManager.getInstance(mContext).setBlueDeviceScanListener(this)
    }


    private fun openTimeCountdown() {
        // A fresh timer on every resume restarts the full 20-second window instead of continuing
        // the old one.
        countdownTimer = MyTimeCountdown(timeTotal, 1 * 1000L)
        countdownTimer.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blue_search
    }

    override fun initData() {
        super.initData()
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.scanning)
        initScanEvent()
    }

    /**
     * Cancels the countdown and, when a context is still available, stops scanning and unregisters
     * the listener so no scan result reaches a destroyed fragment.
     */
    override fun onDestroyRecycleResource() {
        super.onDestroyRecycleResource()
        countdownTimer.cancel()
        if (mContext != null) {
            IkEcgManager.getInstance(mContext).stopBlueDeviceScan()
            IkEcgManager.getInstance(mContext).setBlueDeviceScanListener(null)
        }
    }

    override fun onEcgScanDeviceData(deviceId: String?, deviceName: String?) {
        countdownTimer.cancel()
        // Stops the rotation started in onResume before leaving the screen.
        view!!.findViewById<ImageView>(R.id.iv_progress)!!.clearAnimation()
        IkEcgManager.getInstance(mContext).stopBlueDeviceScan()
        RouterHub.build(if (mContext is RecordActivity) "/main/measure/measure_zx" else "/main/equipment/detail_zx")
                .withInt("item", 2)
                .withString("tag", RecordActivity.fragmentTags[2])
                .withString("deviceId", deviceId)
                .withString("deviceName", deviceName)
                .navigation()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        countdownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The animation is restarted together with the countdown each time the fragment resumes,
        // because onPause cancels the timer.
        view!!.findViewById<ImageView>(R.id.iv_progress)!!.startAnimation(rotate)
        openTimeCountdown()
    }
}
