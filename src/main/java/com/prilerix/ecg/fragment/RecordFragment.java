/*
 * Drives one ECG measurement screen: it shows the live wave, heart rate, signal quality and
 * countdown reported by an EcgMeasurePresenter. When the countdown ends, it turns the measurement
 * into a PDF, a RealmPatientEcgObject and an EDF export, uploads the record, then opens a result
 * screen and finishes. Recording starts only while the audio and storage permissions are held and
 * NFC is off. initData, onResume, onActivityResult and the permission result each recheck this and
 * start, resume or stop the presenter. The presenter calls back through MeasureView, and several
 * of those callbacks hop to the UI thread with runOnUiThread before touching views.
 */
package com.prilerix.ecg.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.framework_model.patient.utils.DateUtils;
import lib.common.base.util.NfcUtils;

import butterknife.InjectView;

import com.prilerix.ecg.EcgPdfReport;
import com.prilerix.ecg.R;
import com.prilerix.ecg.activity.RecordActivity;
import com.prilerix.ecg.device.AudioRecorder;
import com.prilerix.ecg.device.HeartRateUtils;
import com.prilerix.ecg.device.PrefsUtils;
import com.prilerix.ecg.entiy.EcgRecord;
import com.prilerix.ecg.measure.EcgMeasurePresenter;
import com.prilerix.ecg.ui.xindian.DrawQrsView;
import com.prilerix.ecg.widget.CountDownView;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.detection.MeasureResultActivity;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRecordPresenter;
import com.prilerix.edtpatient.util.EcgUserConverter;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EcgMemberModel;
import com.prilerix.framework_common.bean.post.guard.OnRefreshGuardPlan;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.display.ScreenUtil;

