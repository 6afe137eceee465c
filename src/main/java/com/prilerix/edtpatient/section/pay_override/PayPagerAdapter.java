/*
 * Supplies the pages of the pay-selection pager. Position 0 becomes a CouponsFragment and position
 * 1 a CardFragment, and each gets the matching CardFilter from items under "data" and the integer
 * 3 under "from". Only the coupon page also receives the current pay coupon under "payCoupon".
 * Both setters call notifyDataSetChanged so the pager refreshes, and the page count follows the
 * items list, which is zero while it is null.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.coupons.CardFragment;
import com.prilerix.edtpatient.section.coupons.CouponsFragment;
import com.prilerix.edtpatient.section.pay.CardFilter;

import java.util.ArrayList;

public class PayPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until setItems is called. Indexes 0 and 1 are read directly, so once pages are built
     * the list needs at least two entries.
     */
    private ArrayList<CardFilter> items;
    private CouponViewModel payCoupon;

    public PayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPayCoupon(CouponViewModel coupon) {
        this.payCoupon = coupon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 leaves this null, so the list size returned by getCount
        // should not exceed two.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CouponsFragment();
                Bundle bundle_coupons = new Bundle();
                bundle_coupons.putSerializable("data", items.get(0));
                bundle_coupons.putInt("from",3);
                bundle_coupons.putSerializable("payCoupon",payCoupon);
                fragment.setArguments(bundle_coupons);
                break;
            case 1:
                fragment = new CardFragment();
                Bundle bundle_cards = new Bundle();
                bundle_cards.putSerializable("data", items.get(1));
                bundle_cards.putInt("from",3);
                fragment.setArguments(bundle_cards);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read from the filter at the same index, so items must already be set when
        // the pager asks for titles.
        return items.get(position).title;
    }

    public void setItems(ArrayList<CardFilter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
