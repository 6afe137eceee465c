package app.audio.onset;

/**
 * Denoiser - Band limits the 300 Hz ECG stream to 0.5..40 Hz with second-order Butterworth
 * high-pass and low-pass sections. The high-pass takes out the offset and slow baseline wander;
 * the low-pass takes out muscle and contact noise. Filter state carries over between blocks.
 */

public class Denoiser {

	private static final double SAMPLE_RATE = 300;

	private IirFilter highPass = IirFilter.butterworth(0.5, SAMPLE_RATE, true);
	private IirFilter lowPass = IirFilter.butterworth(40, SAMPLE_RATE, false);

	public double[] denoise(double[] x) {
		if (x == null || x.length == 0)
			return null;
		return lowPass.filter(highPass.filter(x));
	}

}
