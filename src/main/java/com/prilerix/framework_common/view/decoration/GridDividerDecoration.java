package com.prilerix.framework_common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines drawn with a drawable on the right and bottom side of every cell (its intrinsic
 * width/height is the line thickness, 1px when it has none).
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Drawable divider;
    protected final int thickness;

    public GridDividerDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        int size = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        thickness = Math.max(1, size);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, thickness, thickness);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + thickness, child.getBottom() + thickness);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom());
            divider.draw(c);
        }
    }
}
