/*
 * Binds ShopCardBean items to rows of a card list in a BaseRecyclerAdapter. createItemViewHolder
 * inflates the row layout without attaching it and wraps it in MyViewHolder, whose constructor
 * binds the row's views. bindItem then fills the image, name, brief, prices, hot badge and
 * mini-program label from one bean.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.bumptech.glide.Glide;

public class ShopCardAdapter extends BaseRecyclerAdapter<ShopCardBean> {

    public ShopCardAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the row to the RecyclerView, since inflate must not add
        // it to parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<ShopCardBean>.ItemViewHolder {

        @InjectView(R.id.iv_card)
        ImageView mIvCard;
        @InjectView(R.id.tv_card_name)
        TextView mTvCardName;
        @InjectView(R.id.iv_hot)
        ImageView mIvHot;
        @InjectView(R.id.tv_card_brief)
        TextView mTvCardBrief;
        @InjectView(R.id.tv_small_program)
        TextView mTvSmallProgram;
        @InjectView(R.id.tv_price)
        TextView mTvPrice;
        @InjectView(R.id.tv_orig_price)
        TextView mTvOrigPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Each visual is set in both directions on every bind. A holder is reused for other cards
         * and would otherwise keep the previous card's visibility.
         */
        @Override
        public void bindItem(ShopCardBean data, int position) {
            // The bean's image path is appended to a fixed base URL before Glide loads it.
            Glide.with(context).load("http://cdn.example/" + data.getImage()).into(mIvCard);
            mTvCardName.setText(data.getName());
            mTvCardBrief.setText(data.getTitle());
            // Both prices are the ￥ sign plus the raw value as concatenated, with no formatting.
            mTvPrice.setText("￥" + data.getPrice());
            mTvOrigPrice.setText("￥" + data.getMarked_price());
            // Paint.setFlags replaces the whole flag set, so the existing flags are kept and the
            // strike-through flag is added to them.
            mTvOrigPrice.getPaint().setFlags(mTvOrigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (data.isIs_hot()) {
                mIvHot.setVisibility(View.VISIBLE);
            } else {
                mIvHot.setVisibility(View.GONE);
            }

            // getSource() is compared with the name of a SOURCE constant; any other string or null
            // hides the label. Only WX_MINIAPP shows the mini-program label.
            if (ShopCardBean.SOURCE.WX_MINIAPP.name().equals(data.getSource())) {
                mTvSmallProgram.setVisibility(View.VISIBLE);
            } else {
                mTvSmallProgram.setVisibility(View.GONE);
            }

        }
    }
}
