package com.prilerix.edtpatient.section.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilerix.framework_model.patient.bean.DoctorCommentModel;

import java.util.List;

/**
 * 医生的用户评价：一行为评价人、评分和时间，一行为评价内容和医生的回复。
 */
public class DoctorCommentAdapter extends BaseAdapter {
    private final List<DoctorCommentModel> comments;

    public DoctorCommentAdapter(List<DoctorCommentModel> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public DoctorCommentModel getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        DoctorCommentModel comment = getItem(position);
        String name = comment.getPatient() != null ? comment.getPatient().getName() : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                name + "  " + comment.getRank() + "分  " + (comment.getCreate_time() == null ? "" : comment.getCreate_time()));
        String content = comment.getContent() == null ? "" : comment.getContent();
        if (!TextUtils.isEmpty(comment.getReply())) {
            content += "\n医生回复：" + comment.getReply();
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(content);
        return view;
    }
}
