package app.audio.onset;

import java.util.ArrayList;

/**
 * AdaptiveSmoother
 * 
 * Smooths a signal block by block. Upper and lower envelope filters are blended with a
 * bell-shaped weight centred on each peak. The blended signal is split into flat segments whose
 * midpoints and mean values define a spline baseline. The residual around that baseline is
 * smoothed with a window length chosen from the ratio of residual to baseline energy around the
 * peaks.
 */

public class AdaptiveSmoother {

	// Bell-shaped weighting window centred on each peak
	private double[] bellWindow = new double[] { 0.009998541966184, 0.013522342641038,
			0.01810183548614, 0.023985496111545, 0.031457935145811, 0.040838251047075,
			0.052475848699492, 0.06674323037523, 0.084025361386128, 0.104705373457646,
			0.129146596726554, 0.157671201442877, 0.190536069715461, 0.227906883812687,
			0.269831780021024, 0.316216238617136, 0.366801120265905, 0.42114587686748,
			0.47861892589706, 0.538396957801204, 0.599474537819441, 0.660684777611881,
			0.72073111997461, 0.778229453342231, 0.831758919804322, 0.87991897954754,
			0.921389626970246, 0.954991193509448, 0.97973997798402, 0.994896051855673, 1.0,
			0.994896051855673, 0.97973997798402, 0.954991193509448, 0.921389626970246,
			0.87991897954754, 0.831758919804322, 0.778229453342231, 0.72073111997461,
			0.660684777611881, 0.59947453781944, 0.538396957801204, 0.47861892589706,
			0.421145876867481, 0.366801120265905, 0.316216238617136, 0.269831780021024,
			0.227906883812687, 0.190536069715461, 0.157671201442877, 0.129146596726554,
			0.104705373457646, 0.084025361386128, 0.06674323037523, 0.052475848699492,
			0.040838251047075, 0.031457935145811, 0.023985496111545, 0.01810183548614,
			0.013522342641038, 0.009998541966184 };
	private int historyLength = 207;
	private int bufferSize = 500;
	private double[] buffer = new double[bufferSize];
	private int bufferFill = 0;

	SplineInterpolator interpolator = new SplineInterpolator();
	private MaxKernelFilter upperEnvelope = new MaxKernelFilter();
	private MinKernelFilter lowerEnvelope = new MinKernelFilter();
	private int totalSamples = 0;
	private boolean firstBlock = true;

	// Adaptive window parameters
	private int halfWidth = 100 / 2 - 20;
	private double flatnessThreshold = 0.05;
	private double minThreshold = 0.02;
	private double maxThreshold = 0.08;
	private double thresholdStep = 0.005;
	private int targetRate = 30;
	private int rateTolerance = 2;
	private int lowRate = targetRate - rateTolerance;
	private int highRate = targetRate + rateTolerance;

	private int refractoryLength = 60;

	private int windowLength = 150;
	private int minOffset = 20;
	private int lastPeakIndex = 0;

	private int maxSegmentLength = 80;
	private ArrayList ratios = new ArrayList();

	public AdaptiveSmoother() {

	}

