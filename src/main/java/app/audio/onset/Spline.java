package app.audio.onset;

/**
 * Spline - A fitted cubic spline: the breaks, the values at the breaks and the second derivatives
 * there.
 */

public class Spline {

	double[] breaks;
	double[] values;
	double[] curvatures;

	Spline(double[] breaks, double[] values, double[] curvatures) {
		this.breaks = breaks;
		this.values = values;
		this.curvatures = curvatures;
	}

}
