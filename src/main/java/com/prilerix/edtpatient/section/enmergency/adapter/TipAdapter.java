package com.prilerix.edtpatient.section.enmergency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions while typing: the place name and its district and address.
 */
public class TipAdapter extends BaseAdapter {
    private final Context context;
    private final List<Tip> tips = new ArrayList<>();

    public TipAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Tip> data) {
        tips.clear();
        if (data != null) {
            tips.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        tips.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Tip getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Tip tip = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(tip.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                (tip.getDistrict() == null ? "" : tip.getDistrict()) + (tip.getAddress() == null ? "" : tip.getAddress()));
        return view;
    }
}
