/*
 * Shows a full-width popup at the top of a parent view with background alpha 0.5, closable by an
 * outside touch. The status bar is tinted while the popup is open and set to a second color when
 * it is dismissed.
 */
package com.prilerix.edtpatient.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.view.BasePopupWindow;

public class PopupUtil {

    /**
     * triggerColor is a color value applied at once, while endColor is a color resource id
     * resolved on dismiss. A raw color passed as endColor fails the resource lookup, and a
     * resource id passed as triggerColor is painted as if it were a color.
     */
    public static BasePopupWindow showDimmedPopup(final Activity activity,
                                                  View contentView,
                                                  View parent,
                                                  int triggerColor,
                                                  final int endColor) {

        final BasePopupWindow popupWindow = new BasePopupWindow(activity);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(parent,
                Gravity.TOP, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /**
             * 当popupwindow隐藏之后 给状态栏设置颜色
             */
            @Override
            public void onDismiss() {
                StatusBarHelper.setStatusBarColor(activity, activity.getResources().getColor(endColor));
            }
        });

        // The tint is applied after the popup is shown; the dismiss listener later replaces it
        // with endColor.
        StatusBarHelper.setStatusBarColor(activity, triggerColor);
        return popupWindow;
    }
}
