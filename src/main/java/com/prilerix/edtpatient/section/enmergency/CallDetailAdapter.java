package com.prilerix.edtpatient.section.enmergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_model.patient.bean.IceSrvStatusModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Status history of one emergency call: the status and the time it was reached.
 */
public class CallDetailAdapter extends BaseAdapter {
    static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        STATUS_TEXT.put("REQUESTED", "已申请");
        STATUS_TEXT.put("SUBMITTED", "已提交");
        STATUS_TEXT.put("ONGOING", "正在处理");
        STATUS_TEXT.put("DISPATCHING", "已派车");
        STATUS_TEXT.put("ARRIVED", "已到达");
        STATUS_TEXT.put("SUCCEED", "急救成功");
        STATUS_TEXT.put("RESCUE_CANCELLED", "急救取消");
        STATUS_TEXT.put("ORDER_CANCELLED", "急救取消");
        STATUS_TEXT.put("FINISHED", "急救完成");
        STATUS_TEXT.put("FAILED", "急救失败");
    }

    private final List<IceSrvStatusModel.StatusesBean> statuses;

    public CallDetailAdapter(List<IceSrvStatusModel.StatusesBean> statuses) {
        this.statuses = statuses;
    }

    static String statusText(String status) {
        String text = STATUS_TEXT.get(status);
        return text == null ? "未知" : text;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public IceSrvStatusModel.StatusesBean getItem(int position) {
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
        IceSrvStatusModel.StatusesBean status = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(statusText(status.getSrv_status()));
        ((TextView) view.findViewById(android.R.id.text2)).setText(status.getCreate_time());
        return view;
    }
}
