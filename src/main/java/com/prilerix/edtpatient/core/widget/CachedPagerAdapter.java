/*
 * Base pager adapter that keeps subclass-created items in a position-keyed sparse array and tracks
 * one primary item; each time the pager sets its primary page, the subclass's restoreItem runs for
 * that position.
 */
package com.prilerix.edtpatient.core.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedPagerAdapter<T> extends PagerAdapter {
    /**
     * 存放缓存的item
     */
    protected SparseArray<T> cachedItems = new SparseArray<>();
    private T primaryItem;

    /**
     * True only when a non-null item is stored at this position.
     */
    public boolean isCached(int index) {
        return this.cachedItems.get(index) != null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        restoreItem(container, position);
    }

    protected abstract T createItem(ViewGroup container, int position);

    protected abstract T restoreItem(ViewGroup container, int position);

    public T getPrimaryItem() {
        return primaryItem;
    }

    public void setPrimary(T item) {
        primaryItem = item;
    }
}
