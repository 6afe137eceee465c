/*
 * Draws service package content as a two-column table of title and content, with a specially
 * styled first row and alternating row backgrounds. createItemViewHolder inflates
 * item_package_content for each MyViewHolder, and bindItem reapplies all the styling on every
 * bind.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.service.ServiceContentBean;

/**
 * 服务包内容Adapter
 */

public class PackageContentRecyAdapter extends BaseRecyclerAdapter<ServiceContentBean> {
    public PackageContentRecyAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package_content,parent,false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends ItemViewHolder{

        @InjectView(com.hyphenate.easeui.R.id.tv_content)
        TextView mTvContent;
        @InjectView(R.id.tv_value)
        TextView mTvValue;
        @InjectView(R.id.view_line)
        View mViewLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }

        @Override
        public void bindItem(ServiceContentBean item, int position) {
            // Gravity, divider colour and text colours are first reset to the plain-row values,
            // because rows are recycled. Without this, a view that once showed position 0 would
            // carry its header styling to another position.
            mTvContent.setText(item.getTitle());
            mTvValue.setText(item.getContent());
            mTvContent.setGravity(Gravity.LEFT|Gravity.CENTER);
            mTvValue.setGravity(Gravity.LEFT|Gravity.CENTER);
            mViewLine.setBackgroundColor(Color.parseColor("#f4e7d4"));
            mTvContent.setTextColor(context.getResources().getColor(R.color.black));
            mTvValue.setTextColor(context.getResources().getColor(R.color.black));
            //设置奇偶背景颜色
            if (position % 2 == 0) {
                mTvContent.setBackgroundColor(Color.parseColor("#f7f7f7"));

                mTvValue.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                mTvContent.setBackgroundColor(Color.parseColor("#ffffff"));
                mTvValue.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            //第一行，字体颜色不一样
            if (position == 0) {
                mTvContent.setTextColor(Color.parseColor("#CFAA6F"));
                mTvValue.setTextColor(Color.parseColor("#CFAA6F"));
                mTvContent.setBackgroundColor(Color.parseColor("#f4e7d4"));
                mTvValue.setBackgroundColor(Color.parseColor("#f4e7d4"));
                mViewLine.setBackgroundColor(Color.parseColor("#CFAA6F"));
                mTvContent.setGravity(Gravity.CENTER);
                mTvValue.setGravity(Gravity.CENTER);
            }
        }
    }
}
