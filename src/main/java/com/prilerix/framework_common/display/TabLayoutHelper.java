package com.prilerix.framework_common.display;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 设置 TabLayout 每个标签左右的外边距（dp），从而缩短指示条
 */
public class TabLayoutHelper {

    /**
     * Applied after layout, so tabs added before the next frame are included.
     */
    public static void setIndicator(final Context context, final TabLayout tabLayout, final int leftDp, final int rightDp) {
        tabLayout.post(() -> {
            if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                return;
            }
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            int left = DensityUtils.dp2px(context, leftDp);
            int right = DensityUtils.dp2px(context, rightDp);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tab = tabStrip.getChildAt(i);
                tab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        });
    }

    public static void setup(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        setIndicator(context, tabLayout, leftDp, rightDp);
    }

    public static void setIndicatorMargin(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        setIndicator(context, tabLayout, leftDp, rightDp);
    }

    public static void applyTabPadding(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        setIndicator(context, tabLayout, leftDp, rightDp);
    }

    public static void initTabLayout(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        setIndicator(context, tabLayout, leftDp, rightDp);
    }
}
