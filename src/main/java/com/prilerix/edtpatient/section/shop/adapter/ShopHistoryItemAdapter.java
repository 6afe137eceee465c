/*
 * Binds ShopOrderBean items to rows of an order history list: product name and formatted price,
 * creation time and status text. The adapter inflates each row, and MyViewHolder binds its views
 * once in the constructor. bindItem then fills them for each order.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.display.PriceFormatter;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;

public class ShopHistoryItemAdapter extends BaseRecyclerAdapter<ShopOrderBean> {


    public ShopHistoryItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shop_history, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<ShopOrderBean>.ItemViewHolder {

        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_price)
        TextView mTvPrice;
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.tv_status)
        TextView mTvStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Every field is written on each bind, empty where data is missing, because holders are
         * recycled across positions.
         */
        @Override
        public void bindItem(ShopOrderBean data, int position) {
            ShopCardBean shopCardBean = data.getProduct();
            // Name and price come from the order's product and are cleared when it is missing.
            if (shopCardBean != null) {
                mTvName.setText(shopCardBean.getName());
                mTvPrice.setText("￥" + PriceFormatter.formatPrice(shopCardBean.getPrice()));
            } else {
                mTvName.setText("");
                mTvPrice.setText("");
            }
            // A null or empty creation time is written as an empty string rather than skipped, so
            // a reused row never shows another order's date.
            if (!TextUtils.isEmpty(data.getCreate_time())) {
                mTvDate.setText(data.getCreate_time());
            } else {
                mTvDate.setText("");
            }
            // The status text comes from getStatusContent as is, with no empty check.
            mTvStatus.setText(data.getStatusContent());
        }
    }
}
