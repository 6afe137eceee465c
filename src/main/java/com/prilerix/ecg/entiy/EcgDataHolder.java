package com.prilerix.ecg.entiy;

/**
 * Drawing options of a recorded wave. inverted draws the wave upside down, for a recording made
 * with the electrodes the other way round.
 */
public class EcgDataHolder {

    public boolean inverted;
}
