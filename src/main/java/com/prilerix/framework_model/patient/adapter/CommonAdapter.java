package com.prilerix.framework_model.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are AdapterHolders, reused through the row view's tag.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> data = new ArrayList<>();

    public CommonAdapter(Context context) {
        this.context = context;
    }

    public abstract AdapterHolder<T> createHolder();

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setTeams(List<T> teams) {
        setData(teams);
    }

    public List<T> getTeams() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder<T> holder;
        if (convertView == null) {
            holder = createHolder();
            convertView = holder.initView();
            convertView.setTag(holder);
        } else {
            holder = (AdapterHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }
}
