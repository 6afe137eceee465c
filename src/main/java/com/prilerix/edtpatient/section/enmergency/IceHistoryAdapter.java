package com.prilerix.edtpatient.section.enmergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_model.patient.bean.IceCallModel;

import java.util.List;

/**
 * The patient's emergency calls, one row each with its current status.
 */
public class IceHistoryAdapter extends BaseAdapter {
    private final List<IceCallModel> calls;

    public IceHistoryAdapter(List<IceCallModel> calls) {
        this.calls = calls;
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public IceCallModel getItem(int position) {
        return calls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                "急救呼叫 " + (position + 1) + "  " + CallDetailAdapter.statusText(getItem(position).getSrv_status()));
        return view;
    }
}
