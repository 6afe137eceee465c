// Stand-in for SmartRefreshLayout 1.1 (not served): a ViewGroup that hosts one content child with a
// header above it and a footer below it. Pulling the content down past the header's height (or
// autoRefresh) starts a refresh and calls OnRefreshListener; pulling it up past the footer's
// height at the end of the content (or autoLoadMore) calls OnLoadMoreListener, if one is set.
// finishRefresh / finishLoadMore end the state and spring the content back;
// finishLoadMoreWithNoMoreData also stops loading more until the next refresh finishes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final RefreshHeader mRefreshHeader;
    private final RefreshFooter mRefreshFooter;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mDragging;
    private float mTouchY;
    /** Offset of the content: positive while pulled down, negative while pulled up. */
    private int mSpinner;

    private final Runnable mSpringBack = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && !mLoading) {
                moveSpinner(0, false);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeader = sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mRefreshFooter = sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshHeader.getView().setVisibility(INVISIBLE);
        mRefreshFooter.getView().setVisibility(INVISIBLE);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as if the content had been pulled down; false while already busy. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        View header = mRefreshHeader.getView();
        header.setVisibility(VISIBLE);
        mRefreshHeader.onStartAnimator(this, header.getMeasuredHeight(), 2 * header.getMeasuredHeight());
        requestLayout();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as if the content had been pulled up; false while busy or unlistened. */
    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mNoMoreData || mLoadMoreListener == null) {
            return false;
        }
        mLoading = true;
        View footer = mRefreshFooter.getView();
        footer.setVisibility(VISIBLE);
        mRefreshFooter.onStartAnimator(this, footer.getMeasuredHeight(), 2 * footer.getMeasuredHeight());
        requestLayout();
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMoreData = false;
            postDelayed(mSpringBack, mRefreshHeader.onFinish(this, true));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            postDelayed(mSpringBack, mRefreshFooter.onFinish(this, true));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader.getView() && child != mRefreshFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        View header = mRefreshHeader.getView();
        View footer = mRefreshFooter.getView();
        header.setVisibility(spinner > 0 || mRefreshing ? VISIBLE : INVISIBLE);
        footer.setVisibility(spinner < 0 || mLoading ? VISIBLE : INVISIBLE);
        if (spinner >= 0) {
            int height = Math.max(1, header.getMeasuredHeight());
            mRefreshHeader.onMoving(dragging, spinner / (float) height, spinner, height, 2 * height);
        }
        if (spinner <= 0) {
            int height = Math.max(1, footer.getMeasuredHeight());
            mRefreshFooter.onMoving(dragging, -spinner / (float) height, -spinner, height, 2 * height);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        View content = getContent();
        if (content != null) {
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = mRefreshHeader.getView();
        View footer = mRefreshFooter.getView();
        // While busy the content stays moved by the whole header or footer.
        if (mRefreshing) {
            mSpinner = header.getMeasuredHeight();
        } else if (mLoading) {
            mSpinner = -footer.getMeasuredHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        int contentHeight = b - t - getPaddingTop() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + contentHeight);
        }
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        footer.layout(left, top + contentHeight, left + footer.getMeasuredWidth(),
                top + contentHeight + footer.getMeasuredHeight());
    }

    private boolean canPullDown(View content) {
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return content != null && mLoadMoreListener != null && !mNoMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                View content = getContent();
                if ((dy > mTouchSlop && canPullDown(content)) || (dy < -mTouchSlop && canPullUp(content))) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its speed.
                int dy = (int) ((ev.getY() - mTouchY) / 2);
                View content = getContent();
                if (dy > 0 && canPullDown(content) || dy < 0 && canPullUp(content)) {
                    moveSpinner(dy, true);
                } else {
                    moveSpinner(0, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mSpinner > 0 && mSpinner >= mRefreshHeader.getView().getMeasuredHeight()) {
                    autoRefresh();
                } else if (mSpinner < 0 && -mSpinner >= mRefreshFooter.getView().getMeasuredHeight()) {
                    autoLoadMore();
                } else {
                    moveSpinner(0, false);
                }
                return true;
            default:
                return false;
        }
    }
}
