/*
 * Lists measurers in a recycler view, one centred name per row, reusing the platform's simple
 * test_list_item layout. Each view holder takes the layout's text1 view once in its constructor,
 * and bindItem only replaces its text.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.display.DensityUtils;

/**
 * 测量者列表
 */
public class UserMemberAdapter extends BaseRecyclerAdapter<UserMemberModel> {

    public UserMemberAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseRecyclerAdapter<UserMemberModel>.ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Inflated with no parent; the fixed size applies to the text view set in the holder.
        View inflate = View.inflate(context, android.R.layout.test_list_item, null);
        return new MemberViewHolder(inflate);
    }


    public class MemberViewHolder extends BaseRecyclerAdapter<UserMemberModel>.ItemViewHolder {
        private TextView nameView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(android.R.id.text1);
            nameView.setGravity(Gravity.CENTER);
            // Each row fills the width at a fixed height of 50dp.
            nameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50)));
        }

        @Override
        public void bindItem(UserMemberModel item, int position) {
            // Rows are reused, so the name is set on every bind.
            nameView.setText(item.getName());
        }
    }
}
