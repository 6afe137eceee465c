/*
 * Runs one ECG recording screen. Once permissions are granted, it starts a check through
 * IkEcgManager and keeps retrying every second until the start call returns 0. It then takes
 * samples and state changes through the IkEcgListener callbacks, which feed the XbEcgView trace,
 * the heart-rate text with its beat animation, and the CountDownView ring. When the ring's
 * countdown finishes or the manager reports the check end, the trace is rendered to a PDF on an IO
 * thread and a RealmPatientEcgObject is built from mInfoBean. That object is uploaded through
 * EcgRecordPresenter, and the screen then routes to a result page and finishes. All restarts and
 * animation ticks go through the one Handler.
 */
package com.zx.ecg.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.prilerix.framework_model.patient.utils.DateUtils

import app.network.subscriber.ApiSubscriber

import com.prilerix.ecg.device.HeartRateUtils
import com.prilerix.ecg.device.PrefsUtils
import com.prilerix.ecg.entiy.EcgRecord
import com.prilerix.ecg.widget.CountDownView
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.core.base.BaseEventBusFragment
import com.prilerix.edtpatient.core.widget.XbEcgView
import com.prilerix.edtpatient.marker.DefaultMarker
import com.prilerix.edtpatient.router.RouterHub
import com.prilerix.edtpatient.section.detection.MeasureResultActivity
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRecordPresenter
import com.prilerix.edtpatient.util.EcgUserConverter
import com.prilerix.edtpatient.util.PreferenceUtils
import com.prilerix.framework_common.bean.common.PostOkModel
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject
import com.prilerix.framework_common.bean.equipment.EcgMemberModel
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan
import com.prilerix.framework_common.bean.user.UserInfo
import com.prilerix.framework_common.callback.ResultCallback2
import com.prilerix.framework_common.display.ClickUtils
import com.prilerix.framework_common.display.PermissionUtils
import com.yanzhenjie.permission.PermissionListener
import com.telrerex.utils.GsonUtil
import com.zx.ecg.IkEcgListener
import com.zx.ecg.IkEcgManager
import com.zx.ecg.PdfCreateManage
import com.zx.ecg.activity.RecordActivity
import com.zx.ecg.constant.EcgState

import rx.Observable
import rx.Subscriber
import rx.functions.Action1

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements CountDownView.OnTimeDownListener for the ring's ticks and finish, and IkEcgListener
 * for the device callbacks. Both the ring finishing and the check ending lead into uploadData.
 */
class RecordFragment : BaseEventBusFragment(), CountDownView.OnTimeDownListener, IkEcgListener {

    private var progress: ProgressFragment? = null
    /**
     * Set back to false by startCheck and stopCheck, and set to true by the first sample in
     * OnReciveEcgData, which also stamps startTime. OnEcgDeviceNoWhiteListEvent only acts while
     * this is still false.
     */
    private var isStart: Boolean = false

    private var mHeartAnimator: ObjectAnimator? = null
    /**
     * Beat period in milliseconds for the heart animation. It is 1000 until the first heart value
     * arrives, and after that it comes from HeartRateUtils.bpmToIntervalMs.
     */
    private var mHeartDuration = 1000
    /**
     * Set only by iKInit. OnEcgCheckEnd reads the smart result from it, while startCheck and
     * stopCheck go through getInstance directly.
     */
    private var ikEcgManager: IkEcgManager? = null
    private val TAG = "TAG"

    private var mIsRecordInited: Boolean = false

    /**
     * 测量时长
     */
    private var mMeasureTime: Int = 0

    /**
     * 测量实际时长
     */
    private var mMeasureDuration: Int = 0

    private var timeRemain: Int = 0
    private var isPaused: Boolean = false
    /**
     * Read from the "detection" preference in initView. It picks the success route and whether an
     * upload failure offers a retry dialog or opens the local record.
     */
    var mIsDetection: Boolean = false

    /**
     * Built from the host activity's UserInfo. It then carries the start time, measure length,
     * heart-rate result, JSON summary and PDF path until getEcgModel copies them into mEcgModel.
     */
    private var mInfoBean: EcgRecord? = null

