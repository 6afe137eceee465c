package com.prilerix.edtpatient.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页 Tab 容器：放懒加载页面，不能手势滑动。
 */
public class LazyNoScrollViewPager extends NoScrollViewPager {

    public LazyNoScrollViewPager(Context context) {
        super(context);
    }

    public LazyNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