	/**
	 * Takes each new block of raw samples plus peak positions in absolute sample indices, and
	 * returns the smoothed samples historyLength samples behind the input. Returns null until more
	 * than historyLength samples have arrived, or when the block yields no segment breaks past its
	 * start.
	 */
	public double[] processBlock(double[] x, int[] peaks) {
		if (x == null)
			return null;

		// Keeps the unprefixed input, which is needed for the buffer update and for the output
		// length.
		double[] newSamples = x;
		totalSamples += x.length;

		// If we have leftover samples, copy them as a prefix to the input block
		if (bufferFill != 0) {
			// The prefix is built from the buffer before it is updated below, so x is the previous
			// up to 500 samples followed by the new ones.
			double[] tempX = new double[x.length + bufferFill];
			System.arraycopy(buffer, 0, tempX, 0, bufferFill);
			System.arraycopy(x, 0, tempX, bufferFill, x.length);
			x = tempX;
		}

		// Store the most recent "bufferSize" samples of the new input
		if (newSamples.length >= bufferSize) {
			System.arraycopy(newSamples, newSamples.length - bufferSize, buffer, 0, bufferSize);
			bufferFill = bufferSize;
		} else if (bufferFill + newSamples.length <= bufferSize) {
			// Add new samples at end of buffer
			System.arraycopy(newSamples, 0, buffer, bufferFill, newSamples.length);
			bufferFill += newSamples.length;
		} else {
			// Shift off the oldest samples and add the new ones starting at index
			// = bufferSize - newSamples.length
			System.arraycopy(buffer, newSamples.length - (bufferSize - bufferFill), buffer, 0,
					(bufferSize - newSamples.length));
			System.arraycopy(newSamples, 0, buffer, (bufferSize - newSamples.length),
					newSamples.length);
			bufferFill = bufferSize;
		}

		// Restrict comparisons to region with history
		if (totalSamples <= historyLength)
			return null;

		// Restrict peaks to those occurring during processed period, in block coordinates
		ArrayList<Integer> lPeaks = new ArrayList<Integer>();
		// Absolute index of x[0]. Peaks are converted to block indices by subtracting it.
		int firstSample = totalSamples - x.length;
		for (int i = 0; i < peaks.length; i++) {
			// Strict bounds drop a peak on the first or last sample of the block.
			if (peaks[i] > firstSample && peaks[i] < totalSamples - 1) {
				lPeaks.add(peaks[i] - firstSample);
			}
		}

		// Copy block-relative peaks into an array
		peaks = new int[lPeaks.size()];
		for (int i = 0; i < lPeaks.size(); i++)
			peaks[i] = lPeaks.get(i);

		double[] U = upperEnvelope.filter(x);
		double[] L = lowerEnvelope.filter(x);

		double[] M = new double[x.length];
		for (int i = 0; i < lPeaks.size(); i++) {
			// The window has 61 taps and halfWidth is 30, so it spans peak-30..peak+30. The offset
			// into it skips the taps that fall outside the block. A later peak overwrites an
			// earlier one where they overlap.
			int a = Math.max(0, lPeaks.get(i) - halfWidth);
			int b = Math.min(x.length - 1, lPeaks.get(i)
					+ halfWidth);
			System.arraycopy(bellWindow, a - lPeaks.get(i) + halfWidth, M, a, (b - a + 1));
		}

		double[] W = new double[x.length];
		for (int i = 0; i < W.length; i++)
			W[i] = U[i] * (1 - M[i]) + L[i] * (M[i]);

		// Split the weighted signal into flat segments; breaks are placed at segment midpoints

		ArrayList<Double> breaks = new ArrayList<Double>();
		ArrayList<Double> values = new ArrayList<Double>();

		double minimum = W[0];
		double maximum = W[0];

		breaks.add(0.0);
		values.add(W[0]);
		int lastBreak = 0;
		double sum = W[0];

		if (lPeaks.size() > 0) {
			for (int i = 1; i < lPeaks.get(0); i++) {
				minimum = Math.min(minimum, W[i]);
				maximum = Math.max(maximum, W[i]);
				boolean newBoundary = (maximum - minimum >= flatnessThreshold);
				// Boundaries are midpoints between flat regions above threshold
				if (newBoundary || i - lastBreak >= maxSegmentLength || i == (lPeaks.get(0) - 1)) {
					if (i - lastBreak == 1) {
						breaks.add((double) i);
						values.add(W[i]);
					} else {
						breaks.add((double) (lastBreak + i) / 2);
						values.add((sum + W[i]) / (i - lastBreak + 1));
					}
					minimum = W[i];
					maximum = W[i];
					lastBreak = i;
					sum = W[i];
				} else {
					sum += W[i];
				}
			}
			// Add a break at the first peak itself
			if (lPeaks.get(0) > 0) {
				breaks.add((double) lPeaks.get(0));
				values.add(W[lPeaks.get(0)]);
				lastBreak = lPeaks.get(0);
			}
		}
		ArrayList<Double> subbreaks = new ArrayList<Double>();
		ArrayList<Double> subvalues = new ArrayList<Double>();

		for (int i = 1; i < lPeaks.size(); i++) {
			// Adaptively adjust flatness threshold until the segment count between peaks is in range
			int attempt = 0;
			int segments = 0;
			// Up to 5 passes. Each pass nudges flatnessThreshold by 0.005 within 0.02..0.08 toward
			// 28..32 segments in this interval. Single-sample segments are not counted. The
			// threshold is a field, so its last value carries into the next interval and the next
			// block.
			while (attempt < 5 && (segments < lowRate || segments > highRate)) {
				subbreaks.clear();
				subvalues.clear();

				minimum = W[lastBreak];
				maximum = W[lastBreak];
				sum = W[lastBreak];
				int subStart = lastBreak;
				segments = 0;

				for (int j = lastBreak + 1; j < lPeaks.get(i); j++) {
					minimum = Math.min(minimum, W[j]);
					maximum = Math.max(maximum, W[j]);
					boolean newBoundary = (maximum - minimum >= flatnessThreshold);
					if (newBoundary || j - subStart >= maxSegmentLength
							|| j == (lPeaks.get(i) - 1)) {
						if (j - subStart == 1) {
							subbreaks.add((double) j);
							subvalues.add(W[j]);
						} else {
							subbreaks.add((double) (subStart + j) / 2);
							subvalues.add((sum + W[j]) / (j - subStart + 1));
							segments++;
						}

						minimum = W[j];
						maximum = W[j];
						subStart = j;
						sum = W[j];
					} else {
						sum += W[j];
					}
				}
				attempt++;
				if (segments > highRate)
					flatnessThreshold += thresholdStep;
				else if (segments < lowRate)
					flatnessThreshold -= thresholdStep;

				flatnessThreshold = Math.max(minThreshold, flatnessThreshold);
				flatnessThreshold = Math.min(maxThreshold, flatnessThreshold);
			}
			for (int j = 0; j < subbreaks.size(); j++) {
				breaks.add(subbreaks.get(j));
				values.add(subvalues.get(j));

			}
			// Add a break at the peak itself
			if (lPeaks.get(i) < W.length - 1) {
				breaks.add((double) lPeaks.get(i));
				values.add(W[lPeaks.get(i)]);
			}
			lastBreak = lPeaks.get(i);
		}
		minimum = W[lastBreak];
		maximum = W[lastBreak];
		sum = W[lastBreak];
		for (int i = lastBreak + 1; i < W.length - 1; i++) {
			minimum = Math.min(minimum, W[i]);
			maximum = Math.max(maximum, W[i]);			
			boolean newBoundary = (maximum - minimum >= flatnessThreshold);
			if ((newBoundary || i - lastBreak >= maxSegmentLength || i == W.length - 2)) {
				if (i - lastBreak == 1) {
					values.add(W[i]);
					breaks.add((double) i);
				} else {
					values.add((sum + W[i]) / (i - lastBreak + 1));
					breaks.add((double) (lastBreak + i) / 2);
				}
				minimum = W[i];
				maximum = W[i];
				lastBreak = i;
				sum = W[i];
			} else
				sum += W[i];
		}
		
		if (breaks.size() == 1)
			return null;
		

		// The last sample is always a break, so the spline spans the whole block.
		breaks.add(W.length - 1.0);
		values.add(W[W.length - 1]);

		double[] D = new double[breaks.size()];
		for (int i = 0; i < breaks.size(); i++)
			D[i] = breaks.get(i);
		double[] C = new double[values.size()];
		for (int i = 0; i < values.size(); i++)
			C[i] = values.get(i);
		double[] I = new double[W.length];
		for (int i = 0; i < W.length; i++)
			I[i] = i;
		double[] Z = new double[W.length];
		Spline spline = interpolator.fit(D, C);
		for (int i = 0; i < Z.length; i++)
			Z[i] = interpolator.evaluate(spline, i);
		double[] Y = new double[W.length];
		// Residual of the raw input around the spline baseline.
		for (int i = 0; i < W.length; i++)
			Y[i] = x[i] - Z[i];

		// Ratio of residual energy to baseline energy around each new peak

		for (int i = 0; i < peaks.length; i++) {
			// Obtain samples at indices peak +- offset:peak +- windowLength
			// Note that this requires a full window worth of data to both sides of the peak
			double[] R;
			double[] S;
			double Rn;
			double Sn;

			// The peak must be more than 60 samples past the last peak that was used. It also
			// needs 150 samples on both sides inside the block (x.length equals totalSamples -
			// firstSample).
			if (peaks[i] > lastPeakIndex - firstSample + refractoryLength
					&& peaks[i] - windowLength >= 0
					&& peaks[i] + windowLength < totalSamples - firstSample) {
				// Two slices of 131 samples each, peak-150..peak-20 and peak+20..peak+150. The 39
				// samples centred on the peak are left out.
				R = new double[2 * (windowLength - minOffset + 1)];
				System.arraycopy(Y, peaks[i] - windowLength, R, 0, (windowLength - minOffset + 1));
				System.arraycopy(Y, peaks[i] + minOffset, R, (windowLength - minOffset + 1),
						(windowLength - minOffset + 1));
				S = new double[2 * (windowLength - minOffset + 1)];
				System.arraycopy(Z, peaks[i] - windowLength, S, 0, (windowLength - minOffset + 1));
				System.arraycopy(Z, peaks[i] + minOffset, S, (windowLength - minOffset + 1),
						(windowLength - minOffset + 1));
				Rn = SignalMath.energy(R);
				Sn = SignalMath.energy(S);
				ratios.add(Rn / Sn);

				lastPeakIndex = peaks[i] + firstSample;
			}
		}

		double mixCoef = 1.0;
		int length = 21;
		if (ratios.size() > 0) {
			double avg = 0;
			int count = 0;
			// Averages at most the last six ratios, so older peaks stop counting.
			for (int i = Math.max(0, ratios.size() - 5 - 1); i < ratios.size(); i++, count++) {
				avg += (double) ratios.get(i);

			}
			avg /= count;

			// Gives an odd window length. For example, avg 0.07 gives 7, which rounds 3.5 to 4,
			// giving 9. Any avg of 0.21 or more gives round(10.5) = 11, giving 23. With no ratios,
			// the length stays 21 and mixCoef stays 1, so B equals W.
			length = (int) Math.round(Math.min(21, 100 * avg) / 2) * 2 + 1;
			mixCoef = Math.min(1, avg / 20);

		}
		// Blend the weighted signal with the raw input according to the averaged energy ratio
		double[] B = new double[x.length];
		for (int i = 0; i < B.length; i++)
			B[i] = mixCoef * W[i] + (1 - mixCoef) * x[i];

		// Smooth the residual around the spline baseline
		double[] Yprime = new double[B.length];
		for (int i = 0; i < Yprime.length; i++)
			Yprime[i] = B[i] - Z[i];

		double[] Yhat = SignalMath.smooth(Yprime, length);

		double[] yHat = new double[Yhat.length];
		for (int i = 0; i < yHat.length; i++) {
			yHat[i] = Z[i] + Yhat[i];
			// Near peaks the raw input is restored, weighted by the same bell mask.
			yHat[i] = yHat[i] * (1 - M[i]) + x[i] * (M[i]);
			yHat[i] = yHat[i] * 1.078 - 0.0191; // Fixed gain and offset correction
		}

		double[] outBlock;
		// The first output covers everything from the start except the last historyLength samples.
		// Later outputs are newSamples.length long and end historyLength samples before the block
		// end.
		if (firstBlock) {
			outBlock = new double[totalSamples - historyLength];
			System.arraycopy(yHat, 0, outBlock, 0, totalSamples - historyLength);
			firstBlock = false;
		} else {
			outBlock = new double[newSamples.length];
			System.arraycopy(yHat, yHat.length - newSamples.length - historyLength, outBlock, 0,
					newSamples.length);
		}

		return outBlock;

	}
}
