package app.audio.onset;

/**
 * MaxKernelFilter - Upper envelope: the maximum over a flat kernel of 5 samples (about 17 ms at
 * 300 Hz) centred on each sample. The kernel shrinks at the block edges.
 */

public class MaxKernelFilter {

	private int halfWidth = 2;

	public double[] filter(double[] x) {
		double[] y = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			double max = x[i];
			for (int j = Math.max(0, i - halfWidth); j <= Math.min(x.length - 1, i + halfWidth); j++)
				max = Math.max(max, x[j]);
			y[i] = max;
		}
		return y;
	}

}
