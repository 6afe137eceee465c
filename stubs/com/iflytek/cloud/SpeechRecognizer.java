// Stand-in for the iFlytek MSC SDK (not served). There is no speech engine: creating the
// recognizer succeeds, and a recognition hears nothing, so after the front silence timeout
// ("vad_bos", ms) or stopListening it ends with error 10118 ("no speech") and no result. Callbacks
// run on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_SPEECH = 10118;
    private static final long DEFAULT_VAD_BOS = 5000;

    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private Runnable pendingEnd;

    private SpeechRecognizer() {
    }

    /**
     * Returns null when SpeechUtility.createUtility has not run, as the SDK does; otherwise the
     * single recognizer, reporting 0 to the init listener.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * "params" with a null value clears every parameter; a null value clears one.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * @return 0 when listening started
     */
    public int startListening(RecognizerListener recognizerListener) {
        cancel();
        listener = recognizerListener;
        final RecognizerListener current = recognizerListener;
        handler.post(current::onBeginOfSpeech);
        pendingEnd = () -> finish(current);
        handler.postDelayed(pendingEnd, vadBos());
        return 0;
    }

    /**
     * Ends the recording now; the recognition then ends as it would on silence.
     */
    public void stopListening() {
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            handler.post(pendingEnd);
        }
    }

    /**
     * Drops the recognition without further callbacks.
     */
    public void cancel() {
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
        listener = null;
    }

    public boolean isListening() {
        return pendingEnd != null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            recognizer = null;
        }
        return true;
    }

    private void finish(RecognizerListener current) {
        if (listener != current) {
            return;
        }
        pendingEnd = null;
        listener = null;
        current.onEndOfSpeech();
        current.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
    }

    private long vadBos() {
        try {
            return Long.parseLong(parameters.get("vad_bos"));
        } catch (NumberFormatException e) {
            return DEFAULT_VAD_BOS;
        }
    }
}
