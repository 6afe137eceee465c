package app.audio.onset;

/**
 * MinKernelFilter - Lower envelope: the minimum over a flat kernel of 5 samples (about 17 ms at
 * 300 Hz) centred on each sample. Spikes narrower than the kernel drop out, while a QRS complex,
 * being wider, keeps its peak. The kernel shrinks at the block edges.
 */

public class MinKernelFilter {

	private int halfWidth = 2;

	public double[] filter(double[] x) {
		double[] y = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			double min = x[i];
			for (int j = Math.max(0, i - halfWidth); j <= Math.min(x.length - 1, i + halfWidth); j++)
				min = Math.min(min, x[j]);
			y[i] = min;
		}
		return y;
	}

}
