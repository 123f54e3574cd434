/*
 * Supplies ViewPager pages as fragments that subclasses build in createFragment and that are kept
 * in a cache keyed by position. instantiateItem, destroyItem, getItem and clearFragments queue
 * add, show, hide or remove steps on one shared pending transaction. finishUpdate commits that
 * transaction and clears it, so each pager update batch ends in a single commit. When
 * usePrimaryVisibility is set, setPrimaryItem and setPrimaryVisibility drive the current page's
 * menu visibility and user-visible hint in place of the superclass.
 */
package com.qihoo.litegame.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.qihoo.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Once the cache holds this many fragments, getItem evicts one entry before it creates a new
     * fragment.
     */
    protected int maxCacheSize = 20;
    protected HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    protected int lastPosition = 0;
    /**
     * When true, destroyItem only hides the fragment and keeps it cached so it can be shown again.
     * When false, the fragment is removed from both the manager and the cache.
     */
    protected boolean keepHidden = false;
    protected FragmentManager fragmentManager;
    /**
     * Pending transaction shared by every method that changes fragments; it is created lazily and
     * is committed and set back to null by finishUpdate.
     */
    protected FragmentTransaction currentTransaction;
    protected boolean usePrimaryVisibility;
    protected boolean primaryVisible;
    protected Fragment primaryFragment;
    /**
     * Id of the pager view, taken again from the container on each instantiateItem; it stays 0
     * when no pager is given.
     */
    protected int containerId;

    /**
     * primaryVisible is the visibility first applied to the primary page when usePrimaryVisibility
     * is true.
     */
    public BaseFragmentPagerAdapter(final FragmentManager fragmentManager, final ViewPager viewPager, final boolean usePrimaryVisibility, final boolean primaryVisible) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        this.usePrimaryVisibility = usePrimaryVisibility;
        this.primaryVisible = primaryVisible;

        if (viewPager != null) {
            this.containerId = viewPager.getId();
        }
    }

    public BaseFragmentPagerAdapter(final FragmentManager fragmentManager, final boolean usePrimaryVisibility, final boolean primaryVisible) {
        this(fragmentManager, null, usePrimaryVisibility, primaryVisible);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        containerId = container.getId();

        final Fragment fragment = getItem(position);

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // A cached fragment that is still added, such as one hidden by destroyItem with
        // keepHidden, is not added a second time; show makes a hidden one visible again.
        if (!fragment.isAdded()) {
            currentTransaction.add(container.getId(), fragment);
        }

        // Starts without menu and user-visible hint
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        currentTransaction.show(fragment);

        if (Logger.isDebug()) {
            Logger.debug("BaseFragmentPagerAdapter", "init item #" + position + ": size=" + fragmentCache.size());
        }

        return fragment;
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit run even after the host has saved its state.
            // Nulling the field makes the next operation begin a fresh transaction.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        if (keepHidden) {
            currentTransaction.hide(fragment);
        } else {
            currentTransaction.remove(fragment);
            // Without its cache entry, a later getItem for this position builds a new fragment
            // through createFragment.
            fragmentCache.remove(position);
        }

        if (Logger.isDebug()) {
            Logger.debug("BaseFragmentPagerAdapter", "destroy item #" + position + ": size=" + fragmentCache.size());
        }
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = fragmentCache.get(position);

        if (fragment == null) {
            // With maxCacheSize 20 and 20 entries cached, asking for a new position removes the
            // first key in HashMap iteration order, which is not necessarily the oldest. The new
            // fragment is then put in, so the size stays at 20.
            if (fragmentCache.size() >= maxCacheSize) {
                final Iterator<Integer> iterator = fragmentCache.keySet().iterator();
                if (iterator.hasNext()) {
                    final Fragment evicted = fragmentCache.remove(iterator.next());
                    // Only a hidden evicted fragment is removed from the manager here; a shown one
                    // stays attached and only leaves the cache.
                    if (evicted != null && evicted.isHidden()) {
                        if (currentTransaction == null) {
                            currentTransaction = fragmentManager.beginTransaction();
                        }
                        currentTransaction.remove(evicted);
                    }
                }
            }
            fragment = createFragment(position);
            fragmentCache.put(position, fragment);
        }

        if (Logger.isDebug()) {
            Logger.debug("BaseFragmentPagerAdapter", "Get item #" + position + ": size=" + fragmentCache.size());
        }

        return fragment;
    }

    public abstract Fragment createFragment(final int position);

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        if (Logger.isDebug()) {
        }

        // The previous primary fragment is switched off and the new one gets primaryVisible, so a
        // host can keep even the current page hidden by passing false.
        if (usePrimaryVisibility) {
            final Fragment fragment = (Fragment) object;
            if (fragment != primaryFragment) {
                if (primaryFragment != null) {
                    primaryFragment.setMenuVisibility(false);
                    primaryFragment.setUserVisibleHint(false);
                }
                primaryFragment = fragment;
            }
            if (fragment != null) {
                fragment.setMenuVisibility(primaryVisible);
                fragment.setUserVisibleHint(primaryVisible);
            }
        } else {
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Applies the flag to the current primary fragment at once and stores it for later
     * setPrimaryItem calls; it is ignored when usePrimaryVisibility is false.
     */
    public void setPrimaryVisibility(final boolean visibility) {
        if (!usePrimaryVisibility) {
            return;
        }

        if (primaryFragment != null) {
            primaryFragment.setMenuVisibility(visibility);
            primaryFragment.setUserVisibleHint(visibility);
        }

        primaryVisible = visibility;
    }

    /**
     * No pager state is saved or restored here, so the superclass's saved fragment states are not
     * used.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {

    }

    public void clearFragments() {
        if (fragmentCache == null || fragmentCache.isEmpty()) {
            return;
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        for (final Integer key : fragmentCache.keySet()) {
            currentTransaction.remove(fragmentCache.get(key));
        }

        // Commits the queued removals at once; finishUpdate here does not read its container
        // argument.
        finishUpdate(null);
        fragmentCache.clear();
    }

    /**
     * Returns null for a position that is not cached, without creating a fragment, unlike getItem.
     */
    public Fragment getCachedFragment(final int position) {
        return fragmentCache.get(position);
    }
}
