package scan.qrcode.core.decoding;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps once a code is decoded, unless the phone is silenced.
 */
public final class BeepManager {

    private final Context context;
    private ToneGenerator toneGenerator;

    public BeepManager(Context context) {
        this.context = context;
    }

    public void onResume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (toneGenerator == null && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
    }

    public void onDecoded() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }

    public void onPause() {
        shutdown();
    }

    public void shutdown() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
