package com.prilerix.framework_common.callback;

import com.prilerix.framework_common.listener.ValueUpdateListener;

/**
 * Receives each animated value as a progress fraction.
 */
public abstract class ProgressListener implements ValueUpdateListener {

    @Override
    public void onUpdate(float value) {
        onProgress(value);
    }

    public abstract void onProgress(float percent);
}
