/*
 * Records 44.1 kHz mono 16-bit PCM from the microphone and streams each buffer to a listener,
 * through one shared AudioRecorder instance. A volatile status field acts as the state machine.
 * prepare or ensureRecorder builds the AudioRecord and marks it READY. start or startWithListener
 * then calls startCapture, which starts the hardware and a background thread that reads into a
 * byte array until status leaves START. pause and resume stop and restart capture, while stop also
 * calls flushAndRelease, which releases the recorder and drops back to NO_READY, so another
 * prepare is needed before the next start.
 */
package com.prilerix.ecg.device;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class AudioRecorder {

    // 单例实例
    private static AudioRecorder instance;
    /**
     * Overwritten by applyAudioSource on construction: VOICE_RECOGNITION on Android 10 (Q) and
     * later, MIC before that.
     */
    private static int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    // 录音器
    private AudioRecord audioRecord;
    /**
     * Byte size given to AudioRecord and reused as the capture thread's read buffer length.
     */
    private int bufferSize = 0;

    private String folderName; // 文件夹信息

    // 流式录音监听
    private RecordStreamListener listener;


    // 留存录音未完成列表
    private List<String> pendingFiles;

    /**
     * Volatile because the capture thread polls it in its loop while other threads change it; any
     * value other than STATUS_START ends that loop.
     */
    private volatile RecordStatus status = RecordStatus.STATUS_NO_READY;

    private AudioRecorder() {
        pendingFiles = new ArrayList<>();
        applyAudioSource();
    }

    private void applyAudioSource() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        } else {
            audioSource = MediaRecorder.AudioSource.MIC;
        }
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    private void initRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Raises the reported minimum to at least 8192 bytes; e.g. a minimum of 3584 becomes 8192,
        // and a negative error code from getMinBufferSize also becomes 8192.
        bufferSize = Math.max(bufferSize, 8192);

        audioRecord = new AudioRecord(audioSource,
                44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        status = RecordStatus.STATUS_READY;
    }

    private void startCapture() throws IllegalStateException {
        // 初始化录音器
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            initRecorder();
        }
        audioRecord.startRecording();
        status = RecordStatus.STATUS_START;
        // 开始录音
        startReadThread();
    }

    /**
     * Prepare for recording
     */
    public void prepare(String fileName, String folderid) {
        // Keeps an existing recorder; otherwise builds one with the same settings as initRecorder.
        // folderid is stored for the pcm paths that flushAndRelease builds.
        if (audioRecord == null) {
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            bufferSize = Math.max(bufferSize, 8192);

            audioRecord = new AudioRecord(audioSource,
                    44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
        }
        this.folderName = folderid;
        status = RecordStatus.STATUS_READY;
    }

    /**
     * Start stream capture thread.
     */
    public void startReadThread() {
        new Thread(() -> {
            byte[] data = new byte[bufferSize];
            // stop() releases and clears the field on another thread; this loop keeps its recorder.
            AudioRecord record = audioRecord;
            status = RecordStatus.STATUS_START;
            if (listener != null) {
                listener.onStart();
            }
            while (status == RecordStatus.STATUS_START) {
                // Blocks until audio arrives and returns the number of bytes read, or a negative
                // error code.
                int dataLength = record.read(data, 0, data.length);
                // A zero-length read reports onNoData and then still reaches onData with length 0,
                // because only ERROR_INVALID_OPERATION is filtered below.
                if (dataLength == 0) {
                    if (listener != null) {
                        listener.onNoData();
                    }
                }

                if (AudioRecord.ERROR_INVALID_OPERATION != dataLength) {
                    if (listener != null) {
                        // The same array is refilled on the next read, so a listener that keeps
                        // data past this call must copy it.
                        listener.onData(data, 0, dataLength);
                    }
                }
            }
        }).start();
    }


    /**
     * Same recorder setup as prepare, without changing the folder.
     */
    public void ensureRecorder() {
        if (audioRecord == null) {
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            bufferSize = Math.max(bufferSize, 8192);

            audioRecord = new AudioRecord(audioSource,
                    44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
        }
        status = RecordStatus.STATUS_READY;
    }

    /**
     * 获取录音器状态
     *
     * @return status
     */
    public RecordStatus getStatus() {
        return status;
    }

    /**
     * Pause recording
     *
     */
    public void pause() {
        // Only legal while recording; the new PAUSE status also ends the capture thread's loop.
        if (status != RecordStatus.STATUS_START) {
            throw new IllegalStateException("");
        } else {
            audioRecord.stop();
            status = RecordStatus.STATUS_PAUSE;
        }
    }

    /**
     * 刷新并释放资源
     *
     */
    public void flushAndRelease() {
        // Maps each pending name to its pcm path through RecordFileUtils.pcmFilePath, which throws
        // IllegalStateException when storage is not mounted; that is rethrown with the same
        // message before anything is released.
        try {
            if (pendingFiles.size() > 0) {
                List<String> pcmPendingFiles = new ArrayList<>();
                for (String file : pendingFiles) {
                    pcmPendingFiles.add(RecordFileUtils.pcmFilePath(file, folderName));
                }
                pendingFiles.clear();
            }
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }
        if (audioRecord != null) {
            audioRecord.release();
            // Nulling the field makes the next prepare, ensureRecorder or startCapture build a
            // fresh recorder.
            audioRecord = null;
        }
        status = RecordStatus.STATUS_NO_READY;
    }

    /**
     * résume l'enregistrement à partir d'une pause
     *
     */
    public void resume() {
        // Does nothing unless paused; startCapture starts a new read thread, since the previous
        // one exited on pause.
        if (status == RecordStatus.STATUS_PAUSE) {
            startCapture();
            status = RecordStatus.STATUS_START;
        }
    }

    /**
     * 开始录音
     */
    public void start() throws IllegalStateException {
        // READY, PAUSE and STOP all reach startCapture; NO_READY and START throw.
        if (status == RecordStatus.STATUS_NO_READY) {
            throw new IllegalStateException("");
        } else if (status == RecordStatus.STATUS_START) {
            throw new IllegalStateException("");
        } else {
            startCapture();
        }
    }

    /**
     * 停止录音
     *
     */
    public void stop() {
        if (status == RecordStatus.STATUS_NO_READY || status == RecordStatus.STATUS_READY) {
            throw new IllegalStateException("\u5f55\u97f3\u5c1a\u672a\u5f00\u59cb");
        } else {
            // STOP ends the read loop, then flushAndRelease leaves the status at NO_READY.
            audioRecord.stop();
            status = RecordStatus.STATUS_STOP;
            flushAndRelease();
        }
    }

    /**
     * 设置录音流监听器
     *
     * @param listener RecordStreamListener
     */
    public void setOnRecordStreamListener(SimpleRecordStreamListener listener) {
        // Accepts only SimpleRecordStreamListener; startWithListener takes any
        // RecordStreamListener.
        this.listener = listener;
    }

    /**
     * 设置录音流监听器并开始录音
     *
     * @param listener RecordStreamListener
     */
    public void startWithListener(RecordStreamListener listener) {
        // Reports a bad state through listener callbacks instead of throwing, and stores the
        // listener only when capture actually starts.
        if (status == RecordStatus.STATUS_NO_READY) {
            listener.onNotReady();
        } else if (status == RecordStatus.STATUS_START) {
            listener.onAlreadyStarted();
        } else {
            this.listener = listener;
            startCapture();
        }
    }

    /**
     * 释放录音器资源
     */
    public boolean releaseRecorder() {
        // Unlike flushAndRelease, this leaves both the field and the status unchanged; the result
        // comes from the recorder's state after release.
        if (null == audioRecord) {
            return true;
        }
        if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
        }
        return audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED;
    }

    /**
     * 录音状态
     */
    public enum RecordStatus {
        // 未准备
        //@formatter:off
        STATUS_NO_READY,
        // 已准备
        STATUS_READY,
        // 录音中
        STATUS_START,
        // 暂停
        STATUS_PAUSE,
        // 已结束
        STATUS_STOP;
        //@formatter:on
    }
}
