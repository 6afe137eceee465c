/*
 * Shows one pager page per entry of an Integer-keyed map of EcgList objects. Each page is an
 * inflated list layout whose ListView is fed by an EcgHistoryAdapter built from that entry's ecgs,
 * the mode and the current health states. setPages and setHealthStates both end in the overridden
 * notifyDataSetChanged, which arms a countdown so the pager rebuilds its live pages instead of
 * keeping stale views.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.ecg_override.EcgHistoryOverride;
import com.prilerix.edtpatient.section.ecg_override.cache.EcgList;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager adapter
 */
public final class EcgHistoryPagerAdapter extends PagerAdapter {
    /**
     * Looked up by pager position, so the keys must run from 0 to size-1: getCount returns the map
     * size and instantiateItem calls pages.get(position) with no null check.
     */
    private HashMap<Integer, EcgList> pages;
    private int mode;
    private int pendingReset;
    /**
     * Refers only to the adapter of the most recently instantiated page, so setHealthStates
     * reaches just that one list directly; the other pages receive the new states when they are
     * rebuilt.
     */
    private EcgHistoryAdapter listAdapter;
    private Map<String, HealthStateBean> healthStates;

    private EcgHistoryPagerAdapter(HashMap<Integer, EcgList> page, int mode) {
        this.pages = page;
        this.mode = mode;
    }

    public static EcgHistoryPagerAdapter create(@NonNull HashMap<Integer, EcgList> pages, int
            mode) {
        return new EcgHistoryPagerAdapter(pages, mode);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call spends one unit of the countdown set in notifyDataSetChanged. With 3 pages,
        // the next 3 calls return POSITION_NONE, so the pager destroys and reinstantiates those
        // pages; later calls fall back to the default answer.
        if (pendingReset > 0) {
            pendingReset--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(container.getContext(), R.layout.item_pager, null);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        LinearLayout ll_no_ecg = (LinearLayout) view.findViewById(R.id.ll_no_ecg);
        // A null or empty record list makes the placeholder layout visible, but the ListView still
        // receives an adapter built from that same list.
        if (pages.get(position).ecgs == null || pages.get(position).ecgs.size() == 0) {
            ll_no_ecg.setVisibility(View.VISIBLE);
        } else {
            ll_no_ecg.setVisibility(View.GONE);
        }

        listView.setDivider(null);

        ((Activity) container.getContext()).registerForContextMenu(listView);

        listAdapter = new EcgHistoryAdapter(pages.get(position).ecgs, mode);
        listView.setAdapter(listAdapter);
        listAdapter.setHealthStates(healthStates);
        // The container's context is cast to EcgHistoryOverride, so a long-clicked row only
        // reaches its handler when the pager sits in that activity.
        listAdapter.setOnLvLongClickListener(new EcgHistoryAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, RealmPatientEcgObject ecg) {
                ((EcgHistoryOverride) container.getContext()).onItemLongClick(v, position, ecg);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The countdown equals the page count at the moment of the call, which is enough to force
        // every live page through getItemPosition once more.
        pendingReset = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPages(HashMap<Integer, EcgList> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }


    /**
     * Pages created later read this field. Every existing page is rebuilt to pick it up.
     */
    public void setHealthStates(Map<String, HealthStateBean> healthStates) {
        this.healthStates = healthStates;
        if (listAdapter != null) {
            listAdapter.setHealthStates(healthStates);
        }
        notifyDataSetChanged();
    }

}
