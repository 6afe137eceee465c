/*
 * Shows a list of plain strings, one per row, each placed in the single TextView of
 * item_package_info.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;

/**
 * 服务包说明Adapter
 */

public class PackageInfoRecyAdapter extends BaseRecyclerAdapter<String> {
    public PackageInfoRecyAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Unlike the other list adapters here, the row is inflated with no parent, so this
        // inflation does not apply the layout parameters declared on the item layout's root.
        View view = View.inflate(context, R.layout.item_package_info,null);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends ItemViewHolder {


        @InjectView(com.hyphenate.easeui.R.id.tv_content)
        TextView mTvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(String item, int position) {
            mTvContent.setText(item);
        }
    }
}