    /**
     * 当前测量分析
     */
    var mEcgModel: RealmPatientEcgObject? = null

    /**
     * Stays -1 until the first start attempt. If startCheck throws, the old value is kept, so a
     * first call that throws leaves -1 and schedules a retry.
     */
    private var startEcgCheckState: Int = -1

    /**
     * Message 1 updates or starts the heart animation, and RE_INIT restarts the check. Both run on
     * this handler's thread, so background callbacks can post here safely. Pending messages are
     * dropped in onDestroyRecycleResource.
     */
    private val mMyHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    startHeartAnimator()
                }
                RE_INIT -> {
                    startCheck()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ecg_record_zx
    }

    /**
     * The cast requires the fragment to be hosted by RecordActivity; any other host throws
     * ClassCastException here.
     */
    override fun initView() {
        mIsDetection = PreferenceUtils.getBoolean2(mContext, "detection")
        checkUserInfo((mContext as RecordActivity).userInfo)
    }

    private fun checkUserInfo(info: UserInfo?) {
        mInfoBean = EcgUserConverter.toEcgUser(info, mUser)
    }

    /**
     * Builds a new RealmPatientEcgObject each call and replaces mEcgModel. From uploadData it runs
     * on the IO thread after the PDF is made, so saveSelf(true) also runs there. Every mInfoBean!!
     * throws if the converter produced null.
     */
    fun getEcgModel() {
        mEcgModel = RealmPatientEcgObject()

        mEcgModel?.apply {
            // huid and measure_time are the same start time formatted to the second.
            huid = DateUtils.format(mInfoBean!!.startTime, "yyyy-MM-dd HH:mm:ss")
            measure_time = DateUtils.format(mInfoBean!!.startTime, "yyyy-MM-dd HH:mm:ss")
            bpm = mInfoBean!!.type
            ownHuid = mUser.bean.huid
            read_type = "UNREAD"
            duration = mInfoBean!!.status
            symp_info = mInfoBean?.summary
            isLocal = true

            // A member block is attached only when mInfoBean.fileName differs from the logged-in
            // user's huid; otherwise member is left unset.
            if(!TextUtils.equals(mUser.bean.huid,mInfoBean!!.fileName)){
                val mMember = EcgMemberModel()
                mMember.huid = mInfoBean!!.fileName
                mMember.name = mInfoBean!!.reportPath
                // A value of 0 means birthday is left unset rather than formatted.
                if (mInfoBean!!.duration != 0L){
                    mMember.birthday = DateUtils.format(mInfoBean!!.duration, "yy-MM-dd")
                }
                // Only a value of exactly 1 gives "M"; any other value, 0 included, gives "F".
                mMember.sex = if(mInfoBean!!.heartRate==1) "M" else "F"
                this.member = mMember
            }
            saveSelf(true)
        }
    }

    /**
     * 心跳动画
     */
    private fun heartAnimator() {
        // Builds, but does not start, one animator that fades img_xin in from transparent while
        // scaling it to 1.2×. It needs the fragment's view, and startHeartAnimator dereferences
        // the result with !!, so this must run first.
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f) // 透明
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f) //缩放X
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f)  //缩放Y

        mHeartAnimator = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<View>(R.id.img_xin) as ImageView,
                alphaHolder, scaleXHolder, scaleYHolder)
    }

    private fun iKInit() {
        ikEcgManager = IkEcgManager.getInstance(mContext)
        // Registers this fragment as the IkEcgListener, so none of the On… callbacks arrive before
        // this call.
        ikEcgManager?.init(false, this)
    }

    private fun initRecordManager() {
        // The measure length in seconds comes from the "length" preference and defaults to 30. It
        // is written into mInfoBean.status, which getEcgModel later copies into duration.
        mMeasureTime = PrefsUtils.getIntPref(mContext, "length", 30)
        mInfoBean?.status = mMeasureTime

        (view!!.findViewById<View>(R.id.demoview) as XbEcgView).setEcgConfig(DefaultMarker)
        (view!!.findViewById<View>(R.id.cdv_time) as CountDownView).setMeasureDuration(mMeasureTime)
        (view!!.findViewById<View>(R.id.cdv_time) as CountDownView).showFinishState()
    }

    private fun setListener() {
        (view!!.findViewById<View>(R.id.cdv_time) as CountDownView).setOnTimeDownListener(this)
        // 跳转NFC设置页面
        (view!!.findViewById<View>(R.id.tv_nfc_set) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores a second tap that comes too quickly after the first.
                if (ClickUtils.isFastClick()) return
                val intent = Intent("android.settings.NFC_SETTINGS")
                startActivityForResult(intent, 111)
            }
        })
        // 跳转声音录制权限设置页面
        (view!!.findViewById<View>(R.id.tv_audio_set) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val permissions = ArrayList<String>()
                permissions.add(Manifest.permission.RECORD_AUDIO)
                // If audio recording is already granted, the system settings page opens so it can
                // be changed; otherwise the permissions are requested.
                if (PermissionUtils.hasPermissions(this@RecordFragment, permissions)) {
                    PermissionUtils.openSettingPage(this@RecordFragment, 110)
                } else {
                    // Uses request code 100, the same as initData, so a granted result here also
                    // runs iKInit and startCheck.
                    PermissionUtils.requestPermission(this@RecordFragment, 100, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        })

    }

    /**
     * Shown when the device reports it is not whitelisted. The positive button routes to the
     * binding screen, and the negative button only dismisses the dialog.
     */
    private fun showAlertDialog() {
        AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("发现未绑定的设备，是否立即去绑定？")
                .setPositiveButton("去绑定") { _, _ ->
                    RouterHub.navigate("/main/equipment/detail_zx")
                }
                .setNegativeButton("取消") { _, _ -> }
                .show()

    }
    /**
     * Only used for upload failures in detection mode. A null or empty message falls back to the
     * default text. Confirming retries uploadFiles with the existing mEcgModel and does not
     * rebuild the PDF. Cancelling finishes the host activity.
     */
    fun showErrorDialog(errorMessage: String?) {
        val msg = if (TextUtils.isEmpty(errorMessage)) "上传失败，是否重试？" else "$errorMessage\n" + "是否重试？"
        android.app.AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定") { _, _ ->
                    showLoading()
                    uploadFiles()
                }
                .setNegativeButton("取消") { _, _ -> mContext.finish() }
                .show()

    }

    override fun initData() {
        // The fragment's view exists only from here on (initView runs inside onCreateView).
        heartAnimator()
        setListener()
        // Must run before startCheck, because it sets mMeasureTime, which startCheck passes to the
        // manager as the measure length.
        initRecordManager()

        // A false result returns early. iKInit and startCheck then run from
        // onRequestPermissionsResult once the request succeeds.
        if (!PermissionUtils.requestPermission(this, 100, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        iKInit()
        startCheck()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroyRecycleResource() {
        super.onDestroyRecycleResource()
        // Drops any pending RE_INIT and heart ticks, so no restart fires after teardown, then
        // stops the running check.
        mMyHandler.removeCallbacksAndMessages(null)
        stopCheck()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A success for any request code, whether 100 from initData or from the audio button,
        // calls iKInit and startCheck again.
        PermissionUtils.handleResult(requestCode, permissions, grantResults, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                iKInit()
                startCheck()
            }

            override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                // Denied permissions only lead to a dialog pointing to settings; no check is
                // started.
                PermissionUtils.showSettingDialog(mContext, requestCode, deniedPermissions, "提示", resources.getString(R.string.go_setting_desc), resources.getString(R.string.go_setting))
            }

        })
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    /**
     * 开启检测
     */
    private fun startCheck() {
        // Resetting the flag makes the next sample after this start restamp startTime.
        isStart = false
        try {
            // Exceptions are swallowed, so startEcgCheckState keeps its previous value.
            startEcgCheckState = IkEcgManager.getInstance(mContext).startCheck(mContext, mMeasureTime, mInfoBean)
        } catch (e: Exception) {
        }

        // Any nonzero code schedules another startCheck one second later, so this loops until the
        // manager returns 0. A 0 cancels any retry still pending.
        if (startEcgCheckState != 0) {
            //重新检测
            mMyHandler.sendEmptyMessageDelayed(RE_INIT, 1000)
        } else {
            mMyHandler.removeMessages(RE_INIT)
        }

        EcgState.getEcgErrorMessage(startEcgCheckState)

    }

    /**
     * Runs once per EcgStateHeartValue through message 1. A running animator only gets its
     * duration changed; a stopped one gets the duration and is started. It relies on heartAnimator
     * having created mHeartAnimator.
     */
    private fun startHeartAnimator() {

        if (mHeartAnimator!!.isRunning) {
            mHeartAnimator!!.setDuration(mHeartDuration.toLong())
        } else {
            mHeartAnimator!!.setDuration(mHeartDuration.toLong())
            mHeartAnimator!!.start()
        }

    }

    private fun stopCheck() {

        isStart = false
        // Goes through getInstance rather than the ikEcgManager field, which stays null until
        // iKInit runs.
        IkEcgManager.getInstance(mContext).stopCheck()

    }

    /**
     * 动画
     */
    private fun stopRecordAnimator(animatorKeep: Boolean, saveData: Boolean) {

        if (!animatorKeep) {
            (view?.findViewById(R.id.demoview) as XbEcgView?)?.animate()?.alpha(0f)?.setDuration(4000)
                    ?.setListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The fade ends 4 s later, by which time the view may be gone. The
                            // trace is cleared and made opaque again only when saveData is false.
                            if ((view?.findViewById(R.id.demoview) as XbEcgView?) != null && !saveData) {
                                (view!!.findViewById<View>(R.id.demoview) as XbEcgView).clearData()
                                (view!!.findViewById<View>(R.id.demoview) as XbEcgView).alpha = 1.0f
                            }
                        }

                    })
            (view?.findViewById(R.id.cdv_time) as CountDownView?)?.rewindProgress()
            (view?.findViewById(R.id.cdv_time) as CountDownView?)?.fillRing()

            if ((view?.findViewById(R.id.img_xin) as ImageView?) != null) {
                (view!!.findViewById<View>(R.id.img_xin) as ImageView).visibility = View.INVISIBLE
            }
            if ((view?.findViewById(R.id.tv_xin) as TextView?) != null) {
                (view!!.findViewById<View>(R.id.tv_xin) as TextView).text = "--"
            }
        }
        mHeartAnimator?.cancel()
        if ((view?.findViewById(R.id.img_xin) as ImageView?) != null) {
            (view!!.findViewById<View>(R.id.img_xin) as ImageView).alpha = 1f
        }
        if ((view?.findViewById(R.id.img_xin) as ImageView?) != null) {
            (view!!.findViewById<View>(R.id.img_xin) as ImageView).scaleX = 1f
        }
        if ((view?.findViewById(R.id.img_xin) as ImageView?) != null) {
            (view!!.findViewById<View>(R.id.img_xin) as ImageView).scaleY = 1f
        }
    }

    /**
     * 开始上传
     */
    private fun uploadData() {
        // 心电曲线
        if ((view?.findViewById(R.id.demoview) as XbEcgView?) == null) return

        // 创建本地是记录
        var fileName = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd-HHmmss")
        // The PDF file name uses the recording start time when mInfoBean exists, and the current
        // time otherwise.
        if (mInfoBean != null) {
            fileName = DateUtils.format(mInfoBean!!.startTime, "yyyyMMdd-HHmmss")
        }
        // Grid lengths and recordData are read from the view here on the main thread; only
        // createPdf and getEcgModel run later on the IO thread.
        val creator = PdfCreateManage(mContext, fileName,
                (view!!.findViewById<View>(R.id.demoview) as XbEcgView).xItemLength,
                (view!!.findViewById<View>(R.id.demoview) as XbEcgView).yItemLength,
                (view!!.findViewById<View>(R.id.demoview) as XbEcgView).recordData,
                null)
        creator.setUserInfo(mInfoBean)

        showLoading()

        val obs = Observable.create(object : Observable.OnSubscribe<String> {
            override fun call(subscriber: Subscriber<in String>) {
                try {
                    val pdfPath = creator.createPdf()

                    // The model is built only after the PDF succeeds. If createPdf throws,
                    // mEcgModel is not rebuilt and the error reaches the ApiSubscriber, which
                    // hides the loading view.
                    getEcgModel()
                    subscriber.onNext(pdfPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    subscriber.onError(e)
                }
                subscriber.onCompleted()
            }
        })


        obs.subscribeOn(Schedulers.io())
                .doOnNext(object : Action1<String> {
                    override fun call(s: String) {
                        // Runs on the IO thread and stores the PDF path in mInfoBean before the
                        // main-thread onNext starts the upload.
                        mInfoBean?.setSerial(s)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>(mContext, false, false) {
                    override fun onNext(path: String?) {
                        // The loading view stays up here; uploadFiles hides it in its callbacks.
                        uploadFiles()
                    }

                    override fun onError(errorModel: PostOkModel) {
                        super.onError(errorModel)
                        hideLoading()
                    }
                })

    }

    fun uploadFiles() {
        // On success the loading view is hidden. Detection mode opens MeasureResultActivity with
        // the returned huid. Otherwise OnRefreshGuardPlan is posted and the app routes to the show
        // page, adding type and isFirst when the host is RecordActivity. The activity always
        // finishes afterwards.
        EcgRecordPresenter(mContext).init().uploadRecord(mEcgModel, object : ResultCallback2<RealmPatientEcgObject?>() {
            public override fun onSuccess(patientEcgObject: RealmPatientEcgObject?) {
                hideLoading()
                if (mIsDetection) {
                    MeasureResultActivity.start(mContext, patientEcgObject!!.huid)
                } else {
                    EventBus.getDefault().post(OnRefreshGuardPlan())
                    if (mContext is RecordActivity) {
                        RouterHub.buildRoute("/main/ecg/show")
                                .withString("huid", patientEcgObject!!.huid)
                                .withString("type", (mContext as RecordActivity).mUserInfo.type)
                                .withBoolean("isFirst", true)
                                .navigation()
                    } else {
                        RouterHub.navigate("/main/ecg/show", "huid", patientEcgObject!!.huid)
                    }
                }
                mContext.finish()
            }

            override fun onFailed(errorMessage: String?) {
                super.onFailed(errorMessage)
                // The failure callback switches to the UI thread before touching dialogs. Outside
                // detection mode it opens the locally saved record by its huid and finishes.
                mContext.runOnUiThread(Runnable {
                    hideLoading()
                    if (mIsDetection) {
                        showErrorDialog(errorMessage)
                    } else {
                        RouterHub.navigate("/main/ecg/showlocal", "huid", mEcgModel!!.getHuid())
                        mContext.finish()
                    }
                })
            }

        })
    }

    override fun onTimeCountDowning(duration: Int) {
        // Stores the elapsed value the ring reports on each tick.
        mMeasureDuration = duration
    }

    override fun onTimeFinish() {
        // The ring reaching zero uploads the trace and then freezes the display with (true, true).
        uploadData()
        stopRecordAnimator(true, true)
    }

    override fun OnEcgCheckEnd(result: Any?) {

        // The result comes from the manager field, so it is null if iKInit never ran. type takes
        // hrmean as an Int, or 0 when it is missing, and summary holds the whole result as JSON.
        val ikEcgResultBean = ikEcgManager?.ecgSmartResult
        if (ikEcgResultBean != null) {
            mInfoBean?.type = ikEcgResultBean.ecgval?.hrmean?.toInt() ?: 0
            mInfoBean?.summary = GsonUtil.buildGson().toJson(ikEcgResultBean)
        }

        if (mContext == null) return
        // Stopping, freezing the display and uploading all happen on the UI thread, in that order.
        mContext.runOnUiThread {
            stopCheck()
            stopRecordAnimator(true, true)
            uploadData()
        }
    }

    override fun OnEcgDeviceNoWhiteListEvent(message: String?) {

        // Only acts before the first sample of the current start: it stops the check and offers
        // binding.
        if (!isStart) {
            stopCheck()
            showAlertDialog()
        }
    }

    override fun OnReciveEcgData(ecgData: Int) {

        // The first sample after each start stamps startTime. Later samples are only appended to
        // the trace.
        if (!isStart) {
            if (mInfoBean != null) {
                mInfoBean!!.startTime = System.currentTimeMillis()
            }
            isStart = true
        }
        (view?.findViewById(R.id.demoview) as XbEcgView?)?.setData(ecgData.toDouble())
    }

    override fun OnReciveEcgState(state: Int, desc: String?, extra: Any?) {

        if (mContext == null) return
        mContext.runOnUiThread {
            (view?.findViewById(R.id.tv_bluetooth_statue) as TextView?)?.text = EcgState.getEcgStateMessage(state)
            when (state) {

                EcgState.EcgStateHeartValue -> {
                    if ((view!!.findViewById<View>(R.id.img_xin) as ImageView).visibility != View.VISIBLE) {
                        (view!!.findViewById<View>(R.id.img_xin) as ImageView).visibility = View.VISIBLE
                    }
                    (view!!.findViewById<View>(R.id.tv_xin) as TextView).text = desc ?: "--"
                    // Each heart value resets the beat period and posts message 1, which restarts
                    // or retimes the animation.
                    mHeartDuration = HeartRateUtils.bpmToIntervalMs(desc)
                    mMyHandler.sendEmptyMessage(1)
                }

                EcgState.EcgStateShake -> {
                    Toast.makeText(mContext, "数据不稳定，请保持身体平稳", Toast.LENGTH_SHORT).show()
                }

                EcgState.EcgStateError -> {
                    Toast.makeText(mContext, "数据异常，需要重新检测", Toast.LENGTH_SHORT).show()
                    // A data error schedules a restart in one second without clearing the display.
                    mMyHandler.sendEmptyMessageDelayed(RE_INIT, 1000)
                }

                // Example: with mMeasureTime 30 and desc "12", timeRemain is 12, the duration is
                // 18, and the ring is set to 18000 ms. A null desc reuses the last timeRemain. A
                // non-numeric desc throws NumberFormatException. A desc of "40" gives -10, which
                // is out of range, so the ring is left unchanged.
                EcgState.EcgStateSeconds -> {
                    desc?.let {
                        timeRemain = desc.toInt()
                    }
                    mMeasureDuration = mMeasureTime - timeRemain
                    if (mMeasureDuration in 0..mMeasureTime) {
                        (view?.findViewById(R.id.cdv_time) as CountDownView?)?.setProgress(mMeasureDuration * 1000L)
                    }
                }

                // Example: with 5 s left, the display is reset and a restart is scheduled one
                // second later. With 1 or 0 s left, including the case where no seconds event ever
                // arrived, the ring is filled to mMeasureTime × 1000 ms.
                EcgState.EcgStateBLEDisconnect -> {
                    (view?.findViewById(R.id.tv_bluetooth_statue) as TextView?)?.text = ""
                    // 未测完则复位并重新开始检测，否则补满进度
                    if (timeRemain > 1) {
                        stopRecordAnimator(false, false)
                        mMyHandler.sendEmptyMessageDelayed(RE_INIT, 1000)
                    } else {
                        (view?.findViewById(R.id.cdv_time) as CountDownView?)?.setProgress(mMeasureTime * 1000L)
                    }

                }
                else -> {

                }
            }
        }
    }

    override fun OnReciveSystemEvent(status: Int, extra: Any?) {
    }

    companion object {


        /**
         * Value 2 keeps restart messages apart from message 1, which drives the heart animation.
         * The setter is private, so the value cannot be changed from outside the companion.
         */
        var RE_INIT = 2
            private set
    }


}
