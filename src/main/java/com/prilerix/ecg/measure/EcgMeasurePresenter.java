/*
 * Turns a recorder's byte stream into an on-screen ECG wave, heart-rate text and a saved report,
 * and tells the view of each state change through Handler messages. onData hands bytes to
 * processStream, which cuts them into 8192-byte frames, rates the signal level, removes the
 * baseline, tests the removed part for oscillation and, once the signal is stable, queues the
 * samples. A separate thread drains 150 samples at a time, denoises them, finds peaks, derives the
 * heart rate and appends a smoothed wave to dataList, which a 30 ms timer copies to the view. init
 * must run first, because its resetState call creates the filters and lists.
 */
package com.prilerix.ecg.measure;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.audio.onset.AdaptiveSmoother;
import app.audio.onset.DcRemovalFilter;
import app.audio.onset.Denoiser;
import app.audio.onset.MinKernelFilter;
import app.audio.onset.LoudnessClassifier;
import app.audio.onset.OscillationDetector;
import app.audio.onset.PeakPicker;
import app.audio.onset.SampleScaler;

import com.prilerix.ecg.device.AudioRecorder;
import com.prilerix.ecg.device.ByteConverter;
import com.prilerix.ecg.device.CountDownTickTimer;
import com.prilerix.ecg.device.HeartRateUtils;
import com.prilerix.ecg.device.RecordFileUtils;
import com.prilerix.ecg.device.SimpleRecordStreamListener;
import com.prilerix.ecg.entiy.AverageCalculator;
import com.prilerix.ecg.ui.dialog.ConfirmDialogBuilder;
import com.prilerix.ecg.ui.dialog.DialogListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EcgMeasurePresenter implements SimpleRecordStreamListener {

    // Handler message codes
    private static final int MEASURE_STABLE = 1;
    private static final int MEASURE_START = 2;
    private static final int TIP_QUALITY = 3;
    private static final int MEASURE_FAIL = 4;
    private static final int MEASURE_FINISH = 5;
    private static final int MEASURE_QUIT = 6;
    private static final int MEASURE_NOISY = 7;
    private static final int MEASURE_NOISE_CLEARED = 8;

    /**
     * Receives callbacks; the extra display calls are made only when it also implements
     * MeasureView.
     */
    private MeasureListener view;
    private AudioRecorder recorder;
    /**
     * Set inside posts to the main looper, so it changes only after the recorder call has run
     * there; processStream checks it before each frame and drops the rest of the buffer while it
     * is true.
     */
    private boolean paused;
    /**
     * started marks that a stability wait or view-only measurement has begun and gates
     * finishMeasurement; measuring means the stability wait has passed; running keeps the
     * processing thread's loop alive.
     */
    private boolean started;
    private boolean measuring;
    private boolean running;
    /**
     * True from a frame judged oscillating until the next clean frame, which then schedules
     * MEASURE_NOISE_CLEARED.
     */
    private boolean noisy;
    private Activity activity;
    /**
     * Compared against elapsed in processStream; once elapsed reaches it, the recorder is paused
     * and the state is reset.
     */
    private int duration;
    /**
     * Last level from extractor; TIP_QUALITY is posted only when a frame's level differs, and the
     * handler reads this field when it runs.
     */
    private int quality;
    /**
     * While false, finishMeasurement takes the MEASURE_FAIL path; it is set when the countdown
     * ends, or at once on the view-only path.
     */
    private boolean countdownDone = false;
    private CountDownTickTimer countDownTimer;
    private boolean waitStarted = false;
    /**
     * Set from init's viewOnly flag; it bypasses both the stability wait and the countdown.
     */
    private boolean manual = false;
    /**
     * Supplied from outside through setElapsed; nothing in this class advances it.
     */
    private int elapsed;
    private long startTime = 0;
    /**
     * 2048 << 2 is 8192 bytes, the size of every frame that processStream copies out of an
     * incoming buffer.
     */
    private byte[] buffer = new byte[2048 << 2];
    /**
     * Written by the processing thread and read by the timer on the main thread.
     */
    private String heartRateText;
    private AverageCalculator recordData;
    /**
     * A concurrent queue because processStream adds to it from whatever thread calls onData, while
     * the processing thread polls it.
     */
    private Queue<Double> sampleQueue = new ConcurrentLinkedQueue<>();
    private SampleScaler filter;
    private Denoiser denoiser;
    private AdaptiveSmoother heartWaveCalculator;
    private LoudnessClassifier extractor;
    private OscillationDetector artifactDetector;
    private MinKernelFilter lowerEnvelope;
    private DcRemovalFilter baselineRemover;
    private Timer timer;
    private Thread processingThread;
    /**
     * Holds the dataList captured by finishMeasurement or stopMeasurement, since resetState
     * replaces dataList; exportReport prefers it.
     */
    private ArrayList<Double> reportData;
    /**
     * The smoothed wave; the processing thread appends to it and the timer copies it, both while
     * synchronized on the list itself.
     */
    ArrayList<Double> dataList;
    /**
     * Every sample drained from the queue; peak positions are indexes into this list.
     */
    ArrayList<Double> rawData;
    ArrayList<Double> filteredData;
    /**
     * Peak positions in rawData kept for display; each new one must lie more than 45 past the
     * last.
     */
    ArrayList<Integer> peakIndices;

    /**
     * An IllegalStateException from start is caught and printed, so a recorder in the wrong state
     * does not crash the measurement.
     */
    private void startRecorder() {
        if (recorder != null) {
            try {
                recorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted to the main looper; paused is set only if stop does not throw.
     */
    private void stopRecorderOnMainThread() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            try {
                recorder.stop();
                paused = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Full-measurement path: prepares the shared recorder and registers this presenter for stream
     * callbacks, and a fresh AverageCalculator restarts the heart-rate average.
     */
    private void initRecorder() {
        recorder = AudioRecorder.getInstance();
        recorder.ensureRecorder();
        recorder.setOnRecordStreamListener(this);
        recordData = new AverageCalculator();
    }

    private void restoreRecorder() {
        recorder = AudioRecorder.getInstance();
        recorder.setOnRecordStreamListener(this);

        // If the shared recorder is already recording, only its read thread is restarted to
        // reattach. Otherwise the recorder is prepared and started (RecordActivity releases it
        // when it opens, so nothing before the measurement can keep it running).
        if (recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
            recorder.startReadThread();
        } else {
            recorder.ensureRecorder();
            startRecorder();
        }
        recordData = new AverageCalculator();
    }

    /**
     * This is the view-only path. It skips the stability wait and the countdown and goes straight
     * to measuring. Every call starts a processing thread unless one is still alive.
     */
    private void startMeasurement() {
        paused = false;
        started = true;
        measuring = true;
        running = true;
        startProcessingThread();
        countdownDone = true;
        startSendingTimer();
        sendDelayedMessage(MEASURE_START, 0);
    }
    private void clearSampleQueue() {
        sampleQueue.clear();
    }
    /**
     * Pauses only a recorder in STATUS_START, so a call while it is already paused or stopped does
     * nothing.
     */
    private void pauseRecorder() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                recorder.pause();
                paused = true;
            }
        });
    }
    /**
     * The threshold of 20 is compared with the value last passed to setElapsed; below it,
     * finishMeasurement posts MEASURE_QUIT instead of keeping the data.
     */
    private boolean hasEnoughData() {
        return elapsed >= 20;
    }

    /**
     * Mirror of pauseRecorder: acts only from STATUS_PAUSE, and clearing paused lets processStream
     * accept frames again.
     */
    private void resumeRecorder() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_PAUSE) {
                recorder.resume();
                paused = false;
            }
        });
    }
    /**
     * Starts at most one timer, which fires at once and then every 30 ms; each tick posts to the
     * main looper because views must be touched on the main thread.
     */
    private void startSendingTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (view instanceof MeasureView) {
                                // Reading the list into a local means the lock and the copy use
                                // the same object even if resetState swaps dataList.
                                ArrayList<Double> waveList = dataList;
                                ArrayList<Double> waveCopy;
                                synchronized (waveList) {
                                    // The copy is made under the same lock the processing thread
                                    // holds while appending, so the view receives a list that does
                                    // not change underneath it.
                                    waveCopy = new ArrayList<>(waveList);
                                }
                                ((MeasureView) view).showWave(waveCopy, peakIndices);
                                ((MeasureView) view).showHeartRate(heartRateText);
                                // Each tick adds the current text, so a value that stays on screen
                                // for more ticks is added more times.
                                recordData.addValue(heartRateText);
                            }
                        }
                    });
                }
            }, 0, 30);
        }
    }
    /**
     * Skipped in manual mode, and only one timer is created while countDownTimer is non-null; it
     * is built with 10 * 200 = 2000 and 1000, and when it finishes, countdownDone is set, the
     * display timer starts and MEASURE_START is posted.
     */
    private void startCountdown() {
        if (manual) {
            return;
        }
        if (countDownTimer == null) {
            countDownTimer = new CountDownTickTimer(10 * 200, 1000) {
                @Override
                public void onFinish() {
                    countdownDone = true;
                    startSendingTimer();
                    sendDelayedMessage(MEASURE_START, 0);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Example: a duration of 30 or less gives the 30-second label; 150 gives 150/60 = 2 by integer
     * division.
     */
    private void showShortMeasureDialog() {
        String timeStr = duration <= 30 ? "30秒" : duration/60 + "分钟";
        showSaveDialog("测量时间少于" + timeStr + "，是否保存？");
    }
    public int getAverageHeartRate(){
        return recordData.getAverage();
    }
    /**
     * Called from MEASURE_STABLE once the stability wait passes; running must be true before the
     * thread starts, or its loop would exit at once.
     */
    private void startProcessing() {
        running = true;
        startProcessingThread();
        startCountdown();
    }

    /**
     * Each pass copies one 8192-byte frame from srcStartPos and advances only after that frame's
     * samples are queued; every other outcome returns and drops the rest of the buffer. Example: a
     * clean, stable 16384-byte buffer queues two frames.
     */
    private void processStream(byte[] ecgData, int segmentStart, int segmentLength) {
        if (ecgData != null && segmentLength > 0) {
            int srcStartPos = 0;
            while (segmentLength - srcStartPos > 0) {
                if (paused) {
                    return;
                }
                System.arraycopy(ecgData, srcStartPos, buffer, 0, buffer.length);
                short[] frame = ByteConverter.getInstance().bytesToShortArray(buffer);
                int mark = extractor.estimateLevel(frame);
                if (mark != quality) {
                    quality = mark;
                    sendDelayedMessage(TIP_QUALITY, 0);
                }
                // The scaled frame minus the baseline-removed frame leaves the removed baseline
                // itself, which is what artifactDetector examines.
                double[] toDensd = filter.scale(frame);
                double[] densdSampleData = baselineRemover.process(toDensd);
                // A null result ends this buffer, and nothing from it is queued.
                if (densdSampleData == null) return;

                double[] noiseData = new double[toDensd.length];
                for (int i = 0; i < noiseData.length; i++) {
                    noiseData[i] = toDensd[i] - densdSampleData[i];
                }

                boolean check = false;
                // An exception from the detector is printed and the frame counts as clean.
                try {
                    check = artifactDetector.isOscillating(noiseData) != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing any pending MEASURE_NOISE_CLEARED means a noisy frame within 300 ms of
                // a clean one cancels the finish that the clean frame scheduled.
                if (check) {
                    noisy = true;
                    cancelMessage(MEASURE_NOISE_CLEARED);
                    sendDelayedMessage(MEASURE_NOISY, 0);
                    return;
                } else if (noisy) {
                    // The 300 ms delay gives a new noisy frame time to cancel this message; if the
                    // message survives, its handler calls finishMeasurement.
                    sendDelayedMessage(MEASURE_NOISE_CLEARED, 300);
                    noisy = false;
                }
                // A level below 1 ends the measurement, subject to finishMeasurement's own checks.
                if (mark < 1) {
                    finishMeasurement();
                    return;
                }
                // Once measuring is true, checkStableTime is no longer called; until then frames
                // are dropped while the wait runs.
                if ((measuring || checkStableTime())) {
                    if (elapsed < duration) {
                        for (int k = 0; k < densdSampleData.length; k++) {
                            sampleQueue.add(densdSampleData[k]);
                        }
                        srcStartPos += buffer.length;
                    } else {
                        // Reaching duration pauses the recorder and resets the state without
                        // posting any message.
                        pauseRecorder();
                        resetState();
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Outcomes in order: not started does nothing; an unfinished countdown posts MEASURE_FAIL;
     * elapsed under 20 posts MEASURE_QUIT; otherwise MEASURE_FINISH is posted and the data is
     * kept. Only the two failures also clear the queued samples.
     */
    private void finishMeasurement() {
        if (!started) return;
        if (!countdownDone) {
            resetState();
            clearSampleQueue();
            sendDelayedMessage(MEASURE_FAIL, 0);
            return;
        }
        if (!hasEnoughData()) {
            resetState();
            clearSampleQueue();
            sendDelayedMessage(MEASURE_QUIT, 0);
            return;
        }
        pauseRecorder();
        // Captured before resetState replaces dataList and stored after it, because resetState
        // sets reportData to null.
        ArrayList<Double> recorded = dataList;
        resetState();
        reportData = recorded;
        sendDelayedMessage(MEASURE_FINISH, 0);
    }

    /**
     * Two-step wait: the first call stamps the time and marks started, and a later call at least
     * 1000 ms after it posts MEASURE_STABLE and returns true. Example: frames at 0, 500 and 1200
     * ms give false, false, true. Manual mode always returns true.
     */
    private boolean checkStableTime() {
        if (manual) return true;
        if (!waitStarted) {
            startTime = new Date().getTime();
            waitStarted = true;
            started = true;
        } else {
            long current = new Date().getTime();
            if (current - startTime >= 1000) {
                measuring = true;
                sendDelayedMessage(MEASURE_STABLE, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * At most one live thread exists; it spins while running and handles a block only when more
     * than 150 samples wait, so a queue of exactly 150 waits for one more.
     */
    private void startProcessingThread() {
        if (processingThread != null && processingThread.isAlive()) return;
        processingThread = new Thread() {
            @Override
            public void run() {
                while (running) {
                    if(sampleQueue!=null&&sampleQueue.size()>150){
                        double[] input = new double[150];
                        for (int i = 0; i < input.length; i++) {
                            input[i] = sampleQueue.poll();
                            rawData.add(input[i]);
                        }
                        double[] filtered = denoiser.denoise(input);

                        // A null denoiser result skips the rest of the pass, but the 150 samples
                        // have already gone into rawData.
                        if(filtered==null)continue;

                        for (int i = 0; i < filtered.length; i++) {
                            filteredData.add(filtered[i]);
                        }
                        int[] peaks;
                        // Peaks are searched only after 900 raw samples; the block is the last
                        // min(2400, size - 300) samples. Example: size 1050 gives blockSize 750
                        // and offset 300; size 3000 gives blockSize 2400 and offset 600, so the
                        // first 300 samples never enter a block.
                        if(rawData.size()>900){
                            int blockSize = Math.min(2400, rawData.size() - 300);
                            double[] block = new double[blockSize];
                            int offset = rawData.size() - blockSize;

                            for (int i = 0; i < blockSize; i++) {
                                block[i] = rawData.get(offset + i);
                            }
                            double[] envelope = lowerEnvelope.filter(block);
                            peaks = PeakPicker.pickPeaks(envelope);
                            for(int i=0;i<peaks.length;i++){
                                // Shifting by offset turns block positions into rawData positions,
                                // so peaks from overlapping blocks can be compared with
                                // peakIndices.
                                peaks[i] += offset;
                            }
                            for (int i = 0; i < peaks.length; i++) {
                                // A peak is kept only if it lies more than 45 samples past the
                                // last kept one, which also drops peaks found again in overlapping
                                // blocks.
                                if(peakIndices.size()==0||peaks[i] > peakIndices.get(peakIndices.size()-1)+45){
                                    peakIndices.add(peaks[i]);
                                }
                            }
                        }else{
                            peaks = new int[0];
                        }

                        // The heart rate comes from this block's shifted peaks, not from the
                        // accumulated peakIndices.
                        int heartRate = HeartRateUtils.calculateHeartRate(peaks);
                        if (heartRate == -1) {
                            heartRateText = "--";
                        } else {
                            heartRateText= String.valueOf(heartRate);
                        }
                        // A null smoothed block skips the append, so the wave gains nothing for
                        // these 150 samples.
                        double[] heartWave = heartWaveCalculator.processBlock(filtered,peaks);
                        if(heartWave==null)continue;
                        // Locking the local reference matches the timer, which copies under the
                        // same list's lock.
                        ArrayList<Double> waveList = dataList;
                        synchronized (waveList) {
                            for(int i=0;i<heartWave.length;i++){
                                waveList.add(heartWave[i]);
                            }
                        }
                    }
                }
            }
        };
        processingThread.start();
    }

    /**
     * Gives each filter a new instance so no filter state carries over, empties the lists, clears
     * the flags and cancels both timers. running, paused, quality, elapsed and sampleQueue are
     * left untouched, so callers must stop the thread or clear the queue themselves.
     */
    private void resetState() {
        filter = new SampleScaler();
        denoiser = new Denoiser();
        heartWaveCalculator = new AdaptiveSmoother();
        extractor = new LoudnessClassifier();
        artifactDetector = new OscillationDetector();
        lowerEnvelope = new MinKernelFilter();
        baselineRemover = new DcRemovalFilter();
        dataList = new ArrayList<>();
        rawData = new ArrayList<>();
        filteredData = new ArrayList<>();
        peakIndices = new ArrayList<>();
        reportData = null;
        countdownDone = false;
        started = false;
        measuring = false;
        waitStarted = false;
        noisy = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stream callbacks are forwarded only when a view is set; onData does the real work.
     */
    @Override
    public void onNoData() {
        if (view != null) {
            view.onSignalLost();
        }
    }

    @Override
    public void onData(byte[] buffer, int offset, int length) {
        processStream(buffer, offset, length);
    }

    @Override
    public void onStart() {}

    @Override
    public void onAlreadyStarted() {
        if (view != null) {
            view.onStreamPaused();
        }
    }

    @Override
    public void onNotReady() {
        if (view != null) {
            view.onMeasureStop();
        }
    }

    /**
     * Full teardown: stops the recorder, ends the processing loop, resets the state, drops the
     * queued samples and removes every pending message, so no late message reaches the view.
     */
    public void release() {
        stopRecorderOnMainThread();
        running = false;
        resetState();
        clearSampleQueue();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike release, this only pauses the recorder and leaves the queue, but it keeps the current
     * wave in reportData for exportReport.
     */
    public void stopMeasurement() {
        pauseRecorder();
        running = false;
        ArrayList<Double> recorded = dataList;
        resetState();
        reportData = recorded;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        resumeRecorder();
    }

    public void pause() {
        pauseRecorder();
    }

    /**
     * Public entry to finishMeasurement, which ends in MEASURE_FAIL, MEASURE_QUIT or
     * MEASURE_FINISH unless the measurement never started.
     */
    public void finishMeasurementNow() {
        finishMeasurement();
    }

    /**
     * resetState runs before any recorder start, so the filters and lists exist when the first
     * onData arrives. viewOnly reuses the shared recorder and starts measuring at once; otherwise
     * the recorder is prepared and started, and measuring waits for checkStableTime.
     */
    public void init(Activity activity, int duration, boolean viewOnly, MeasureListener view) {
        this.activity = activity;
        this.duration = duration;
        this.manual = viewOnly;
        this.view = view;
        resetState();
        if (viewOnly) {
            restoreRecorder();
            startMeasurement();
        } else {
            initRecorder();
            startRecorder();
        }
    }

    private void sendDelayedMessage(int msgType, long delayMillis) {
        handler.sendEmptyMessageDelayed(msgType, delayMillis);
    }

    /**
     * Read by hasEnoughData and compared with duration in processStream.
     */
    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * Writes reportData when a finish or stop kept one, and otherwise the live dataList.
     */
    public String exportReport(String userName) {
        return RecordFileUtils.saveWavFile(activity, reportData != null ? reportData : dataList, userName);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the presenter, and every posted message runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MEASURE_STABLE:
                    // Stability reached: the processing thread and the countdown start here, not
                    // when recording begins.
                    startProcessing();
                    if(view!=null){
                        view.onFinishMeasure();
                    }
                    break;
                case MEASURE_START:
                    if (view != null) {
                        view.onMeasureStart();
                    }
                    break;
                case TIP_QUALITY:
                    if (view instanceof MeasureView) {
                        ((MeasureView) view).showQuality(quality);
                    }
                    break;
                case MEASURE_FAIL:
                    if (view != null) {
                        view.onMeasureTimeout();
                    }
                    break;
                case MEASURE_FINISH:
                    if (view instanceof MeasureView) {
                        ((MeasureView) view).onSaveMeasure();
                    }
                    // Every successful finish shows the too-short dialog, whatever the duration.
                    showShortMeasureDialog();
                    break;
                case MEASURE_QUIT:
                    if (view instanceof MeasureView) {
                        ((MeasureView) view).onRetryMeasure();
                    }
                    break;
                case MEASURE_NOISY:
                    if (view != null) {
                        view.onRecordingChanged(hasEnoughData());
                    }
                    break;
                case MEASURE_NOISE_CLEARED:
                    // A clean stretch of 300 ms after noise runs finishMeasurement, so the outcome
                    // depends on countdownDone and elapsed at that moment.
                    finishMeasurement();
                    if (view != null) {
                        view.onRecordReady(hasEnoughData());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void cancelMessage(int msgType) {
        handler.removeMessages(msgType);
    }

    /**
     * The positive button calls onRetest; the negative one resumes the recorder that
     * finishMeasurement paused and calls onRetryMeasure.
     */
    private void showSaveDialog(String message) {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(activity);
        dialog.setTitle("测量时间过短");
        dialog.setMessage(message);
        dialog.setPositiveText("重测");
        dialog.setNegativeText("保存");
        dialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick(View view) {
                if (EcgMeasurePresenter.this.view instanceof MeasureView) {
                    ((MeasureView) EcgMeasurePresenter.this.view).onRetest();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                resumeRecorder();
                if (EcgMeasurePresenter.this.view instanceof MeasureView) {
                    ((MeasureView) EcgMeasurePresenter.this.view).onRetryMeasure();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * State callbacks that every listener gets, delivered through handler messages or the
     * recorder's stream callbacks.
     */
    public interface MeasureListener {
        void onRecordingChanged(boolean ready);
        void onRecordReady(boolean stable);
        void onMeasureStart();
        void onSignalLost();
        void onStreamPaused();
        void onMeasureTimeout();
        void onFinishMeasure();
        void onMeasureStop();
    }

    /**
     * Extra display and result calls, made only after an instanceof check, so a plain
     * MeasureListener receives only the state callbacks.
     */
    public interface MeasureView extends MeasureListener {
        void showWave(ArrayList<Double> data, ArrayList<Integer> peaks);
        void showQuality(int quality);
        void onSaveMeasure();
        void onRetryMeasure();
        void onRetest();
        void showHeartRate(String text);
    }
}
