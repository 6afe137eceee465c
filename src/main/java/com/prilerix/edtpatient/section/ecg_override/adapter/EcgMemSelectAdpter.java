/*
 * Recycler adapter that lists UserMemberModel entries, one name per row. BaseRecyclerAdapter calls
 * createItemViewHolder to inflate each row and then hands each item to the holder's bindItem.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;

public class EcgMemSelectAdpter extends BaseRecyclerAdapter<UserMemberModel> {
    public EcgMemSelectAdpter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {

        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without attaching the row; the recycler attaches it later.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_member_select, parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends ItemViewHolder {
        @InjectView(R.id.tv_name)
        TextView mTvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(UserMemberModel data, int position) {
            // Only the name is shown; the position argument is not used.
            mTvName.setText(data.getName());

        }
    }
}
