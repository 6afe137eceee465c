/*
 * Base ViewPager adapter whose pages are plain Views. Each instantiateItem call builds a new view
 * with createPageView, calls bindPage with only the position, and then attaches the view, which
 * also serves as the page key.
 */
package com.prilerix.framework_common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    public Context context;
    public List<T> items = new ArrayList<T>();

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        // Null or empty lists are ignored, so this method cannot clear the pager.
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works here because instantiateItem returns the page view itself, and
        // destroyItem later removes that same view.
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView();
        bindPage(position);
        container.addView(view);
        return view;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract View createPageView();

    public abstract void bindPage(int position);

}
