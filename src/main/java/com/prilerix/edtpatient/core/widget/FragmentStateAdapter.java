/*
 * Supplies pager pages as fragments, queuing every fragment change in one transaction that is
 * begun on demand and committed in finishUpdate. A new fragment is normally added under a tag
 * built from the container id and item id, while one implementing CacheableFragment waits in the
 * cache until restoreItem adds it on becoming primary. Later passes find fragments by tag and
 * attach or detach them, and setPrimaryItem moves menu visibility and the user-visible hint to the
 * current page.
 */
package com.prilerix.edtpatient.core.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStateAdapter extends CachedPagerAdapter<Fragment> {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;

    public FragmentStateAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    /**
     * The item id feeds the fragment tag, so an override changes which existing fragment a
     * position finds.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = createItem(container, position);
            // A cacheable fragment is not added here; it waits in cachedItems at this position
            // until setPrimaryItem calls restoreItem for it.
            if (fragment instanceof CacheableFragment) {//如果fragment实现cache接口
                cachedItems.put(position, fragment);
            } else {
                transaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }
        }

        // Every page but the current primary starts hidden from the menu and user hint;
        // setPrimaryItem turns these on later.
        if (fragment != getPrimaryItem()) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        String name = makeFragmentName(container.getId(), itemId);
        if (fragmentManager.findFragmentByTag(name) != null) {
            //这里执行detach而不是remove，则Fragment不会销毁，只是销毁界面
            transaction.detach((Fragment) object);
        } else {
            // No fragment carries this tag, so the page was only cached and never added, and
            // dropping the cache entry is all the cleanup needed.
            cachedItems.remove(position);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Executing pending transactions right after the commit applies the queued adds,
            // attaches and detaches before this call returns; clearing the field makes the next
            // call begin a fresh transaction.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The superclass runs restoreItem first, so a cached fragment is queued for adding before
        // it is marked visible below.
        super.setPrimaryItem(container, position, object);

        Fragment fragment = (Fragment) object;
        if (fragment != getPrimaryItem()) {
            if (getPrimaryItem() != null) {
                getPrimaryItem().setMenuVisibility(false);
                getPrimaryItem().setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            setPrimary(fragment);
        }
    }

    @Override
    public Fragment restoreItem(ViewGroup container, int position) {
        Fragment fragment = cachedItems.get(position);
        if (fragment == null) {
            return null;
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // Only a fragment not yet in the manager is added; it then leaves the cache, and
        // instantiateItem and destroyItem reach it by tag from then on.
        if (fragmentManager.findFragmentByTag(name) == null) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(container.getId(), fragment,
                    name);
            cachedItems.remove(position);
        }
        return fragment;
    }

    private static String makeFragmentName(int viewId, long id) {
        // For container id 5 and item id 2 this gives "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public interface CacheableFragment {

    }
}
