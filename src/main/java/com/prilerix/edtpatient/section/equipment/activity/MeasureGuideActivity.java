/*
 * Shows a looping guide video, a next button that launches the ECG measurement flow, and a check
 * row that writes a boolean preference. initView sizes the video box and builds the
 * VideoPlayerController, which initData and initListener then use, so it has to run before them.
 * The controller reports back through the listener callbacks, which keep the playing and prepared
 * flags current. onPause and onResume read those flags, together with pausedOnLeave, to stop
 * playback while the screen is hidden and resume it on return.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.VideoPlayerController;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.view.CommonTitleView;

public class MeasureGuideActivity extends EhBaseActivity
        implements CommonTitleView.OnBackClickListener, View.OnClickListener
        , VideoPlayerController.PlaybackListener {
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_image)
    ImageView mIvImage;
    @InjectView(R.id.btn_next)
    Button mBtnNext;
    @InjectView(R.id.ll_check)
    LinearLayout mLlCheck;
    @InjectView(R.id.video_surface)
    VideoView mVideoSurface;
    @InjectView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @InjectView(R.id.iv_start_icon)
    ImageView mIvStartIcon;
    @InjectView(R.id.rb_check)
    RadioButton mRbCheck;
    /**
     * Created in initView and released in onDestroyRecycleResource; it is null until initView
     * runs.
     */
    private VideoPlayerController player;
    /**
     * Mirrors the controller's last onStarted or onPaused report; the video tap handler reads it
     * but never sets it.
     */
    private boolean playing;
    /**
     * Set once the media is ready and never cleared, so the lifecycle code won't start a player
     * that has nothing loaded.
     */
    private boolean prepared;
    /**
     * True only between an onPause that paused a playing video and the next onResume.
     */
    private boolean pausedOnLeave;

    public static void start(Context context) {
        Intent starter = new Intent(context, MeasureGuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_guide;
    }

    @Override
    public void onStarted() {
        playing = true;
    }

    @Override
    public void onFinished() {
        // Restarting on completion makes the guide video loop.
        player.start();
    }

    @Override
    public void onLoadFailed() {
        showToastMessage("资源文件不存在！");
    }

    @Override
    public void onPaused() {
        playing = false;
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts here; playback begins only when onPrepared reports the media ready.
        player.prepareVideoView();

    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mBtnNext.setOnClickListener(this);
        mLlCheck.setOnClickListener(this);
        // The playing and prepared flags change only through these callbacks, so they stay at
        // false until the controller calls back.
        player.setOnPlayerListener(this);
        mRlVideo.setOnClickListener(this);

    }

    @Override
    public void initView() {
        super.initView();
        int width = ScreenUtil.getInstance(mContext).getScreenWidth();
        // The cast assumes the video box sits in a FrameLayout; the params object is edited in
        // place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
        // Fills the screen width minus a 10dp margin on each side; on a 1080px screen at density 3
        // that is 1080 - 30*2 = 1020px.
        params.width = width - DensityUtils.dp2px(mContext, 10.0F) * 2;
        // Keeps a 16:9 box, with integer division rounding down: 1020*9/16 = 573px.
        params.height = params.width * 9 / 16;
        // The start icon is hidden because the video plays by itself once it is prepared.
        mIvStartIcon.setVisibility(View.GONE);
        // the last path segment is the raw resource id of the guide video
        player = new VideoPlayerController(mContext, mVideoSurface,
                "android.resource://" + getPackageName() + "/" + R.raw.measure_guide,
                true);
    }


    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                EcgMeasureFlow.startEcgMeasure(mContext);
                // Finishing takes the guide off the back stack, so pressing back from the
                // measurement does not return here.
                finish();
                break;
            case R.id.ll_check:
                // After the toggle, the stored value is the opposite of the new checked state:
                // unchecking stores true and checking stores false.
                if (mRbCheck.isChecked()){
                    mRbCheck.setChecked(false);
                    PreferenceUtils.setBoolean(mContext, "measure_guide", true);
                }else {
                    mRbCheck.setChecked(true);
                    PreferenceUtils.setBoolean(mContext, "measure_guide", false);
                }
                break;
            case R.id.rl_video:
                // Decides from the last reported state; the flag itself changes later, when the
                // controller calls onPaused or onStarted. The start icon is shown only while the
                // video is paused.
                if (playing) {
                    player.pause();
                    mIvStartIcon.setVisibility(View.VISIBLE);
                } else {
                    player.start();
                    mIvStartIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // The player must not be used after this call.
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips the pause when the activity is finishing, and when nothing is both prepared and
        // playing, so onResume won't restart a video the user had paused.
        if (mContext != null && !mContext.isFinishing() && prepared && playing) {
            pausedOnLeave = true;
            player.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Starts playback as soon as the media is ready, without waiting for a tap.
        player.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a prepared video that was last reported as playing or was paused on leaving.
        if (prepared && (playing || pausedOnLeave)) {
            player.start();
        }
        // Cleared on each resume, so the next resume depends only on a fresh onPause.
        pausedOnLeave = false;
    }
}
