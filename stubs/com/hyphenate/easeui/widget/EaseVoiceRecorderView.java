// Stand-in for the stock EaseUI module (not served): records a voice message with MediaRecorder
// while the press-to-speak button is held; sliding up out of the button cancels.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class EaseVoiceRecorderView extends LinearLayout {
    private final TextView hintView;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public interface EaseVoiceRecorderCallback {
        /**
         * @param voiceTimeLength length in whole seconds, at least 1
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xffffffff);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        hintView.setPadding(padding, padding, padding, padding);
        hintView.setBackgroundColor(0xaa000000);
        addView(hintView);
        setVisibility(INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                hintView.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                String path = voiceFile == null ? null : voiceFile.getAbsolutePath();
                int length = stopRecoding();
                if (length > 0) {
                    callback.onVoiceRecordComplete(path, length);
                } else if (length == 0) {
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    /**
     * Ends the recording. Returns its length in seconds, 0 when shorter than a second (the file is
     * then deleted), or -1 when nothing was being recorded.
     */
    public int stopRecoding() {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return -1;
        }
        boolean stopped = releaseRecorder();
        int length = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (!stopped || length < 1) {
            deleteFile();
            return stopped ? 0 : -1;
        }
        return length;
    }

    private void startRecording() {
        discardRecording();
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "voice");
        }
        dir.mkdirs();
        voiceFile = new File(dir, "voice" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // the recorder writes into this file; it exists from the start, as on a device
            voiceFile.createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            deleteFile();
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        hintView.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    private void discardRecording() {
        setVisibility(INVISIBLE);
        if (recorder != null) {
            releaseRecorder();
            deleteFile();
        }
    }

    private boolean releaseRecorder() {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no valid audio was captured
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }

    private void deleteFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        voiceFile = null;
    }
}
