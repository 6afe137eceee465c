/*
 * Feeds the about-me menu into a RecyclerView: createItemViewHolder inflates one row per holder,
 * the holder's constructor injects the icon and title views, and bindItem copies each MenuEntry's
 * icon resource and label into them.
 */
package com.prilerix.edtpatient.section.aboutme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.ui.contract.menu.MenuEntry;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;

public class MenuListAdapter extends BaseRecyclerAdapter<MenuEntry> {
    public MenuListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerAdapter<MenuEntry>.ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_aboutme_menu, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<MenuEntry>.ItemViewHolder {
        @InjectView(R.id.iv_icon)
        ImageView mIvIcon;
        @InjectView(R.id.tv_title)
        TextView mTvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The views are injected once per holder and then reused each time bindItem rebinds
            // it.
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(MenuEntry item, int position) {
            mIvIcon.setImageResource(item.getIconRes());
            mTvTitle.setText(item.getLabel());
        }
    }
}
