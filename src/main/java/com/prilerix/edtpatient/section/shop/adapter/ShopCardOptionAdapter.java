/*
 * Lists the SKU options of a shop product and highlights one of them. BaseListAdapter gets
 * MyViewHolder instances from createViewHolder, and each one inflates an option row and binds its
 * views. bindItem writes the price and name, then picks colors by comparing its position with
 * selectedPosition.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.framework_common.adapter.BaseListAdapter;
import com.prilerix.framework_common.adapter.ListItemHolder;
import com.prilerix.framework_common.bean.patient.shop.ShopProdSkusBean;
import com.hyphenate.easeui.R;

public class ShopCardOptionAdapter extends BaseListAdapter<ShopProdSkusBean> {

    /**
     * As an int field this starts at 0, so the first option is highlighted until
     * setSelectedPosition is called. A value outside the list highlights nothing.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public ShopCardOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemHolder createViewHolder() {
        return new MyViewHolder();
    }

    public class MyViewHolder extends ListItemHolder<ShopProdSkusBean> {

        @InjectView(com.prilerix.edtpatient.R.id.tv_price)
        TextView mTvPrice;
        @InjectView(R.id.tv_content)
        TextView mTvContent;

        View itemView;

        @Override
        public View createView() {
            itemView = View.inflate(context, com.prilerix.edtpatient.R.layout.item_card_option, null);
            ButterKnife.inject(this, itemView);
            return itemView;
        }

        @Override
        public void bindItem(ShopProdSkusBean data, int position) {
            mTvPrice.setText("￥" + data.getPrice());
            mTvContent.setText(data.getName());
            // Highlight the selected option
            if (selectedPosition == position) {
                itemView.setBackgroundResource(com.prilerix.edtpatient.R.drawable.bg_btn_blue_light);
                mTvPrice.setTextColor(context.getResources().getColor(com.prilerix.edtpatient.R.color.white));
                mTvContent.setTextColor(context.getResources().getColor(com.prilerix.edtpatient.R.color.white));
            } else {
                itemView.setBackgroundResource(com.prilerix.edtpatient.R.drawable.bg_btn_gray);
                mTvPrice.setTextColor(context.getResources().getColor(com.prilerix.edtpatient.R.color.black_light));
                mTvContent.setTextColor(context.getResources().getColor(com.prilerix.edtpatient.R.color.gray_dark));
            }

        }
    }
}
