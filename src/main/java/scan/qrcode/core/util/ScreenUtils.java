package scan.qrcode.core.util;

import android.content.res.Resources;

public final class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