import app.network.subscriber.ApiSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordFragment extends BaseEventBusFragment implements EcgMeasurePresenter.MeasureView, CountDownView.OnTimeDownListener
{
    /**
     * Bound to the looper of the thread that constructs the fragment. showHeartRate sends what 1
     * so the pulse is started on that thread, and onPause drops pending messages while recording.
     */
    private final Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                startHeartAnimator();
            }
        }
    };

    /**
     * Length in milliseconds of one heart pulse animation; it stays 1000 until the first reading
     * reaches showHeartRate.
     */
    private int heartInterval = 1000;
    /**
     * Read in initRecordManager from the "length" preference, 30 when unset, then passed to the
     * presenter and to the countdown view.
     */
    private int recordLength;
    private EcgRecord measureInfo;
    /**
     * recording becomes true in startRecording and false only in stopRecording, so it is still
     * true after onPause and the next updateRecordState resumes the presenter. detectionMode comes
     * from the "detection" preference and chooses which screens follow an upload.
     */
    private boolean recording, detectionMode;
    private boolean limitReached;
    /**
     * Overwritten on every countdown tick, so it holds whatever value arrived last before the
     * finish or a retest.
     */
    private int countDown;
    /**
     * Built by getEcgModel on the upload worker thread; uploadFiles and every retry from the error
     * dialog send this same object.
     */
    private RealmPatientEcgObject ecgModel;
    private ObjectAnimator heartAnimator;
    /**
     * Created on the first startRecording and reused by later ones.
     */
    private EcgMeasurePresenter recordController;
    @InjectView(R.id.demoview)
    DrawQrsView mDemoview;
    @InjectView(com.prilerix.edtpatient.R.id.signal_tv)
    TextView mSignalTv;
    @InjectView(com.prilerix.edtpatient.R.id.signal_img)
    ImageView mSignalImg;
    @InjectView(R.id.cdv_time)
    CountDownView mCdvTime;
    @InjectView(R.id.img_xin)
    ImageView mImgXin;
    @InjectView(R.id.tv_xin)
    TextView mTvXin;
    @InjectView(R.id.tv_ecg_limit_reached)
    TextView mTvEcgLimitReached;
    @InjectView(R.id.imageHands)
    ImageView mImageHands;
    @InjectView(R.id.rl_info)
    RelativeLayout mRlInfo;
    @InjectView(R.id.cv_nfc_set)
    CardView mCvNfcSet;
    @InjectView(R.id.cv_audio_set)
    CardView mCvAudioSet;
    @InjectView(R.id.tv_nfc_set)
    TextView mTvNfcSet;
    @InjectView(R.id.tv_audio_set)
    TextView mTvAudioSet;
    @InjectView(R.id.btn_grant_permission)
    Button mBtnGrantPermission;
    @InjectView(R.id.ll_electrical)
    LinearLayout mLlElectrical;
    @InjectView(R.id.tv_measure_hint)
    TextView mTvMeasureHint;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_ecg_record;
    }

    /**
     * measureInfo must be built here before initRecordManager writes the record length into it.
     * heartAnimator must also exist before any measurement callback starts or cancels it.
     */
    @Override
    public void initView()
    {
        // The mLlElectrical panel stays hidden until onRecordingChanged shows it.
        mLlElectrical.setVisibility(View.GONE);
        applyConfiguration();
        detectionMode = PreferenceUtils.getBoolean2(mContext, "detection");
        heartAnimator();
        checkUserInfo(((RecordActivity) mContext).getUserInfo());
        limitReached = ((RecordActivity) mContext).isStarted();
    }

    /**
     * Returns true while NFC is enabled and shows the card linking to NFC settings; callers treat
     * true as a reason not to record.
     */
    private boolean checkNfcState()
    {
        if (NfcUtils.isNfcEnabled(mContext))
        {
            mCvNfcSet.setVisibility(View.VISIBLE);
            return true;
        }
        mCvNfcSet.setVisibility(View.GONE);
        return false;
    }

    /**
     * Needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE; the audio settings card is visible only
     * while one of them is missing.
     */
    private boolean checkAudioPermission()
    {
        boolean hasPermissions = PermissionUtils.hasPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        mCvAudioSet.setVisibility(hasPermissions ? View.GONE : View.VISIBLE);
        return hasPermissions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 comes back from the app permission settings and 111 from the NFC settings, both
        // opened in initListener. Either may have changed what updateRecordState checks.
        if (requestCode == 110 || requestCode == 111)
        {
            updateRecordState();
        }
    }

    /**
     * Reconciles the recording with the current permission and NFC state; called on every onResume
     * and after returning from settings.
     */
    private void updateRecordState()
    {
        // The non-short-circuit & runs both checks, so both settings cards are refreshed even when
        // permission is missing. Example: permission denied and NFC on gives false & false, both
        // cards show and recording stops.
        if (checkAudioPermission() & !checkNfcState())
        {
            if (!recording)
            {
                startRecording();
            }
            else
            {
                // When a recording is already running, it is resumed instead of initialised again.
                recordController.resume();
            }
        }
        else
        {
            // stopRecording acts only on a running recording, so before the first start this does
            // nothing.
            stopRecording();
        }
    }

    /**
     * 请求录音权限，返回是否已经允许
     */
    private boolean requestRecordPermission()
    {
        // Request code 100 is matched in onRequestPermissionsResult, which starts recording once
        // the grant arrives.
        return PermissionUtils.requestPermissions(this,
                100,
               new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void applyConfiguration()
    {
        adjustForOrientation(mContext.getResources().getConfiguration());
    }

    /**
     * init runs on every start, not only when the presenter is created. It hands over the current
     * length, the mode and this fragment as the MeasureView.
     */
    private void startRecording()
    {
        if (recordController == null)
        {
            recordController = new EcgMeasurePresenter();
        }
        recordController.init(mContext,recordLength, detectionMode, this);
        recording = true;
    }

    private void checkUserInfo(UserInfo user)
    {
        measureInfo = EcgUserConverter.toEcgUser(user, mUser);
    }

    /**
     * The presenter stays allocated, so a later startRecording reuses it.
     */
    private void stopRecording()
    {
        if (recording && recordController != null)
        {
            recordController.stopMeasurement();
            recording = false;
        }
    }

    /**
     * Both pause calls need API 19, hence the KITKAT checks; on older versions the countdown and
     * heart pulse keep running while the panel is shown.
     */
    private void pauseAnimations()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            mCdvTime.pauseAll();
        }
        if (heartAnimator != null && heartAnimator.isRunning())
        {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                heartAnimator.pause();
            }
        }
    }

    private void notifyTouchDown()
    {
        mContext.touchDownAction();
    }

    /**
     * Turns measureInfo into the record that uploadFiles sends. It runs on the io thread inside
     * uploadData after the PDF is written, so the start time, type and status set there are
     * already in place.
     */
    private void getEcgModel()
    {


        ecgModel = new RealmPatientEcgObject();
        // huid and measure time are both the start time as text, so two measurements started in
        // the same second get the same huid.
        ecgModel.setHuid(DateUtils.format(measureInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        ecgModel.setMeasure_time(DateUtils.format(measureInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss"));

        // bpm takes the record's type, which uploadData sets to the presenter's average heart rate.
        // duration takes status, which is set there to the last countdown value.
        ecgModel.setBpm(measureInfo.getType());
        ecgModel.setOwnHuid(mUser.getBean().getHuid());
        ecgModel.setRead_type("UNREAD");
        ecgModel.setDuration(measureInfo.getStatus());
        ecgModel.setLocal(true);
        // A member is attached only when the measured person, whose huid is carried in fileName,
        // is not the logged-in user. In that record, reportPath carries the name, duration the
        // birthday time and heartRate the sex.
        if (!TextUtils.equals(mUser.getBean().getHuid(), measureInfo.getFileName()))
        {
            EcgMemberModel member = new EcgMemberModel();
            member.setHuid(measureInfo.getFileName());
            member.setName(measureInfo.getReportPath());
            // The birthday is left unset when duration is 0; heartRate 1 gives "M" and any other
            // value "F".
            if (measureInfo.getDuration() != 0)
            {
                String birthday = DateUtils.format(measureInfo.getDuration(), "yy-MM-dd");
                member.setBirthday(birthday);
            }
            member.setSex(measureInfo.getHeartRate() == 1 ? "M" : "F");

            ecgModel.setMember(member);
        }
        // Called before the upload is attempted; when the upload fails outside detection mode, the
        // local display route is opened with this record's huid.
        ecgModel.saveSelf(true);
    }


    //设置心率动画
    private void heartAnimator()
    {
        PropertyValuesHolder propertyValuesAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder propertyValuesX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder propertyValuesY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        // A single pulse fades the heart from 0 to 1 while scaling it up to 1.2 times. No repeat
        // is set, so each start plays one pulse of heartInterval ms.
        heartAnimator = ObjectAnimator.ofPropertyValuesHolder(mImgXin, propertyValuesAlpha, propertyValuesX, propertyValuesY);
    }


    //录音配置初始化
    private void initRecordManager()
    {
        // Also written into measureInfo's status, so the record carries the planned length until
        // uploadData overwrites it.
        recordLength = PrefsUtils.getIntPref(mContext, "length", 30);
        measureInfo.setStatus(recordLength);
    }


    /**
     * 上传提示dialog
     */
    private void showErrorDialog(String errMsg)
    {
        // Shows errMsg followed by a retry question when one is given, otherwise a default "upload
        // failed, retry?" text.
        String result = "上传失败，是否重试？";
        if (!TextUtils.isEmpty(errMsg))
        {
            result = errMsg + "\n是否重试？";
        }
        new AlertDialog.Builder(mContext)
                .setTitle("提示").setMessage(result)
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Retry resends the ecgModel already built; the PDF and EDF export are not
                        // produced again.
                        showLoading();
                        uploadFiles();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel leaves the screen without uploading.
                        mContext.finish();
                    }
                })
                .show();
    }

    /**
     * A reading that arrives mid-pulse only updates the duration. A new pulse starts only on the
     * first reading after the previous one ends, so pulses do not queue up.
     */
    private void startHeartAnimator()
    {
        if (heartAnimator.isRunning())
        {
            heartAnimator.setDuration(heartInterval);
        }
        else
        {
            heartAnimator.setDuration(heartInterval);
            heartAnimator.start();
        }

    }

    @Override
    public void showHeartRate(String heartRate)
    {
        // stopRecordAnimator makes the icon INVISIBLE; the first reading after that shows it
        // again.
        if (mImgXin.getVisibility() != View.VISIBLE)
        {
            mImgXin.setVisibility(View.VISIBLE);
        }
        if (mTvXin != null)
        {
            mTvXin.setText(heartRate);
            // The interval is derived from the displayed text by HeartRateUtils and read later by
            // startHeartAnimator on the handler's thread.
            heartInterval = HeartRateUtils.bpmToIntervalMs(heartRate);
            uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // After reset the hands view is null, so configuration changes arriving without a view are
        // ignored.
        if (getView() != null && mImageHands != null)
        {
            adjustForOrientation(newConfig);
        }
    }

    @Override
    public void onMeasureStart()
    {
        if (!heartAnimator.isRunning())
        {
            heartAnimator.setDuration(heartInterval);
            heartAnimator.start();
        }
        // This start time later names the PDF and EDF files and becomes the record's huid and
        // measure time.
        measureInfo.setStartTime(System.currentTimeMillis());
        mCdvTime.startCountDown(recordLength);
        // Cancels a fade on the wave view that may still be running from a previous stop.
        mDemoview.animate().cancel();
    }

    /**
     * Full reset that drops the trace: the wave fades out and is cleared, the ring is refilled and
     * the heart text returns to "--".
     */
    @Override
    public void onMeasureTimeout()
    {
        mContext.runOnUiThread(() -> stopRecordAnimator(false, false));
    }


    /**
     * 资源初始化失败，提示关闭当前页面
     */
    @Override
    public void onMeasureStop()
    {
        // The positive button finishes the activity through FinishOnClickListener; the negative
        // one only dismisses the dialog.
        mContext.runOnUiThread(() ->
        {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示").setMessage("资源初始化失败，请关闭当前页面重试！")
                    .setPositiveButton("确定", new FinishOnClickListener(RecordFragment.this))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    /**
     * Same reset as a timeout, but run on the calling thread instead of being posted to the UI
     * thread.
     */
    @Override
    public void onRetryMeasure()
    {
        stopRecordAnimator(false, false);
    }

    /**
     * Each tick is forwarded to the presenter as elapsed time and kept for the record at upload.
     */
    @Override
    public void onTimeCountDowning(int value)
    {
        recordController.setElapsed(value);
        countDown = value;
    }

    /**
     * Order: measurement is stopped, then uploadData reads the wave view's data. Then timeout true
     * leaves the trace, ring and heart text as they are, while only the hints and the pulse reset.
     */
    @Override
    public void onTimeFinish()
    {
        if (recordController != null)
        {
            recordController.stopMeasurement();
        }
        uploadData();
        stopRecordAnimator(true, true);
    }

    /**
     * timeout true skips the wave fade and the countdown reset, leaving the finished trace on
     * screen. hideElectrical true keeps the wave data when the fade ends instead of clearing it.
     * The hint fade-in and the heart reset run in both cases.
     */
    private void stopRecordAnimator(boolean timeout, boolean hideElectrical)
    {
        if (!timeout)
        {
            // After 4000 ms of fading, the listener restores full opacity. The null check covers a
            // view cleared by reset before the fade ends.
            mDemoview.animate().alpha(0).setDuration(4000).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    if(mDemoview!=null) {
                        if(!hideElectrical) {
                            mDemoview.clearData();
                        }
                        mDemoview.setAlpha(1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });
            mCdvTime.rewindProgress();
            mCdvTime.fillRing();
            mImgXin.setVisibility(View.INVISIBLE);
            mTvXin.setText("--");
        }
        // Hints return to full opacity here; onFinishMeasure fades them to 0.
        animateHints(1f);
         heartAnimator.cancel();
        // Undoes whatever frame the cancelled pulse stopped on.
        mImgXin.setAlpha(1);
        mImgXin.setScaleX(1);
        mImgXin.setScaleY(1);

    }

    /**
     * Posted to the UI thread; the null check covers a view already cleared by reset.
     */
    @Override
    public void onSaveMeasure()
    {
        mContext.runOnUiThread(() ->
        {
            if (mCdvTime != null)
            {
                mCdvTime.rewindProgress();
            }
        });
    }

    /**
     * Posted to the UI thread like onSaveMeasure, and skipped once the countdown view is cleared.
     */
    @Override
    public void onSignalLost()
    {
        mContext.runOnUiThread(() ->
        {
            if (mCdvTime != null)
            {
                mCdvTime.showFinishState();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the posted callbacks: it hides the hints and calls the
     * activity's touchDownAction.
     */
    @Override
    public void onFinishMeasure()
    {
        mCdvTime.startResetAnimation();
        animateHints(0f);
        notifyTouchDown();
    }

    /**
     * Uploads the current data the way the countdown finish does, but without stopping the
     * presenter first.
     */
    @Override
    public void onRetest()
    {
        uploadData();
    }

    @Override
    public void onStreamPaused()
    {
        mContext.runOnUiThread(() ->
        {
            showToastMessage("初始化已完成， 请勿重复初始化");
        });
    }

    /**
     * mDemoview is null once the views are reset, and the report needs its data, so nothing is
     * uploaded then.
     */
    private void uploadData()
    {
        if (mDemoview == null)
        {
            return;
        }
        // Timestamp name shared by the PDF and, with the "edf_ecg_" prefix, by the EDF export.
        String fileName = DateUtils.format(measureInfo.getStartTime(), "yyyyMMdd-HHmmss");
        EcgPdfReport report = new EcgPdfReport(
                mContext, fileName,
                mDemoview.getXItemLength(), mDemoview.getYItemLength(),
                mDemoview.getRecordData(), mDemoview.getQrsData());
        // type and status are set here before getEcgModel reads them on the io thread.
        measureInfo.setType(recordController.getAverageHeartRate());
        measureInfo.setStatus(countDown);
        report.setUserInfo(measureInfo);
        // The loading view is hidden only by the error path below or by uploadFiles' callbacks.
        showLoading();
        // On an io thread the PDF is written and the record is built. The PDF path is stored as
        // serial and the presenter's EDF export result as operator. On the main thread, the value
        // reaching onNext triggers uploadFiles. An exception from createPdf or getEcgModel ends
        // the chain in error, where only the loading view is hidden.
        Observable.create(new Observable.OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                try
                {
                    String path = report.createPdf();
                   getEcgModel();
                    subscriber.onNext(path);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .doOnNext(path -> measureInfo.setSerial(path))
                .flatMap(path -> Observable.just(recordController.exportReport("edf_ecg_" + fileName)))
                .doOnNext(operator -> measureInfo.setOperator(operator))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext,false,false)
                {
                    @Override
                    public void onError(PostOkModel model)
                    {
                        super.onError(model);
                        RecordFragment.this.hideLoading();
                    }

                    @Override
                    public void onNext(String s)
                    {
                        uploadFiles();
                    }
                });
    }


    //实际数据上传
    private void uploadFiles()
    {
        // A new EcgRecordPresenter is created and attached on each call, including retries;
        // ecgModel must already have been built by getEcgModel.
        new EcgRecordPresenter(mContext).attach()
                .uploadRecord(ecgModel, new ResultCallback2<RealmPatientEcgObject>()
                {
                    @Override
                    public void onFailed(String message)
                    {
                        super.onFailed(message);
                        // Failure is reposted to the UI thread before views or dialogs are
                        // touched.
                        mContext.runOnUiThread(() ->
                        {
                            RecordFragment.this.hideLoading();
                            // Detection mode offers a retry; otherwise the saved record is opened
                            // by its huid and the screen closes.
                            if (detectionMode)
                            {
                                showErrorDialog(message);
                            }
                            else
                            {

                                MeasureRouter.navigateWithParams("/main/ecg/showlocal", "huid", ecgModel.getHuid());
                                mContext.finish();
                            }

                        });
                    }

                    @Override
                    public void onSuccess(RealmPatientEcgObject object)
                    {
                        RecordFragment.this.hideLoading();
                        // Detection mode opens the result screen. Otherwise a refresh event is
                        // posted on EventBus and the report route opens, with the user type and
                        // isFirst added when the host is a RecordActivity.
                        if (detectionMode)
                        {
                            MeasureResultActivity.start(mContext, object.getHuid());
                        }
                        else
                        {
                            EventBus.getDefault().post(new OnRefreshGuardPlan());
                            if(mContext instanceof  RecordActivity)
                            {
                                MeasureRouter.buildRoute("/main/ecg/show")
                                        .withString("huid", object.getHuid())
                                        .withString("type",((RecordActivity) mContext).userInfo.getType())
                                        .withBoolean("isFirst", true)
                                        .navigation();
                            }
                            else
                            {
                                MeasureRouter.navigateWithParams("/main/ecg/show", "huid", object.getHuid());

                            }

                        }
                        // The screen closes after either route is started.
                        mContext.finish();
                    }
                });
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Pending pulse messages are dropped and the panel hidden before the presenter finishes
        // the measurement; recording stays true, so onResume resumes it.
        if (recording)
        {
            uiHandler.removeCallbacksAndMessages(null);
            hideElectrical(false);
            recordController.finishMeasurementNow();
        }
        // 页面结束时释放音频
        if (mContext != null && mContext.isFinishing())
        {
            AudioRecorder.RecordStatus status = AudioRecorder.getInstance().getStatus();
            // Measurement is stopped only while the recorder is neither not ready nor already
            // stopped.
            if (status != AudioRecorder.RecordStatus.STATUS_NO_READY && status != AudioRecorder.RecordStatus.STATUS_STOP)
            {
                recordController.stopMeasurement();
            }
            if (mCdvTime != null)
            {
                mCdvTime.cancelPendingMessages();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleRequestResult(requestCode, permissions, grantResults, new PermissionListener()
        {
            @Override
            public void onSucceed(int requestCode, List<String> perms)
            {
                // Only request 100 starts recording here, and only with NFC off and no recording
                // running. A denial changes nothing until the user taps the audio card.
                if (requestCode == 100 && !checkNfcState() && !recording)
                {
                    startRecording();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> perms)
            {

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rechecks permission and NFC on every return to the fragment, since either may have
        // changed in settings.
        updateRecordState();
    }

    @Override
    public void showQuality(int level)
    {
        if (mSignalImg != null)
        {
            // The drawable level is one above the reported quality, so quality 0 selects level 1.
            mSignalImg.getDrawable().setLevel(level + 1);

        }
    }

    // 以下函数用于UI
    private void animateHints(float value)
    {
        // Cancelling first lets the latest call win: a fade to 0 replaces a running fade to 1, and
        // the other way round.
        mImageHands.animate().cancel();
        mImageHands.animate().alpha(value).setDuration(1000);
        mTvMeasureHint.animate().cancel();
        mTvMeasureHint.animate().alpha(value).setDuration(1000);
    }

    /**
     * keepRecording is passed on as stopRecordAnimator's hideElectrical flag, so true keeps the
     * wave data after the fade; nothing happens while the activity is finishing.
     */
    private void hideElectrical(boolean keepRecording)
    {
        if (mContext.isFinishing()) return;
        mLlElectrical.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Resumes the countdown paused in pauseAnimations, on API 19 and above only.
            mCdvTime.resumeAll();
        }
        stopRecordAnimator(false, keepRecording);

    }

    private void showElectrical(boolean keepRecording)
    {
        if (mContext.isFinishing()) return;
        mLlElectrical.setVisibility(View.VISIBLE);
        // The countdown and heart pulse stay paused until hideElectrical resumes the countdown and
        // resets the pulse.
        pauseAnimations();
    }

    @Override
    public void onRecordingChanged(boolean recording)
    {
        // Posted to the UI thread; a recording change shows the panel.
        mContext.runOnUiThread(() -> showElectrical(recording));
    }

    @Override
    public void onRecordReady(boolean isRecording)
    {
        // Posted to the UI thread; readiness hides the panel and passes isRecording on as
        // keepRecording.
        mContext.runOnUiThread(() -> hideElectrical(isRecording));
    }

    private void adjustForOrientation(Configuration newConfig)
    {
        // Landscape hides the hands image except on tablets, where ScreenUtil.isPad keeps it
        // visible; portrait always shows it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mImageHands.setVisibility(View.GONE);
            if (ScreenUtil.isPad(mContext))
            {
                mImageHands.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mImageHands.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWave(ArrayList<Double> recordData, ArrayList<Integer> qrsData)
    {
        if (mDemoview != null)
        {
            mDemoview.setData(recordData, qrsData);
        }
        // Every wave update also reports a touch-down to the activity.
        notifyTouchDown();
    }

    @Override
    public void initListener()
    {
        // The fragment receives each countdown tick and the finish event that starts the upload.
        mCdvTime.setOnTimeDownListener(this);

        mTvNfcSet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Quick repeated taps are ignored so the settings screen is not opened twice.
                if (ClickUtils.isFastClick())
                {
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                // Request 111 brings control back to onActivityResult, which re-evaluates
                // recording.
                startActivityForResult(intent, 111);
            }
        });
        mTvAudioSet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.RECORD_AUDIO);
                boolean rationale = PermissionUtils.shouldShowRationale(RecordFragment.this, permissions);
                // When the system would show a rationale, the app settings page is opened with
                // request 110. Otherwise the runtime request with code 100 is made and handled in
                // onRequestPermissionsResult.
                if (rationale)
                {
                    PermissionUtils.requestSettings(RecordFragment.this, 110);
                }
                else
                {
                    PermissionUtils.requestPermissions(RecordFragment.this,
                            100,
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
    }




    @Override
    public void initData()
    {
        // The record length must be read before startRecording hands it to the presenter.
        initRecordManager();
        // Starts at once only when permission is already held and NFC is off. A request still
        // pending starts recording later from onRequestPermissionsResult.
        if (requestRecordPermission() && !checkNfcState()) {
            AudioRecorder recorder = AudioRecorder.getInstance();
            String logInfo = "AudioRecorder =" + recorder +
                    " status = " + recorder.getStatus().name();
            startRecording();
        }
    }


}
