package com.prilerix.framework_model.patient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over dataList: each page is made by createView and filled by bindView.
 */
public abstract class SimpleBaseAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public abstract void bindView(int position);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView();
        bindView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
