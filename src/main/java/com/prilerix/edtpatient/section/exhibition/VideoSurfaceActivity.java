/*
 * Full-screen landscape activity that loops a demo video from the Movies folder of external
 * storage through a VideoPlayerController. onCreate sets the window flags, registers with
 * EventBus, builds the controller and binds its surface. The controller's onPrepared and
 * onFinished both call start, so playback repeats, while a load failure shows a toast and closes
 * the screen. A tap on the video or an OnFinishVideo event leaves the screen, and onStart and
 * onStop post OnRefreshSensorStatus false and true. The player is released once, through
 * releaseOnce, from onPause when finishing or from onDestroy.
 */
package com.prilerix.edtpatient.section.exhibition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.VideoPlayerController;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.bean.post.OnFinishVideo;
import com.prilerix.framework_common.bean.post.OnRefreshSensor;
import com.prilerix.framework_common.bean.post.OnRefreshSensorStatus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoSurfaceActivity extends EhcapBaseActivity implements View.OnClickListener, VideoPlayerController.PlaybackListener {

    @InjectView(R.id.video_surface)
    SurfaceView surfaceView;

    private VideoPlayerController player;

    /**
     * 是否完成了 mediaplayer 的相关释放
     */
    private boolean destroyed = false;


    /**
     * Finishes every activity on the app's stack except BaseMainActivity instances and this
     * screen.
     */
    private void finishOtherActivities() {
        List<Activity> list = EhcPatientApplication.getInstance().activityStack.getActivities();
        if (list != null && !list.isEmpty()) {
            for (Activity activity : list) {
                if (!(activity instanceof BaseMainActivity) && !(activity instanceof VideoSurfaceActivity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Clears isNotificationEnabled, undoing the true set in initView, before releasing the player.
     */
    private void releasePlayer() {
        EhcPatientApplication.getInstance().isNotificationEnabled = false;
        player.release();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoSurfaceActivity.class);

        context.startActivity(intent);
    }


    /**
     * The destroyed flag makes the release run at most once, since both onPause and onDestroy can
     * reach it.
     */
    private void releaseOnce() {
        if (destroyed) {
            return;
        }
        releasePlayer();
        destroyed = true;
    }

    private void initData() {
        player.bindSurfaceHolder();
    }

    private void initListener() {
        surfaceView.setOnClickListener(this);
        player.setOnPlayerListener(this);
    }

    /**
     * Sets isNotificationEnabled before the controller exists; releasePlayer clears it again.
     */
    private void initView() {
        EhcPatientApplication.getInstance().isNotificationEnabled = true;
        player = new VideoPlayerController(mContext, surfaceView, Environment.getExternalStorageDirectory().getPath() + "/Movies/demo.mp4");
    }

    @Override
    public void onFinished() {
        player.start();
    }

    @Override
    public void onLoadFailed() {
        mContext.showToastMessage("没有视频文件，请将视频文件放到Movies文件夹下，并将文件命名为demo.mp4");
        mContext.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_surface) {
            MeasureRouter.buildRoute("/main/main/main").withInt("item", 0).navigation();
            finishOtherActivities();
            EventBus.getDefault().post(new OnRefreshSensor());
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws, which is why the
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制为横屏
        setContentView(R.layout.activity_video_surface);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so OnFinishVideo events reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseOnce();
    }

    @Subscribe
    public void onEvent(OnFinishVideo postEvent) {
        // Applies only while the app has not finished initializing. A bound device just closes the
        // screen; otherwise the agreement is marked shown and the ECG measurement flow starts
        // before closing. An initialized app simply finishes.
        if (!EhcPatientApplication.getInstance().hasInitialized){
            if (BaseMainActivity.checkDeviceBound(mContext)){
                finish();
                return;
            }
            EhcPatientApplication.getInstance().isAgreementShown = true;
            EcgMeasureFlow.dispatchEcgMeasure(mContext);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here when finishing frees the player before onDestroy, which may come later;
        // releaseOnce then skips the second call.
        if (mContext.isFinishing()) {
            releaseOnce();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPaused() {

    }

    /**
     * Posts false while this screen is visible; onStop posts true once it is hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new OnRefreshSensorStatus(false));

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new OnRefreshSensorStatus(true));
    }
}
