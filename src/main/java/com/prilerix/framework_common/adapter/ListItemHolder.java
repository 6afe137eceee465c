package com.prilerix.framework_common.adapter;

import android.view.View;

/**
 * list列表 Item 辅助类。适用于一个普通 list 列表中存在一种类型的 Item View
 *
 * View 的通用抽象，View 根据 Item 值变化
 */
public abstract class ListItemHolder<T> {

    private View view;


    /**
     * createView runs inside this constructor, before subclass fields are initialised. The tag
     * lets BaseListAdapter recover the holder from a recycled view.
     */
    public ListItemHolder() {
        view = createView();
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public abstract View createView();

    public abstract void bindItem(T item, int position);

}
