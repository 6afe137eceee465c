/*
 * Shows the redeem codes of shop orders as list rows with a product image, the code, its expiry
 * line and a copy button. MyViewHolder binds the views in its constructor, and bindItem fills them
 * for each order. bindItem also sets a click listener that copies whatever code the row currently
 * shows. The copy toast casts the adapter's context to EhcapBaseActivity, so the adapter must be
 * created with such an activity.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_model.patient.bean.ShopOrderBean;
import com.bumptech.glide.Glide;

public class ShopOrderListAdapter extends BaseRecyclerAdapter<ShopOrderBean> {


    public ShopOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shop_order, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<ShopOrderBean>.ItemViewHolder {
        @InjectView(R.id.riv_icon)
        ImageView mRivIcon;
        @InjectView(R.id.tv_redeem_code)
        TextView mTvRedeemCode;
        @InjectView(R.id.tv_expriced_date)
        TextView mTvExpricedDate;
        @InjectView(R.id.iv_redeem_copy)
        ImageView mIvRedeemCopy;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(ShopOrderBean data, int position) {
            if (data.getProduct() != null) {
                Glide.with(context).load("http://cdn.example/" + data.getProduct().getImage()).into(mRivIcon);
            }
            mTvRedeemCode.setText(TextUtils.isEmpty(data.getCode()) ? "" : data.getCode());
            // The expiry label is put before the date only when a date exists; otherwise the line
            // is blank.
            mTvExpricedDate.setText(!TextUtils.isEmpty(data.getExpire_date()) ? "兑换码有效期  " + data.getExpire_date() : "");
            // A new listener replaces the previous one on each bind. It reads the text view at
            // click time, so it copies the code of the order bound at that moment.
            mIvRedeemCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copy the redeem code to the clipboard
                    String code = mTvRedeemCode.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        DensityUtils.copyToClipboard(context, code);
                        ((EhcapBaseActivity) context).showToastMessage("复制成功");
                    }
                }
            });
        }
    }
}
