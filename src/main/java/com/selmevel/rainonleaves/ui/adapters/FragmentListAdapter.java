/*
 * Backs a FragmentPagerAdapter with three parallel lists that are always appended together, so
 * index i in each list describes the same page: its fragment, title and background image URL.
 * getCount and getItem both read the fragment list, so valid positions run from 0 to the number of
 * added fragments minus one.
 */
package com.selmevel.rainonleaves.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Shares its indexes with fragments and backgroundImageUrls, and is also the list addFragment
     * searches to reject duplicates.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> backgroundImageUrls = new ArrayList<>();

    public int getCount() {
        return this.fragments.size();
    }

    // Titles are unique: a fragment whose title is already present is ignored.
    public final void addFragment(Fragment fragment, String title, String backgroundImageUrlXXHDPI) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(backgroundImageUrlXXHDPI, "backgroundImageUrlXXHDPI");
        if (!this.titles.contains(title)) {
            this.fragments.add(fragment);
            this.titles.add(title);
            this.backgroundImageUrls.add(backgroundImageUrlXXHDPI);
        }

    }

    /**
     * Position comes from the pager and must be below getCount, otherwise the list lookup throws.
     */
    public Fragment getItem(int position) {
        Fragment fragment = this.fragments.get(position);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragmentList[position]");
        return fragment;
    }
    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }
}
