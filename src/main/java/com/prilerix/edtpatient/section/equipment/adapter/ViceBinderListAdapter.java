/*
 * Lists ViceBinderBean entries with a name and a bind date, and draws a bottom divider under every
 * row except the last. createItemViewHolder inflates item_vice_binder against the parent. bindItem
 * reads the adapter's items list to find where the list ends.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.service.ViceBinderBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class ViceBinderListAdapter extends BaseRecyclerAdapter<ViceBinderBean> {
    public ViceBinderListAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vice_binder,parent,false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends ItemViewHolder{

        @InjectView(R.id.riv_binder_icon)
        RoundedImageView mRivBinderIcon;
        @InjectView(R.id.tv_binder_name)
        TextView mTvBinderName;
        @InjectView(R.id.tv_bind_date)
        TextView mTvBindDate;
        @InjectView(R.id.view_line_bottom)
        View mViewLineBottom;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }

        @Override
        public void bindItem(ViceBinderBean item, int position) {
            mTvBinderName.setText(item.getName());
            // bind_date is inserted as is into the vice_binder_item_date resource string, with no
            // date reformatting.
            mTvBindDate.setText(String.format(context.getResources().getString(R.string.vice_binder_item_date),item.getBind_date()));
            // the last row hides its bottom divider
            if(position == (ViceBinderListAdapter.this.items.size()-1)){
                mViewLineBottom.setVisibility(View.GONE);
            }else{
                // The else branch restores the divider because rows are recycled. With three
                // items, position 2 hides the divider, while positions 0 and 1 show it even if
                // their view last held the final row.
                mViewLineBottom.setVisibility(View.VISIBLE);
            }
        }
    }
}
