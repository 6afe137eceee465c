/*
 * Base adapter for a ListView-style list in which every row comes from one ListItemHolder
 * subclass. setItems stores the caller's list and refreshes the list, and getView reuses the
 * holder kept in a recycled row's tag.
 */
package com.prilerix.framework_common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * list列表适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        // A null list is ignored, so items stays non-null. A non-null list is kept by reference,
        // not copied.
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T itemBind = items.get(position);
        ListItemHolder holder;
        // ListItemHolder tags its own view with itself in its constructor, so a recycled
        // convertView made by this adapter carries the holder to rebind.
        if (convertView == null) {
            holder = createViewHolder();
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.bindItem(itemBind, position);
        return holder.getView();
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public abstract ListItemHolder createViewHolder();
}
