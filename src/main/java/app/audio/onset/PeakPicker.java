package app.audio.onset;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * PeakPicker - Finds R peaks in a block of 300 Hz ECG samples. The local baseline (mean over
 * 0.1 s around each sample) is removed, samples above half the median of the 2 s maxima are
 * candidates, and the highest local maximum is kept within each 60-sample (0.2 s) refractory
 * span. The first and last samples of the block are never peaks.
 */

public class PeakPicker {

	private static final int BASELINE_HALF_WIDTH = 15;
	private static final int REFRACTORY = 60;
	private static final int CHUNK = 600;

	public static int[] pickPeaks(double[] x) {
		if (x == null || x.length < 3)
			return new int[0];
		int n = x.length;

		double[] sum = new double[n + 1];
		for (int i = 0; i < n; i++)
			sum[i + 1] = sum[i] + x[i];
		double[] h = new double[n];
		for (int i = 0; i < n; i++) {
			int a = Math.max(0, i - BASELINE_HALF_WIDTH);
			int b = Math.min(n - 1, i + BASELINE_HALF_WIDTH);
			h[i] = x[i] - (sum[b + 1] - sum[a]) / (b - a + 1);
		}

		// Half the median of the maxima of 2 s chunks, so that one artefact does not set the level
		int chunks = Math.max(1, n / CHUNK);
		double[] maxima = new double[chunks];
		for (int c = 0; c < chunks; c++) {
			maxima[c] = h[c * CHUNK];
			for (int i = c * CHUNK; i < (c == chunks - 1 ? n : (c + 1) * CHUNK); i++)
				maxima[c] = Math.max(maxima[c], h[i]);
		}
		Arrays.sort(maxima);
		double threshold = 0.5 * maxima[chunks / 2];
		if (threshold <= 0)
			return new int[0];

		ArrayList<Integer> peaks = new ArrayList<>();
		for (int i = 1; i < n - 1; i++) {
			if (h[i] < threshold || h[i] < h[i - 1] || h[i] <= h[i + 1])
				continue;
			int last = peaks.size() - 1;
			if (last >= 0 && i - peaks.get(last) < REFRACTORY) {
				// Within the refractory span only the higher maximum stays
				if (h[i] > h[peaks.get(last)])
					peaks.set(last, i);
			} else {
				peaks.add(i);
			}
		}

		int[] result = new int[peaks.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = peaks.get(i);
		return result;
	}

}
