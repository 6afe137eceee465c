/*
 * Shows the measure tab: a guide video, taps that start an ECG measurement or the guest guide, and
 * an emergency entry. initView builds the VideoPlayerController, and initData and initListener
 * then use it, so both depend on initView having run first. Playback callbacks keep the prepared
 * and videoPaused flags, which taps and tab visibility changes read. App background events and
 * visibility changes pause or resume ecgManager. The first-aid tap chains IceCallPresenter calls:
 * loadChannel answers in showChannel, which calls loadIceCalls, and its result in showIceCalls
 * either opens an active call's detail page or goes through location permission to the map.
 */
package com.prilerix.edtpatient.section.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.prilerix.ecg.device.AudioRecorder;
import com.prilerix.ecg.measure.EcgMeasurePresenter;
import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.VideoPlayerController;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.core.widget.EcgPathAnimationView;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.enmergency.CallDetailWithButtonActivity;
import com.prilerix.edtpatient.section.enmergency.MapActivity;
import com.prilerix.edtpatient.section.enmergency.ServiceIntroduceActivity;
import com.prilerix.edtpatient.section.fragment.monitor.IceCallPresenter;
import com.prilerix.edtpatient.section.fragment.monitor.IceCallView;
import com.prilerix.edtpatient.section.visitor.MeasureVisitorGuideActivity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.post.OnAppBackEvent;
import com.prilerix.framework_common.callback.FinishCallback;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.view.SurfaceView;
import com.prilerix.framework_model.patient.bean.IceCallModel;
import com.prilerix.framework_model.patient.utils.PermissionHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeasureIndexFragment extends BaseEventBusFragment implements VideoPlayerController.PlaybackListener, View.OnClickListener,
        FragmentStateAdapter.CacheableFragment, IceCallView, EcgMeasurePresenter.MeasureListener {

    private VideoPlayerController ecgPlayer;

    /**
     * Set once the player reports onPrepared; until then, visibility changes neither start nor
     * pause the video.
     */
    private boolean prepared;

    /**
     * True after the player's onPaused callback and false after onStarted, so it follows the last
     * reported playback state rather than the last request.
     */
    private boolean videoPaused;
    private IceCallPresenter iceHelper;
    private EcgMeasurePresenter ecgManager;

    @InjectView(R.id.epav_measure)
    EcgPathAnimationView mEpavMeasure;
    @InjectView(R.id.iv_start_icon)
    ImageView mIvStartIcon;
    @InjectView(R.id.sv_arc_bg)
    SurfaceView mSvArcBg;
    @InjectView(R.id.iv_first_aid)
    ImageView mIvFirstAid;
    @InjectView(R.id.video_surface)
    VideoView mVideoSurface;
    @InjectView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @InjectView(R.id.tv_guest_measure)
    TextView mTvGuestMeasure;

    /**
     * Request code 100 must match the case in onRequestPermissionsResult. If the permission is
     * already held the map opens at once; otherwise it opens from that callback after a grant.
     */
    private void requestLocationPermission() {
        if (!PermissionHelper.checkAndRequest(this, 100, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        openMapPage();
    }

    private boolean hasAudioPermission() {
        return mContext != null && PermissionUtils.hasPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private void loadMembers() {
        MemberLoader.loadMembers(mContext, new FinishCallback() {
            @Override public void onFinish() {
            }
        });
    }

    /**
     * Pauses the measurement and, if the host activity is finishing, also stops it through
     * stopMeasure.
     */
    private void pauseMeasure() {
        if (ecgManager != null) {
            ecgManager.pause();
            if (mContext != null && mContext.isFinishing()) {
                stopMeasure();
            }
        }
    }

    /**
     * Stops only when the shared AudioRecorder instance reports a status other than not-ready or
     * stopped, so a recorder that never started or has already stopped is not stopped again.
     */
    private void stopMeasure() {
        if (ecgManager != null) {
            AudioRecorder.RecordStatus status = AudioRecorder.getInstance().getStatus();
            if (status != AudioRecorder.RecordStatus.STATUS_NO_READY && status != AudioRecorder.RecordStatus.STATUS_STOP) {
                ecgManager.stopMeasurement();
            }
        }
    }

    /**
     * Resumes only while RECORD_AUDIO is granted and a context is present.
     */
    private void resumeMeasure() {
        if (hasAudioPermission() && ecgManager != null) {
            ecgManager.resume();
        }
    }

    private void openMapPage() {
        startActivity(new Intent(getActivity(), MapActivity.class));
    }

    /**
     * When EcgMeasureFlow reports no driver in use, the shared selected member is cleared before
     * measurement opens, so it starts without a previously chosen member.
     */
    @Override public void onMeasureStart() {
        if (!EcgMeasureFlow.isUseDriver(mContext)) {
            EcgMeasureFlow.selectedMember = null;
            EcgMeasureFlow.openEcgMeasure(mContext, true);
        }
    }

    @Override public void onMeasureStop() {
    }

    @Override public void onPaused() {
        videoPaused = true;
    }

    @Override public void onMeasureTimeout() {
        mEpavMeasure.stopPathAnimation();
    }

    @Override public void onSignalLost() {
    }

    @Override public void onFinishMeasure() {
        mEpavMeasure.startPathAnimation();
    }

    /**
     * Restarts the guide video when playback ends and hides the play icon.
     */
    @Override public void onFinished() {
        ecgPlayer.start();
        mIvStartIcon.setVisibility(View.GONE);
    }

    @Override public void onLoadFailed() {
        showToastMessage("资源文件不存在！");
    }

    @Override public void onStarted() {
        videoPaused = false;
    }

    @Override public void onStreamPaused() {
    }

    @Override public void onRecordReady(boolean isReady) {
    }


    @Override public void showFailed(String msg) {

    }


    @Override public void showChannel(ChannelBean bean) {
        // Channels without ICE get a toast. Otherwise the ICE call list is loaded and handed to
        // showIceCalls.
        if (bean.isHas_ice()) {
            if (iceHelper != null) {
                iceHelper.loadIceCalls();
            }
        } else {
            showToastMessage("暂未开通！");
        }
    }

    @Override public void onRecordingChanged(boolean recording) {
        showToastMessage("有电气干扰！");
        mEpavMeasure.stopPathAnimation();
    }

    @Override public void showIceExpired() {
        startActivity(new Intent(getContext(), ServiceIntroduceActivity.class));
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_measure_index;
    }

    /**
     * Dereferences ecgPlayer, which only initView creates.
     */
    @Override public void initData() {
        super.initData();
        ecgPlayer.prepareVideoView();
        iceHelper = new IceCallPresenter(mContext);
        iceHelper.attachView(this);
        loadMembers();
    }

    @Override public void initListener() {
        super.initListener();
        ecgPlayer.setOnPlayerListener(this);
        mEpavMeasure.setOnClickListener(this);
        mTvGuestMeasure.setOnClickListener(this);
        mRlVideo.setOnClickListener(this);
        mIvFirstAid.setOnClickListener(this);
    }

    @Override public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Sizes the video box to the full screen width at 16:9, and integer math truncates the
        // height: a 1080 px width gives 1080*9/16 = 607 px.
        int width = ScreenUtil.getInstance(mContext).getScreenWidth();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlVideo.getLayoutParams();
        lp.width = width;
        lp.height = lp.width * 9 / 16;
        VideoPlayerController.fitVideoLayout(mContext, lp, 16f / 9);
        mIvStartIcon.setVisibility(View.GONE);
        // The source is the raw measure_guide resource, addressed through an android.resource URI
        // built from the package name and the resource id.
        ecgPlayer = new VideoPlayerController(mContext, mVideoSurface,
                "android.resource://" + mContext.getPackageName() + "/" + R.raw.measure_guide, true);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Toggles playback based on the last reported state, and shows the start icon only
            // while the video is paused.
            case R.id.rl_video:
                if (videoPaused) {
                    ecgPlayer.start();
                    mIvStartIcon.setVisibility(View.GONE);
                } else {
                    ecgPlayer.pause();
                    mIvStartIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.epav_measure:
                // Fast repeat taps are ignored, and a true result from checkDeviceBound also ends
                // handling here. Any running measurement is stopped before EcgMeasureFlow takes
                // over.
                if (ClickUtils.isFastClick())
                    return;
                //跳转测量
                if (BaseMainActivity.checkDeviceBound(mContext)) {
                    return;
                }
                stopMeasure();
                EcgMeasureFlow.dispatchEcgMeasure(mContext);
                break;
            case R.id.tv_guest_measure:
                // Same guards as the measure tap; then the visitor guide opens instead.
                if (ClickUtils.isFastClick())
                    return;
                //跳转测量
                if (BaseMainActivity.checkDeviceBound(mContext)) {
                    return;
                }
                stopMeasure();
                MeasureVisitorGuideActivity.start(mContext);
                break;
            case R.id.iv_first_aid:
                //跳转急救
                if (ClickUtils.isFastClick())
                    return;
                // Needs a user bean. Its channel is looked up, and the answer arrives in
                // showChannel.
                if (iceHelper != null && mUser != null && mUser.getBean() != null) {
                    iceHelper.loadChannel(mUser.getBean().getChannel());
                }
                break;
        }
    }

    /**
     * Balances the EventBus registration made in initView and releases the player.
     */
    @Override public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        EventBus.getDefault().unregister(this);
        ecgPlayer.release();
    }

    /**
     * The event says whether the app came back to the foreground: measurement resumes in that case
     * and pauses otherwise.
     */
    @Subscribe public void onEvent(OnAppBackEvent event) {
        if (event.isResume) {
            resumeMeasure();
        } else {
            pauseMeasure();
        }
    }

    @Override public void onPrepared(MediaPlayer mediaPlayer) {
        // Marks the player ready so that later visibility changes may start or pause it, then
        // begins playback.
        prepared = true;
        ecgPlayer.start();
        mIvStartIcon.setVisibility(View.GONE);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (acceptPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults)) {
                    openMapPage();
                } else {
                    showToastMessage("您未授权使用定位权限，无法使用该功能！");
                }
                break;
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, the video restarts only if it was prepared and is paused.
        // When the tab is hidden, measurement pauses, and the video pauses only while the activity
        // is not finishing and playback is running.
        if (isVisibleToUser) {
            if (prepared && videoPaused) {
                ecgPlayer.start();
                mIvStartIcon.setVisibility(View.GONE);
            }
            resumeMeasure();
        } else {
            pauseMeasure();
            if (mContext != null && !mContext.isFinishing()) {
                if (prepared && !videoPaused) {
                    ecgPlayer.pause();
                }
            }
        }
    }

    @Override public void showIceCalls(List<IceCallModel> models) {
        // Only the first model is read. A status of REQUESTED, SUBMITTED, ONGOING, DISPATCHING or
        // ARRIVED opens that call's detail page with its huid. An empty or null list, or any other
        // status, takes the location-permission path to the map.
        if (models == null || models.size() == 0) {
            requestLocationPermission();
        } else {
            IceCallModel model = models.get(0);
            String srv_status = model.getSrv_status();
            if (TextUtils.equals(srv_status, "REQUESTED") || TextUtils.equals(srv_status, "SUBMITTED") || TextUtils.equals(srv_status, "ONGOING") || TextUtils
                    .equals(srv_status, "DISPATCHING") || TextUtils.equals(srv_status, "ARRIVED")) {
                Intent intent = new Intent(getActivity(), CallDetailWithButtonActivity.class);
                intent.putExtra("huid", model.getHuid());
                startActivity(intent);
            } else {
                requestLocationPermission();
            }
        }
    }
}
