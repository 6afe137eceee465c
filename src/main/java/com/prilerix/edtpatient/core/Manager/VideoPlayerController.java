/*
 * Plays a video in one of two modes, chosen by the constructor. In the SurfaceView mode the class
 * owns a MediaPlayer: bindSurfaceHolder creates it and sets its source, surfaceCreated starts
 * async preparation, and onPrepared shrinks the view to fit the screen. In the VideoView mode,
 * prepareVideoView hands the path to the view and forwards its callbacks. pause, start and release
 * act on whichever mode is active, and all outcomes reach one optional PlaybackListener. For load
 * failures to reach the listener, setOnPlayerListener must be called before bindSurfaceHolder or
 * prepareVideoView.
 */
package com.prilerix.edtpatient.core.Manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ScreenUtil;

import java.io.File;
import java.io.IOException;

public class VideoPlayerController implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    private SurfaceView surfaceView;
    private String path;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Set at the end of prepareSource and read by onPrepared to compare the video size with the
     * screen size.
     */
    private Display display;
    private int videoWidth;
    private int videoHeight;
    private EhcapBaseActivity activity;
    private PlaybackListener listener;
    private VideoView videoView;
    /**
     * Only the VideoView constructor sets this. In the SurfaceView mode it stays false, so there
     * the path is always treated as a file path that must exist.
     */
    private boolean isUri;
    /**
     * Set to true once the player has accepted a data source, and cleared by surfaceCreated when
     * preparation begins. This ensures prepareAsync runs only after a successful setDataSource,
     * and only once.
     */
    private boolean awaitingPrepare;

    public VideoPlayerController(EhcapBaseActivity activity, SurfaceView surfaceView, String path) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.path = path;
    }

    /**
     * Creates the player only once and registers this object for every player callback, so calling
     * it again keeps the existing player.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }

    }

    /**
     * An empty path, or a missing file in file mode, reports onLoadFailed and sets no data source.
     * Errors from setDataSource are logged and reported via onLoadFailed.
     */
    private void prepareSource() {
        if (TextUtils.isEmpty(path) || (!isUri && !new File(path).exists())) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }

        if (isUri) {
            // In URI mode the activity is passed as the context, so the player can resolve content
            // and other non-file URIs.
            Uri uri = Uri.parse(path);
            try {
                mediaPlayer.setDataSource(activity, uri);
                awaitingPrepare = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.setDataSource(path);
                awaitingPrepare = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!awaitingPrepare && listener != null) {
            listener.onLoadFailed();
        }

        // The early return above skips this line. That is harmless, because no source was set, so
        // prepareAsync and onPrepared never run.
        display = activity.getWindowManager().getDefaultDisplay();

    }

    /**
     * This works only with the VideoView constructor; in the SurfaceView mode videoView is null.
     * The check on the path matches the one in prepareSource. Each callback reads the listener
     * when it fires, so a listener set after this call still receives onPrepared and onFinished.
     */
    public void prepareVideoView() {
        if (TextUtils.isEmpty(path) || (!isUri && !new File(path).exists())) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }

        if (isUri) {
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
        } else {
            videoView.setVideoPath(path);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Each active mode is paused, and onPaused fires only for a mode that was actually playing. If
     * MediaPlayer.pause throws, the error is printed and onPaused is not sent.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onPaused();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /**
     * stop throws IllegalStateException if the player was never prepared. Catching it lets release
     * still free the player. Setting the field to null makes later pause and start calls skip the
     * player.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Calling this before onPrepared makes MediaPlayer.start throw IllegalStateException. The
     * error is printed and no onStarted is sent for the player. For the VideoView mode, onStarted
     * fires right after videoView.start.
     */
    public void start() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                if (listener != null) {
                    listener.onStarted();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        if (videoView != null) {
            videoView.start();
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    /**
     * Returning false makes MediaPlayer call the completion listener, so a playback error reaches
     * the listener as onFinished.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {


    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onFinished();
        }
    }


    /**
     * The video is only ever scaled down, by the larger of its two overflow ratios, which keeps
     * its aspect ratio. Example: a 1920x1080 video on a 1080x2340 display gives ratios 1.778 and
     * 0.46. Dividing by 1.778 yields 1080x608, which is written into the surface's existing layout
     * params.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.videoWidth = mediaPlayer.getVideoWidth();
        this.videoHeight = mediaPlayer.getVideoHeight();
        if (this.videoWidth > display.getWidth() || this.videoHeight > display.getHeight()) {
            float max = Math.max((float) this.videoWidth / (float) display.getWidth(),
                    (float) this.videoHeight / (float) display.getHeight());
            this.videoWidth = (int) Math.ceil((float) this.videoWidth / max);
            this.videoHeight = (int) Math.ceil((float) this.videoHeight / max);
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            layoutParams.width = this.videoWidth;
            layoutParams.height = this.videoHeight;
        }

        if (listener != null) {
            listener.onPrepared(mp);
        }

    }


    /**
     * Call this before bindSurfaceHolder or prepareVideoView; otherwise a load failure raised
     * during those calls is lost.
     */
    public void setOnPlayerListener(PlaybackListener listener) {
        this.listener = listener;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    /**
     * Requires bindSurfaceHolder first so mediaPlayer exists. Preparation starts once, when the
     * surface can first be attached after a source was set, and onPrepared follows.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        if (awaitingPrepare) {
            awaitingPrepare = false;
            mediaPlayer.prepareAsync();
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * aspectRatio is the width-to-height ratio. If the video would take under about a third of the
     * screen height, it is widened to a 16:9 box one third of the screen high, capped at 1.5 times
     * the screen width. For example, on a 1080x2340 screen with ratio 16/9, the box is 1386x779
     * with a left margin of -153.
     */
    public static void fitVideoLayout(Context context, ViewGroup.LayoutParams layoutParams, float aspectRatio) {
        int screenWidth = ScreenUtil.getInstance(context).getScreenWidth();
        float screenHeight = ScreenUtil.getInstance(context).getScreenHeight();


        float height = screenWidth / aspectRatio;
        float scale = 3.0F;
        // The check uses 2.9 rather than 3, so a video already close to a third of the screen
        // height is also widened.
        if (screenHeight / height > 2.9) {
            float realWidth = screenHeight / scale * 16.0F / 9.0F;
            if (realWidth / screenWidth >= 1.5F) {
                layoutParams.width = (int) (screenWidth * 1.5);
                layoutParams.height = (layoutParams.width * 9 / 16);
            } else if (realWidth / screenWidth >= 1.0F) {
                layoutParams.width = (int) realWidth;
                layoutParams.height = (layoutParams.width * 9 / 16);
            }

            // A negative left margin of half the overflow centers the wider box horizontally. It
            // is applied only to LinearLayout and RelativeLayout params; other param types keep
            // their margins.
            if (layoutParams.width > screenWidth) {
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).setMargins(
                            -(layoutParams.width - screenWidth) / 2, 0,
                            0, 0);
                }
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(
                            -(layoutParams.width - screenWidth) / 2, 0,
                            0, 0);
                }

            }


        }
    }

    /**
     * Sets up the SurfaceView mode. It registers for surface callbacks, creates the player and
     * sets its source. Preparation then waits for surfaceCreated, which needs the mediaPlayer
     * created here.
     */
    public void bindSurfaceHolder() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        initPlayer();
        prepareSource();
    }

    /**
     * Constructor for the VideoView mode; surfaceView stays null, so bindSurfaceHolder must not be
     * used with this constructor.
     */
    public VideoPlayerController(EhcapBaseActivity activity, VideoView videoView, String path, boolean isUri) {
        this.activity = activity;
        this.videoView = videoView;
        this.path = path;
        this.isUri = isUri;
    }

    /**
     * Callbacks shared by both modes. onStarted and onPaused can fire once for each mode that is
     * active.
     */
    public interface PlaybackListener {
        void onStarted();

        void onPaused();

        void onFinished();

        void onLoadFailed();

        void onPrepared(MediaPlayer mp);
    }


}
