package app.audio.onset;

/**
 * IirFilter - Direct form II transposed IIR filter. b holds the numerator and a the denominator
 * coefficients (a[0] normalises). The state carries over between calls, so consecutive blocks
 * filter as one stream.
 */

public class IirFilter {

	private double[] b;
	private double[] a;
	private double[] z;

	public IirFilter(double[] b, double[] a) {
		int n = Math.max(b.length, a.length);
		this.b = new double[n];
		this.a = new double[n];
		for (int i = 0; i < b.length; i++)
			this.b[i] = b[i] / a[0];
		for (int i = 0; i < a.length; i++)
			this.a[i] = a[i] / a[0];
		z = new double[n];
	}

	/**
	 * Second-order Butterworth low-pass or high-pass section (bilinear transform).
	 */
	public static IirFilter butterworth(double cutoff, double sampleRate, boolean highPass) {
		double k = Math.tan(Math.PI * cutoff / sampleRate);
		double norm = 1 / (1 + Math.sqrt(2) * k + k * k);
		double[] a = { 1, 2 * (k * k - 1) * norm, (1 - Math.sqrt(2) * k + k * k) * norm };
		if (highPass)
			return new IirFilter(new double[] { norm, -2 * norm, norm }, a);
		return new IirFilter(new double[] { k * k * norm, 2 * k * k * norm, k * k * norm }, a);
	}

	public double[] filter(double[] x) {
		double[] y = new double[x.length];
		int n = b.length;
		for (int i = 0; i < x.length; i++) {
			double out = b[0] * x[i] + z[0];
			for (int k = 1; k < n; k++)
				z[k - 1] = b[k] * x[i] - a[k] * out + (k < n - 1 ? z[k] : 0);
			y[i] = out;
		}
		return y;
	}

}
