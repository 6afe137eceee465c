package app.audio.onset;

/**
 * SampleScaler - Scales the 44.1 kHz audio from the ECG device down to 300 Hz ECG samples in mV.
 * The device sends the ECG frequency modulated on a 19 kHz carrier, 200 Hz per mV. The audio is
 * mixed down with the carrier and low-pass filtered (1.5 kHz); every 147 audio samples give one
 * ECG sample from the phase the signal turned through over them. Filter state and the samples
 * left over from one frame carry over to the next.
 */

public class SampleScaler {

	public static final int AUDIO_RATE = 44100;
	public static final int ECG_RATE = 300;
	public static final double CARRIER_HZ = 19000;
	public static final double HZ_PER_MV = 200;
	private static final int STEP = AUDIO_RATE / ECG_RATE;

	private IirFilter[] lowPassI = { IirFilter.butterworth(1500, AUDIO_RATE, false),
			IirFilter.butterworth(1500, AUDIO_RATE, false) };
	private IirFilter[] lowPassQ = { IirFilter.butterworth(1500, AUDIO_RATE, false),
			IirFilter.butterworth(1500, AUDIO_RATE, false) };
	private long position = 0;
	private double lastI = 0;
	private double lastQ = 0;
	private double turned = 0;
	private int inSpan = 0;

	public double[] scale(short[] frame) {
		double[] i = new double[frame.length];
		double[] q = new double[frame.length];
		for (int n = 0; n < frame.length; n++, position++) {
			double w = 2 * Math.PI * CARRIER_HZ * (position % AUDIO_RATE) / AUDIO_RATE;
			i[n] = frame[n] * Math.cos(w);
			q[n] = -frame[n] * Math.sin(w);
		}
		for (int k = 0; k < lowPassI.length; k++) {
			i = lowPassI[k].filter(i);
			q = lowPassQ[k].filter(q);
		}

		double[] y = new double[(inSpan + frame.length) / STEP];
		int count = 0;
		for (int n = 0; n < frame.length; n++) {
			// Phase step from the previous sample: arg(z[n] * conj(z[n-1]))
			turned += Math.atan2(q[n] * lastI - i[n] * lastQ, i[n] * lastI + q[n] * lastQ);
			lastI = i[n];
			lastQ = q[n];
			if (++inSpan == STEP) {
				double offset = turned / (2 * Math.PI) * AUDIO_RATE / STEP;
				y[count++] = offset / HZ_PER_MV;
				turned = 0;
				inSpan = 0;
			}
		}
		return y;
	}

}
