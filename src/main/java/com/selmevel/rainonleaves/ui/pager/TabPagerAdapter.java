/*
 * Supplies MusicPlaylistFragment pages to a ViewPager: position 0 shows the AVAILABLE tab and
 * position 1 the DOWNLOADED tab. Both receive the same completion callback, which is passed in
 * through the constructor.
 */
package com.selmevel.rainonleaves.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmevel.rainonleaves.contract.common.CompletionCallback;
import com.selmevel.rainonleaves.ui.musictabs.MusicPlaylistFragment;
import com.selmevel.rainonleaves.ui.musictabs.MusicTab;

/**
 * Adapter to display {@link MusicPlaylistFragment} tabs within
 * app in particular ViewPager.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    private int tabCount;
    private CompletionCallback callback;

    public TabPagerAdapter(FragmentManager fm, int tabCount,
                           CompletionCallback musicViewPagerCallback) {
        super(fm);
        this.tabCount = tabCount;
        this.callback = musicViewPagerCallback;
    }

    @Override
    public int getCount() {
        // The count comes from the caller unchecked. A value above 2 makes getItem throw once the
        // pager asks for position 2.
        return this.tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A new fragment is built on each call, and it shares this adapter's callback instance.
        switch (position) {
            case 0:
                fragment = new MusicPlaylistFragment(MusicTab.AVAILABLE, this.callback);
                break;
            case 1:
                fragment = new MusicPlaylistFragment(MusicTab.DOWNLOADED, this.callback);
                break;
            default:
                // Any position other than 0 or 1 fails here instead of returning a null fragment.
                throw new IllegalArgumentException("Tab Type not defined");
        }
        return fragment;
    }
}
