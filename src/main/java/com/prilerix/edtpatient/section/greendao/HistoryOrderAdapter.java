package com.prilerix.edtpatient.section.greendao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_common.bean.common.VisitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's green-channel bookings: kind and status, the expected date, and a mark while the
 * booking's chat has unread messages.
 */
public class HistoryOrderAdapter extends BaseAdapter {
    private final List<VisitModel> visits = new ArrayList<>();

    public void setData(List<VisitModel> data) {
        visits.clear();
        addData(data);
    }

    public void addData(List<VisitModel> data) {
        if (data != null) {
            visits.addAll(data);
        }
        notifyDataSetChanged();
    }

    static String typeText(String visitType) {
        if ("GREEN_IN".equals(visitType)) {
            return "住院预约";
        } else if ("GREEN_SURGERY".equals(visitType)) {
            return "手术预约";
        }
        return "门诊预约";
    }

    static String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "CREATED":
                return "待支付";
            case "PAID":
                return "已支付";
            case "CONFIRMED":
                return "已确认";
            case "CANCELING":
                return "取消中";
            case "CANCELED":
                return "已取消";
            case "CLOSED":
                return "已关闭";
            case "FINISHED":
                return "已完成";
            default:
                return status;
        }
    }

    @Override
    public int getCount() {
        return visits.size();
    }

    @Override
    public VisitModel getItem(int position) {
        return visits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        VisitModel visit = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(typeText(visit.getVisit_type())
                + "  " + statusText(visit.getVisit_status()) + (visit.getUnreadMsgCount() > 0 ? "  ●新消息" : ""));
        ((TextView) view.findViewById(android.R.id.text2)).setText(visit.getExpect_date_conversion());
        return view;
    }
}
