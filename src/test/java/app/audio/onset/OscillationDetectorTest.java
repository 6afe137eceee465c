package app.audio.onset;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The noise check of the audio ECG: the amplitude of the most common peak-to-trough swing. */
public class OscillationDetectorTest {

    @Test
    public void eachPeakPairsWithTheTroughBeforeItWhenATroughComesFirst() {
        // troughs 0 and 1, peaks 4: the unmatched last trough is dropped, leaving the swing of 4
        assertEquals(1, new OscillationDetector().isOscillating(new double[]{4, 0, 4, 1, 4}));
        assertEquals(0, new OscillationDetector().isOscillating(new double[]{4, 2, 4, 3, 4}));
    }
}
