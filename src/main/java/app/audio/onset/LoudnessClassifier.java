package app.audio.onset;

/**
 * LoudnessClassifier - Signal level of an audio frame from its RMS in dB below full scale:
 * 0 below -60 dB (no device signal), 1 below -45 dB, 2 below -35 dB, 3 below -25 dB, else 4.
 */

public class LoudnessClassifier {

	private double[] limits = { -60, -45, -35, -25 };

	public int estimateLevel(short[] frame) {
		if (frame == null || frame.length == 0)
			return 0;
		double sum = 0;
		for (int i = 0; i < frame.length; i++)
			sum += (double) frame[i] * frame[i];
		double rms = Math.sqrt(sum / frame.length);
		double db = 20 * Math.log10(Math.max(rms, 1e-9) / 32768);
		int level = 0;
		while (level < limits.length && db >= limits[level])
			level++;
		return level;
	}

}
