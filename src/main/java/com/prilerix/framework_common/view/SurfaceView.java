package com.prilerix.framework_common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The surface behind the measure button of the measure page.
 */
public class SurfaceView extends android.view.SurfaceView {

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
