package com.prilerix.zxing.android;

/**
 * Where a scan was started from; the scanner is only started from inside the app.
 */
public enum ScanSource {
    NONE
}
