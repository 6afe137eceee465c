package com.prilerix.edtpatient.section.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_model.patient.bean.ShopOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Status history of a shop order: each status with the time it was reached.
 */
public class ShopOrderDetailAdapter extends BaseAdapter {
    private final List<ShopOrderBean.StatusesBean> statuses = new ArrayList<>();

    public void setStatuses(List<ShopOrderBean.StatusesBean> data) {
        statuses.clear();
        statuses.addAll(data);
        notifyDataSetChanged();
    }

    static String statusText(String status) {
        if ("CREATED".equals(status)) {
            return "订单已创建";
        } else if ("PAID".equals(status)) {
            return "已支付";
        } else if ("FINISHED".equals(status)) {
            return "已兑换";
        } else if ("CLOSED".equals(status)) {
            return "已关闭";
        }
        return status;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public ShopOrderBean.StatusesBean getItem(int position) {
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
        ShopOrderBean.StatusesBean status = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(statusText(status.getDeal_status()));
        ((TextView) view.findViewById(android.R.id.text2)).setText(status.getCreate_time());
        return view;
    }
}
