package com.selmevel.rainonleaves.ui.dashboard.tabs2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.fragment.app.m;

import com.selmevel.rainonleaves.ui.categories.CategoriesFragment;
import com.selmevel.rainonleaves.ui.settings.SettingsFragment;
import com.selmevel.rainonleaves.ui.callbacks.CategorySelectionListener;
import com.selmevel.rainonleaves.ui.timer.TimerSelectorFragment;

import d.y.d.g;

public final class DashboardPagerAdapter extends m {
    private CategorySelectionListener callback;
    private int tabCount;

    public DashboardPagerAdapter(j fm, int tabCount, CategorySelectionListener categorySelectionListener) {
        super(fm);
        g.b(fm, "fm");
        g.b(categorySelectionListener, "dashboardPagerCallback");
        this.tabCount = tabCount;
        this.callback = categorySelectionListener;
    }

    @Override // androidx.fragment.app.m
    public Fragment c(int i2) {
        Fragment fragment;
        if (i2 == 0) {
            fragment = new CategoriesFragment(this.callback);
        } else if (i2 == 1) {
            fragment = new TimerSelectorFragment();
        } else if (i2 == 2) {
            fragment = new SettingsFragment();
        } else {
            throw new IllegalArgumentException("Tab not defined");
        }
        return fragment;
    }

    @Override
    public int a() {
        return this.tabCount;
    }
}
