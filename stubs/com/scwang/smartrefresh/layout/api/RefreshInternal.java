// Stand-in for SmartRefreshLayout 1.1 (not served): what a header or footer shows for the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    /** The content is dragged (or springs back) by offset pixels; percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The layout starts refreshing or loading. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The layout finished refreshing or loading; returns the delay the result stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
