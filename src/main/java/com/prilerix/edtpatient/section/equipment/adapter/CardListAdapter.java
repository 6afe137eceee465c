/*
 * Shows each ServiceRightBean as one list row with an icon and a title. createItemViewHolder
 * inflates item_card_right against the parent without attaching it. Each MyViewHolder looks up its
 * views once through ButterKnife, and bindItem refills them whenever the row is shown.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.service.ServiceRightBean;

public class CardListAdapter extends BaseRecyclerAdapter<ServiceRightBean> {
    public CardListAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_right,parent,false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends ItemViewHolder{

        @InjectView(R.id.iv_icon)
        ImageView mIvIcon;
        @InjectView(R.id.tv_title)
        TextView mTvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }

        @Override
        public void bindItem(ServiceRightBean item, int position) {
            // getImage() goes straight to setImageResource, so it must hold a drawable resource
            // id, not a URL or a path.
            mIvIcon.setImageResource(item.getImage());
            mTvTitle.setText(item.getTitle());
        }
    }
}
