package com.prilerix.framework_common.display;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Layout parameters for the content of a bottom dialog: full screen width, own height.
 */
public class DialogUtil {

    public static ViewGroup.LayoutParams getLayoutParams(Context context) {
        return new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
