package com.prilerix.framework_common.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between cells; with includeLastColumn false the cells of the last column get no
 * line on their right.
 */
public class GridItemDecoration extends GridDividerDecoration {

    private final boolean includeLastColumn;

    public GridItemDecoration(Context context, int drawableRes, boolean includeLastColumn) {
        super(context, drawableRes);
        this.includeLastColumn = includeLastColumn;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!includeLastColumn && parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0 && position % spanCount == spanCount - 1) {
                outRect.right = 0;
            }
        }
    }
}
