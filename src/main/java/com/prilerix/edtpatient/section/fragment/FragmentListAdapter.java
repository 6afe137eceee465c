/*
 * Supplies a FragmentStateAdapter with a fixed list of fragments given at construction, so the
 * adapter's page count and each page come from that list.
 */
package com.prilerix.edtpatient.section.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override public int getCount() {
        // A null list counts as zero pages, but createItem still indexes the list, so it is only
        // called while getCount is positive.
        return fragments == null ? 0 : fragments.size();
    }

    @Override protected Fragment createItem(ViewGroup container, int position) {
        return fragments.get(position);
    }
}
