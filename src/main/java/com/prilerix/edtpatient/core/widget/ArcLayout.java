package com.prilerix.edtpatient.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 圆弧菜单：第一个子 View 居中，其余子 View（菜单项）等分排在以它为圆心的圆周上，从正上方开始。
 * collapse() 在收起和展开之间切换，带位移和透明度动画；初始为收起（菜单项叠在中心且不可见）。
 */
public class ArcLayout extends ViewGroup {

    private static final int ANIMATOR_DURATION = 300;

    public interface OnMenuItemClickListener {
        /**
         * position 为菜单项序号（不含中心 View），从 0 开始
         */
        void onMenuItemClick(View view, int position);
    }

    public interface OnCenterClickListener {
        void onClick(View view);
    }

    private OnMenuItemClickListener onMenuItemClickListener;
    private OnCenterClickListener onCenterClickListener;
    private boolean expanded;

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        this.onCenterClickListener = listener;
    }

    public int getAnimatorDuraion() {
        return ANIMATOR_DURATION;
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                if (index == 0) {
                    if (onCenterClickListener != null) {
                        onCenterClickListener.onClick(v);
                    }
                } else if (expanded && onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(v, index - 1);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int radius = Math.min(cx, cy) * 2 / 3;
        int items = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = cx;
            int y = cy;
            if (i > 0) {
                double angle = -Math.PI / 2 + 2 * Math.PI * (i - 1) / items;
                x = cx + (int) (radius * Math.cos(angle));
                y = cy + (int) (radius * Math.sin(angle));
                if (!expanded) {
                    child.setTranslationX(cx - x);
                    child.setTranslationY(cy - y);
                    child.setAlpha(0f);
                }
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x + w / 2 + w % 2, y + h / 2 + h % 2);
        }
    }

    /**
     * 收起与展开切换
     */
    public void collapse() {
        expanded = !expanded;
        View center = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float dx = expanded || center == null ? 0 : center.getLeft() + center.getWidth() / 2f - (child.getLeft() + child.getWidth() / 2f);
            float dy = expanded || center == null ? 0 : center.getTop() + center.getHeight() / 2f - (child.getTop() + child.getHeight() / 2f);
            child.animate().translationX(dx).translationY(dy).alpha(expanded ? 1f : 0f)
                    .setDuration(ANIMATOR_DURATION).start();
        }
    }
}
