package com.prilerix.edtpatient.section.greendao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_common.bean.patient.VisitStatusRespModel;

import java.util.List;

/**
 * Status history of one booking: each status and when it was reached.
 */
public class VisitDetailAdapter extends BaseAdapter {
    private final List<VisitStatusRespModel> statuses;

    public VisitDetailAdapter(List<VisitStatusRespModel> statuses) {
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses == null ? 0 : statuses.size();
    }

    @Override
    public VisitStatusRespModel getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        VisitStatusRespModel status = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(HistoryOrderAdapter.statusText(status.getVisit_status()));
        ((TextView) view.findViewById(android.R.id.text2)).setText(status.getCreate_time());
        return view;
    }
}
