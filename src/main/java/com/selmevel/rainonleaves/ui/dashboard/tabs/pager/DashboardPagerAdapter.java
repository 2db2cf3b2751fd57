/*
 * Supplies the fragment for each dashboard pager position. Position 0 is a categories page that
 * reports selections to the listener passed in, position 1 is a timer page and position 2 is a
 * settings page. The pager asks for positions from 0 up to getCount minus one.
 */
package com.selmevel.rainonleaves.ui.dashboard.tabs.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmevel.rainonleaves.ui.categories.CategoriesFragment;
import com.selmevel.rainonleaves.ui.settings.SettingsFragment;
import com.selmevel.rainonleaves.ui.callbacks.CategorySelectionListener;
import com.selmevel.rainonleaves.ui.timer.TimerSelectorFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardPagerAdapter extends FragmentPagerAdapter {
    private CategorySelectionListener callback;
    /**
     * Comes from the caller and is not checked here. Any value above 3 makes the pager request
     * position 3, which throws.
     */
    private int tabCount;

    public DashboardPagerAdapter(FragmentManager fm, int tabCount, CategorySelectionListener categorySelectionListener) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(categorySelectionListener, "dashboardPagerCallback");
        this.tabCount = tabCount;
        this.callback = categorySelectionListener;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new CategoriesFragment(this.callback);
        } else if (position == 1) {
            fragment = new TimerSelectorFragment();
        } else if (position == 2) {
            fragment = new SettingsFragment();
        } else {
            // Any position outside 0 to 2, including a negative one, is rejected.
            throw new IllegalArgumentException("Tab not defined");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.tabCount;
    }
}
