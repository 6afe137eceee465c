package app.audio.onset;

import java.util.ArrayList;

/**
 * OscillationDetector - Method to identify presence of oscillation from the average amplitude of
 * the most common extremum-to-extremum difference.
 */

public class OscillationDetector {
	/**
	 * Returns 1 when the mean peak-to-trough difference of the most common cluster exceeds 3, and
	 * 0 otherwise. Returns 0 when no maximum or no minimum occurs.
	 */
	public int isOscillating(double[] x) {
		if (x == null || x.length == 0)
			return 0;

		ArrayList<Integer> s = new ArrayList<>();

		for (int i = 1; i < x.length; i++) {
			double dY = x[i] - x[i - 1];
			s.add((dY > 0) ? 1 : ((dY < 0) ? -1 : 0));
		}

		ArrayList<Integer> a = new ArrayList<>();
		ArrayList<Integer> b = new ArrayList<>();
		
		// A drop in slope sign marks a maximum (a) and a rise marks a minimum (b). Flat steps
		// count as half changes.
		for (int i = 1; i < s.size(); i++) {
			int k = s.get(i) - s.get(i - 1);
			if (k < 0)
				a.add(i);
			else if (k > 0)
				b.add(i);

		}

		if (a.isEmpty() || b.isEmpty())
			return 0;

		// Remove an unmatched extremum at the end to get probable
		// oscillation amplitudes
		if (a.get(0) < b.get(0)) {
			if (a.get(a.size() - 1) > b.get(b.size() - 1)) {
				a.remove(a.size() - 1);
			}
		} else {
			if (a.get(a.size() - 1) < b.get(b.size() - 1)) {
				b.remove(b.size() - 1);
			}
		}

		// Differences between paired extrema
		double[] d = new double[Math.min(a.size(), b.size())];
		for (int i = 0; i < d.length; i++)
			d[i] = x[a.get(i)] - x[b.get(i)];

		ArrayList<Double> centroids = new ArrayList<>();
		int M = 0;
		ArrayList<Integer> L = new ArrayList<>();
		int[] l = new int[d.length];

		centroids.add(d[0]);
		L.add(1);
		l[0] = M;

		for (int i = 1; i < d.length; i++) {
			double min = Double.MAX_VALUE;
			int m = 0;
			for (int j = 0; j < centroids.size(); j++) {
				double dist_j = (Math.abs(d[i] - centroids.get(j)));
				if (dist_j < min) {
					m = j;
					min = dist_j;
				}
			}
			// A difference within 1 of the nearest centroid joins that cluster and updates its
			// running mean. Otherwise it starts a new cluster.
			if (min < 1) {
				// Add to cluster and update centroid
				l[i] = m;
				centroids.set(m, (centroids.get(m) * L.get(m) + d[i]) / (L.get(m) + 1));
				L.set(m, L.get(m) + 1);
			} else {
				M++;
				centroids.add(d[i]);
				L.add(1);
				l[i] = M;
			}
		}
		// Select largest cluster
		int maxIndex = 0;
		int populationMax = 0;
		for (int i = 0; i < L.size(); i++) {
			// Strict comparison means a tie keeps the earlier cluster.
			if (populationMax < L.get(i)) {
				populationMax = L.get(i);
				maxIndex = i;
			}
		}
		// Average largest cluster to obtain amplitude
		double avg = 0;
		for (int i = 0; i < l.length; i++)
			if (l[i] == maxIndex)
				avg += d[i];

		avg /= populationMax;

		if (avg > 3)
			return 1;
		else
			return 0;

	}

}
