/*
 * Supplies one OrderListFragment page per CardFilter in tabItems, using the filter's title as the
 * page title. getCount returns 0 until setItems provides a list, so getItem and getPageTitle are
 * reached only with a non-null list.
 */
package com.prilerix.edtpatient.section.shop.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.shop.fragment.OrderListFragment;

import java.util.ArrayList;

public class ShopOrderTabAdapter extends FragmentPagerAdapter {
    public ShopOrderTabAdapter(FragmentManager fm) {
        super(fm);
    }

    private ArrayList<CardFilter> tabItems;

    public void setItems(ArrayList<CardFilter> cardFilters){
        this.tabItems = cardFilters;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return tabItems == null ? 0 : tabItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        // The filter travels in the fragment's arguments under the key data, so the fragment can
        // read it back after being recreated.
        bundle.putSerializable("data", tabItems.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).title;
    }
}
