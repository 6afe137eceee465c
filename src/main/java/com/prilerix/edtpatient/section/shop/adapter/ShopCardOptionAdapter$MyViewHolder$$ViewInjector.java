/*
 * Binds the price and content text views of a ShopCardOptionAdapter.MyViewHolder inside its
 * inflated option row, and clears them in reset. The two ids come from different R classes and
 * must both exist in that row layout.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;

public class ShopCardOptionAdapter$MyViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, ShopCardOptionAdapter.MyViewHolder target, Object source) {
        target.mTvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvContent = (TextView) finder.findRequiredView(source, com.hyphenate.easeui.R.id.tv_content, "field 'mTvContent'");
    }

    public static void reset(ShopCardOptionAdapter.MyViewHolder target) {
        target.mTvPrice = null;
        target.mTvContent = null;
    }

}
