package app.audio.onset;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SignalMath - Energy, moving-average smoothing and the EDF export of a 300 Hz ECG.
 */

public class SignalMath {

	/**
	 * Sum of squares.
	 */
	public static double energy(double[] x) {
		double e = 0;
		for (int i = 0; i < x.length; i++)
			e += x[i] * x[i];
		return e;
	}

	/**
	 * Centred moving average over an odd span. Near the ends the span shrinks so that it stays
	 * centred: the first and last samples are kept as they are.
	 */
	public static double[] smooth(double[] x, int span) {
		int n = x.length;
		double[] sum = new double[n + 1];
		for (int i = 0; i < n; i++)
			sum[i + 1] = sum[i] + x[i];
		double[] y = new double[n];
		for (int i = 0; i < n; i++) {
			int half = Math.min(span / 2, Math.min(i, n - 1 - i));
			y[i] = (sum[i + half + 1] - sum[i - half]) / (2 * half + 1);
		}
		return y;
	}

	/**
	 * Writes the samples (in mV) as an EDF file with one ECG signal, split into the given number
	 * of equal data records of one second. The patient field holds the code, sex, birthday and
	 * name; values are stored as 16-bit integers over -10..10 mV.
	 */
	public static void writeWav(FileOutputStream out, double[] samples, Date startTime,
			String patientCode, boolean male, Date birthday, String patientName, int records)
			throws IOException {
		int perRecord = records > 0 ? samples.length / records : 0;
		double physicalMax = 10;
		StringBuilder h = new StringBuilder();
		field(h, "0", 8);
		field(h, patientCode + " " + (male ? "M" : "F") + " "
				+ new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(birthday).toUpperCase(Locale.US)
				+ " " + patientName.replace(' ', '_'), 80);
		field(h, "Startdate "
				+ new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(startTime).toUpperCase(Locale.US), 80);
		field(h, new SimpleDateFormat("dd.MM.yy", Locale.US).format(startTime), 8);
		field(h, new SimpleDateFormat("HH.mm.ss", Locale.US).format(startTime), 8);
		field(h, "512", 8);
		field(h, "", 44);
		field(h, String.valueOf(records), 8);
		field(h, "1", 8);
		field(h, "1", 4);
		field(h, "ECG", 16);
		field(h, "AgAgCl electrode", 80);
		field(h, "mV", 8);
		field(h, String.valueOf(-physicalMax), 8);
		field(h, String.valueOf(physicalMax), 8);
		field(h, "-32768", 8);
		field(h, "32767", 8);
		field(h, "HP:0.5Hz LP:40Hz N:50Hz", 80);
		field(h, String.valueOf(perRecord), 8);
		field(h, "", 32);
		out.write(h.toString().getBytes("US-ASCII"));

		byte[] data = new byte[perRecord * records * 2];
		for (int i = 0; i < perRecord * records; i++) {
			double v = (samples[i] + physicalMax) / (2 * physicalMax) * 65535 - 32768;
			int d = (int) Math.round(Math.max(-32768, Math.min(32767, v)));
			data[2 * i] = (byte) d;
			data[2 * i + 1] = (byte) (d >> 8);
		}
		out.write(data);
	}

	// Left-aligned ASCII, padded with spaces or cut to the width
	private static void field(StringBuilder h, String value, int width) {
		if (value.length() > width)
			value = value.substring(0, width);
		h.append(value);
		for (int i = value.length(); i < width; i++)
			h.append(' ');
	}

}
