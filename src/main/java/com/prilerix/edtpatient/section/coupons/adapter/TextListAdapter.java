/*
 * Shows a list of strings as rows of centered single TextViews built in code, with no layout
 * resource. The base adapter asks createItemViewHolder for a holder and calls bindItem with each
 * string.
 */
package com.prilerix.edtpatient.section.coupons.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.display.DensityUtils;

public class TextListAdapter extends BaseRecyclerAdapter<String> {

    public TextListAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        TextView tvItem = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 50));
        tvItem.setLayoutParams(params);
        // setTextSize with one argument takes sp units, so the text follows the user's font scale.
        tvItem.setTextSize(16);
        tvItem.setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setTextColor(context.getResources().getColor(R.color.black_light));
        return new TextViewHolder(tvItem);
    }

    public class TextViewHolder extends ItemViewHolder {

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(String data, int pos) {
            // The cast holds because createItemViewHolder passes the TextView itself as the
            // holder's item view.
            TextView tvItem = (TextView) itemView;
            tvItem.setText(data);
        }
    }
}
