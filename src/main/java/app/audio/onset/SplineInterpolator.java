package app.audio.onset;

/**
 * SplineInterpolator - Natural cubic spline through strictly increasing breaks. The second
 * derivatives come from the tridiagonal system solved with MatrixOps; two breaks give a straight
 * line. Outside the breaks the end pieces are extended.
 */

public class SplineInterpolator {

	public Spline fit(double[] x, double[] y) {
		int n = x.length;
		double[][] A = new double[n][n];
		double[][] r = new double[n][1];
		A[0][0] = 1;
		A[n - 1][n - 1] = 1;
		for (int i = 1; i < n - 1; i++) {
			double h0 = x[i] - x[i - 1];
			double h1 = x[i + 1] - x[i];
			A[i][i - 1] = h0;
			A[i][i] = 2 * (h0 + h1);
			A[i][i + 1] = h1;
			r[i][0] = 6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
		}
		double[][] m = MatrixOps.multiply(MatrixOps.invert(A), r);
		double[] curvatures = new double[n];
		for (int i = 0; i < n; i++)
			curvatures[i] = m[i][0];
		return new Spline(x.clone(), y.clone(), curvatures);
	}

	public double evaluate(Spline spline, double t) {
		double[] x = spline.breaks;
		double[] y = spline.values;
		double[] m = spline.curvatures;
		// Binary search for the piece holding t
		int lo = 0;
		int hi = x.length - 1;
		while (hi - lo > 1) {
			int mid = (lo + hi) / 2;
			if (x[mid] > t)
				hi = mid;
			else
				lo = mid;
		}
		double h = x[hi] - x[lo];
		double a = (x[hi] - t) / h;
		double b = (t - x[lo]) / h;
		return a * y[lo] + b * y[hi]
				+ ((a * a * a - a) * m[lo] + (b * b * b - b) * m[hi]) * h * h / 6;
	}

}
