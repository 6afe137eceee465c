/*
 * Lists case-way options, one text row per MenuText: the base adapter asks createViewHolder for a
 * holder, createView inflates the row and injects its text view, and bindItem writes the item's
 * subtitle into it.
 */
package com.prilerix.edtpatient.section.aboutme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.ui.contract.menu.MenuText;
import com.prilerix.framework_common.adapter.BaseListAdapter;
import com.prilerix.framework_common.adapter.ListItemHolder;

public class CaseWayAdapter extends BaseListAdapter<MenuText> {

    public CaseWayAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemHolder createViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder extends ListItemHolder<MenuText> {
        @InjectView(R.id.tv_name)
        TextView mTvName;

        @Override
        public View createView() {
            View v = View.inflate(CaseWayAdapter.this.context, R.layout.item_case_way, null);
            ButterKnife.inject(this, v);
            return v;
        }

        @Override
        public void bindItem(MenuText item, int position) {
            // Only the subtitle is read; no other MenuText field appears in this row.
            mTvName.setText(item.getSubtitle());
        }
    }
}
