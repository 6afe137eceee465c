package app.audio.onset;

/**
 * DcRemovalFilter - notch filter at one sixth of the sample rate (the 50 Hz mains hum at 300 Hz),
 * built on a second-order IIR filter.
 */

public class DcRemovalFilter {

	private IirFilter filter = null;

	public DcRemovalFilter() {
		double b = 0.994699416326663;

		double[] a = { 1, -b, 0.989398832653325 };
		double[] d = { b, -b, b };

		filter = new IirFilter(d, a);
	}

	public double[] process(double[] x) {
		// Empty input returns null, not an empty array.
		if (x == null || x.length == 0)
			return null;

		return filter.filter(x);
	}

}
