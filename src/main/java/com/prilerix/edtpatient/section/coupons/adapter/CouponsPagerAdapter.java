/*
 * Supplies coupon list pages for a ViewPager from a list of CardFilter tabs, creating one
 * CouponsFragment per tab. Each page gets its own tab filter and the same shared CouponViewModel,
 * and page titles come from the tab titles.
 */
package com.prilerix.edtpatient.section.coupons.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.coupons.CouponsFragment;
import com.prilerix.edtpatient.section.pay.CardFilter;

import java.util.List;

public class CouponsPagerAdapter extends FragmentPagerAdapter {

    private List<CardFilter> cards;
    private CouponViewModel payCoupon;

    public CouponsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCards(List<CardFilter> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cards == null) {
            return 0;
        }
        return cards.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CouponsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", cards.get(position));
        // A page reads payCoupon only when getItem creates it, so it has to be set before the
        // pages are built; CouponsTotalFragment calls setPayCoupon before setCards for that
        // reason.
        bundle.putSerializable("payCoupon",payCoupon);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cards.get(position).title;
    }

    public void setPayCoupon(CouponViewModel payCoupon) {
        this.payCoupon = payCoupon;
        notifyDataSetChanged();
    }
}
