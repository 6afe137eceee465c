/*
 * Inverts square matrices by Gauss-Jordan elimination and multiplies two matrices; the two methods
 * share no state.
 */
package app.audio.onset;

/**
 * MatrixOps - Methods for matrix inversion and multiplication.
 */

public class MatrixOps {
	public static double[][] invert(double[][] A) {
		int n = A.length;
		// B holds A in its left n columns and the identity in its right n, so the row steps that
		// turn the left half into the identity turn the right half into the inverse.
		double[][] B = new double[n][2 * n];
		double[][] A_inverse = new double[n][n];

		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				B[i][j] = A[i][j];

		for (int i = 0; i < n; i++) {
			for (int j = n; j < B[i].length; j++) {
				if (j - i == n) {
					B[i][j] = 1;
				} else
					B[i][j] = 0;
			}
		}
		for (int i = 0; i < n; i++) {
			if (B[i][i] != 1) {
				// Entries left of column i are already zero, so scaling starts at i+1.
				double ratio = B[i][i];
				B[i][i] = 1;
				for (int j = i + 1; j < B[i].length; j++)
					B[i][j] /= ratio;

			}
			for (int k = 0; k < n; k++) {
				if (k != i) {
					double invRatio = B[k][i];
					for (int j = 0; j < B[k].length; j++)
						B[k][j] -= invRatio * B[i][j];

				}
			}
		}
		for (int i = 0; i < n; i++)
			for (int j = n; j < 2 * n; j++)
				A_inverse[i][j - n] = B[i][j];

		return A_inverse;
	}

	public static double[][] multiply(double[][] A, double[][] B) {
		double[][] result = new double[A.length][B[0].length];
		for (int i = 0; i < A.length; i++) {
			for (int j = 0; j < B[0].length; j++) {
				double sum = 0;
				// The inner dimension comes from B's row count, so A needs at least B.length
				// columns.
				for (int k = 0; k < B.length; k++)
					sum += A[i][k] * B[k][j];

				result[i][j] = sum;
			}

		}
		return result;
	}
}
