/*
 * Supplies the pages of a ViewPager from a list of CardFilter tabs, creating a CardFragment for
 * each tab and using each tab's title as the page title that TabLayout.setupWithViewPager in
 * CardTotalFragment turns into tabs.
 */
package com.prilerix.edtpatient.section.coupons.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilerix.edtpatient.section.coupons.CardFragment;
import com.prilerix.edtpatient.section.pay.CardFilter;

import java.util.List;

public class CardPagerAdapter extends FragmentPagerAdapter {

    private List<CardFilter> cards;

    public CardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCards(List<CardFilter> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before setCards is
        // called.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CardFragment();

        Bundle bundle = new Bundle();
        // Each page gets its own CardFilter under "data", and "from" is always 4.
        bundle.putSerializable("data", cards.get(position));
        bundle.putInt("from", 4);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cards.get(position).title;
    }
}
