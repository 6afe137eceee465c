// Stand-in for the phone's audio input with the ECG device plugged in (no microphone here):
// Robolectric's AudioRecord reads from it. It plays an ECG in mV (by default stubs/ecg-audio/ecg.txt,
// 300 Hz, looped) the way the device's audio cable carries it, frequency modulated on a 19 kHz
// carrier at 200 Hz per mV, 16-bit PCM at the rate the recorder asks. Audio comes as fast as the
// app's clock runs, at most one period of 4096 samples a read, as from a phone's input.
// Installed before each test and start (a Robolectric lifecycle plugin); a test may set another.
package com.prilerix.ecg;

import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EcgMicrophone implements ShadowAudioRecord.AudioRecordSourceProvider, TestEnvironmentLifecyclePlugin {
    public static final int ECG_RATE = 300;
    private static final double CARRIER_HZ = 19000;
    private static final double HZ_PER_MV = 200;
    private static final int PERIOD = 4096;

    private final double[] ecg;
    private final double level;
    private final Map<AudioRecord, Source> sources = new WeakHashMap<>();

    /** The device playing the recorded ECG; also the plugin that installs it. */
    public EcgMicrophone() {
        this(recordedEcg(), 0.25);
    }

    private EcgMicrophone(double[] ecg, double level) {
        this.ecg = ecg;
        this.level = level;
    }

    /**
     * Plugs in a device playing this ECG.
     *
     * @param ecg   the ECG in mV at 300 Hz, looped
     * @param level the carrier's amplitude, part of full scale (0: the input is silent)
     */
    public static void play(double[] ecg, double level) {
        ShadowAudioRecord.setSourceProvider(new EcgMicrophone(ecg, level));
    }

    @Override
    public void onSetupApplicationState() {
        ShadowAudioRecord.setSourceProvider(new EcgMicrophone());
    }

    @Override
    public synchronized ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
        Source source = sources.get(record);
        if (source == null) {
            source = new Source(record);
            sources.put(record, source);
        }
        return source;
    }

    public static double[] recordedEcg() {
        List<Double> values = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                EcgMicrophone.class.getClassLoader().getResourceAsStream("ecg-audio/ecg.txt"), "US-ASCII"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) values.add(Double.parseDouble(line));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        double[] ecg = new double[values.size()];
        for (int i = 0; i < ecg.length; i++) ecg[i] = values.get(i);
        return ecg;
    }

    /** One recording: its place in the signal, the carrier's phase and the clock it started at. */
    private class Source implements ShadowAudioRecord.AudioRecordSource {
        private final AudioRecord record;
        private final long startedAt = SystemClock.uptimeMillis();
        private long position;
        private double phase;

        Source(AudioRecord record) {
            this.record = record;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int samples = Math.min(size / 2, PERIOD);
            // waits, while it records, until the app's clock has let that much sound pass
            while ((SystemClock.uptimeMillis() - startedAt) * record.getSampleRate() / 1000 < position + samples) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
            }
            ByteBuffer out = ByteBuffer.wrap(data, offset, samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < samples; i++, position++) {
                double t = (double) position * ECG_RATE / record.getSampleRate();
                int k = (int) t;
                double mv = ecg[k % ecg.length] + (t - k) * (ecg[(k + 1) % ecg.length] - ecg[k % ecg.length]);
                phase += 2 * Math.PI * (CARRIER_HZ + HZ_PER_MV * mv) / record.getSampleRate();
                out.putShort((short) Math.round(level * 32767 * Math.sin(phase)));
            }
            phase %= 2 * Math.PI;
            return samples * 2;
        }
    }
}
